/*
 * Freezes the full argument set of ProfileEditorKt.buttonEditor, so it can be invoked later with
 * only a composer and a changed value. Fourteen captured values, from the button and its page,
 * profile and library through five no-argument callbacks and two ints, are passed back in their
 * constructor order.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.model.Button;
import fun.harshit.keeldeck.model.Library;
import fun.harshit.keeldeck.model.Page;
import fun.harshit.keeldeck.model.Profile;

import java.util.List;

import functions.NoArgFunction;
import functions.OneArgFunction;
import functions.TwoArgFunction;

public final class UiFunction2 implements TwoArgFunction {
    public final Button button;
    public final Page page;
    public final Profile profile;
    public final Library library;
    public final List list;
    public final OneArgFunction oneArgFunction;
    public final TwoArgFunction twoArgFunction;
    public final NoArgFunction noArgFunctionA;
    public final NoArgFunction noArgFunctionB;
    public final NoArgFunction noArgFunctionC;
    public final NoArgFunction noArgFunctionD;
    public final NoArgFunction noArgFunctionE;
    public final int intA;
    public final int intB;

    /**
     * Parameter order matters because several slots share a type: swapping noArgFunctionA and
     * noArgFunctionB, or intA and intB, still compiles but changes which callback or value
     * buttonEditor receives.
     */
    public UiFunction2(Button button, Page page, Profile profile, Library library, List list, OneArgFunction oneArgFunction,
            TwoArgFunction twoArgFunction, NoArgFunction noArgFunctionA, NoArgFunction noArgFunctionB,
            NoArgFunction noArgFunctionC, NoArgFunction noArgFunctionD, NoArgFunction noArgFunctionE, int intA,
            int intB) {
        this.button = button;
        this.page = page;
        this.profile = profile;
        this.library = library;
        this.list = list;
        this.oneArgFunction = oneArgFunction;
        this.twoArgFunction = twoArgFunction;
        this.noArgFunctionA = noArgFunctionA;
        this.noArgFunctionB = noArgFunctionB;
        this.noArgFunctionC = noArgFunctionC;
        this.noArgFunctionD = noArgFunctionD;
        this.noArgFunctionE = noArgFunctionE;
        this.intA = intA;
        this.intB = intB;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The only casts are composer to s0.m_2 and changed to Integer, and the captured fields
        // are passed as they were stored.
        return ProfileEditorKt.buttonEditor(button, page, profile, library, list, oneArgFunction, twoArgFunction,
                noArgFunctionA, noArgFunctionB, noArgFunctionC, noArgFunctionD, noArgFunctionE, intA, intB,
                (s0.m_2) composer, (Integer) changed);
    }
}
