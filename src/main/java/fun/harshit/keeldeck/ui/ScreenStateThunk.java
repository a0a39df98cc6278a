/*
 * Packs up to six captured values into generic slots. On a no-argument invoke it casts them back
 * and forwards them to one of nine static editor, pairing, script or profile functions. Each
 * constructor writes its arguments into the slots in its own order and either sets a constant
 * selector (1, 2, 3, 4, 6) or takes it from a trailing int. invoke must read the slots back in
 * exactly that order. Slot order often differs from both the constructor's and the target's
 * parameter order, so a new selector needs the constructor and the case edited together.
 */
package fun.harshit.keeldeck.ui;

import e4.x_2;

import fun.harshit.keeldeck.model.Button;
import fun.harshit.keeldeck.model.Page;
import fun.harshit.keeldeck.model.Profile;
import fun.harshit.keeldeck.model.Script;
import fun.harshit.keeldeck.model.SliderSpec;
import fun.harshit.keeldeck.net.DeckHub;

import java.util.List;

import s0.X_2;
import s0.Z0;
import s0.Z_2;

/** Six-argument deferred callback used by editor screens to forward bound state and lambdas; selector picks the target. */
public final class ScreenStateThunk implements T3.a_2 {
    /**
     * Slot meaning depends on selector. firstArg, for example, holds a long[] for 0, a T3.c_2 for
     * 1 and 6, a Page for 2 and 3, a Script for 4, and an x_2 for 7 and the default.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;
    public final Object fifthArg;
    public final Object sixthArg;

    public final int selector;

    public ScreenStateThunk(T3.c_2 oneArgFunction, List list, Z0 composeValue, Z_2 composeLambda, Z_2 composeLambda2, Z_2 composeLambda3) {
        this.selector = 1;
        this.firstArg = oneArgFunction;
        this.secondArg = list;
        this.thirdArg = composeValue;
        this.fourthArg = composeLambda;
        this.fifthArg = composeLambda2;
        this.sixthArg = composeLambda3;
    }

    /**
     * Selector 6. The three middle lambdas go to the fourth, third and second slots, and case 6
     * reads those slots in the same order, so submitManualPair receives them in this constructor's
     * parameter order.
     */
    public ScreenStateThunk(T3.c_2 oneArgFunction, Z_2 composeLambda, Z_2 composeLambda2, Z_2 composeLambda3, Z_2 composeLambda4, Z_2 composeLambda5) {
        this.selector = 6;
        this.firstArg = oneArgFunction;
        this.fourthArg = composeLambda;
        this.thirdArg = composeLambda2;
        this.secondArg = composeLambda3;
        this.fifthArg = composeLambda4;
        this.sixthArg = composeLambda5;
    }

    /**
     * Selector 4. The x_2 value sits in fourthArg and the Script in firstArg. Case 4 reverses this
     * so duplicateScriptAction gets the parameters in declared order.
     */
    public ScreenStateThunk(x_2 coroutineScope, Script script, DeckHub deckHub, DeckNav deckNav, A3.b2_2 actionCallback, Z0 composeValue) {
        this.selector = 4;
        this.fourthArg = coroutineScope;
        this.firstArg = script;
        this.secondArg = deckHub;
        this.fifthArg = deckNav;
        this.sixthArg = actionCallback;
        this.thirdArg = composeValue;
    }

    /**
     * The selector comes from i. With i = 0 the slots line up with case 0, which reads obj as a
     * long[], obj2 as a Button, obj3 as a SliderSpec and obj4 as an X_2 for onDragEnd.
     */
    public ScreenStateThunk(Z_2 composeLambda, Object obj, Z0 composeValue, Object obj2, Object obj3, Object obj4, int i) {
        this.selector = i;
        this.fourthArg = composeLambda;
        this.firstArg = obj;
        this.thirdArg = composeValue;
        this.secondArg = obj2;
        this.fifthArg = obj3;
        this.sixthArg = obj4;
    }

    /**
     * The selector comes from i, and obj goes to secondArg. It is read as a Profile when i = 7 and
     * as a Script in the default branch, so its type must match the chosen selector.
     */
    public ScreenStateThunk(x_2 coroutineScope, DeckHub deckHub, Object obj, T3.a_2 noArgFunction, A3.b2_2 actionCallback, Z_2 composeLambda, int i) {
        this.selector = i;
        this.firstArg = coroutineScope;
        this.thirdArg = deckHub;
        this.secondArg = obj;
        this.fifthArg = noArgFunction;
        this.sixthArg = actionCallback;
        this.fourthArg = composeLambda;
    }

    /**
     * Selector 3. button and page swap into the second and first slots, and profile goes into the
     * fifth. Case 3 reads them back so duplicateButton gets declared order.
     */
    public ScreenStateThunk(Button button, Page page, A3.b2_2 actionCallback, Profile profile, Z_2 composeLambda, Z_2 composeLambda2) {
        this.selector = 3;
        this.secondArg = button;
        this.firstArg = page;
        this.thirdArg = actionCallback;
        this.fifthArg = profile;
        this.fourthArg = composeLambda;
        this.sixthArg = composeLambda2;
    }

    /**
     * Selector 2. profile goes to thirdArg and the callback to secondArg, the reverse of their
     * parameter order, and case 2 swaps them back.
     */
    public ScreenStateThunk(Page page, Profile profile, A3.b2_2 actionCallback, Z_2 composeLambda, Z_2 composeLambda2, Z_2 composeLambda3) {
        this.selector = 2;
        this.firstArg = page;
        this.thirdArg = profile;
        this.secondArg = actionCallback;
        this.fourthArg = composeLambda;
        this.fifthArg = composeLambda2;
        this.sixthArg = composeLambda3;
    }

    @Override
    public final Object invoke() {
        // Each cast throws ClassCastException if the constructor that set this selector stored a
        // different type in that slot. A null slot passes its cast and reaches the target as null.
        switch (this.selector) {
            case 0: {
                long[] values = (long[])this.firstArg;
                Z0 composeValue = (Z0)this.thirdArg;
                Button button = (Button)this.secondArg;
                SliderSpec sliderSpec = (SliderSpec)this.fifthArg;
                X_2 eventCallback = (X_2)this.sixthArg;
                return DeckKeyKt$DeckSliderKey$5$1.onDragEnd((Z_2)this.fourthArg, values, composeValue, button, sliderSpec, eventCallback);
            }
            case 1: {
                T3.c_2 oneArgFunction = (T3.c_2)this.firstArg;
                List list = (List)this.secondArg;
                Z0 composeValue = (Z0)this.thirdArg;
                Z_2 composeLambda = (Z_2)this.fourthArg;
                Z_2 composeLambda2 = (Z_2)this.fifthArg;
                Z_2 composeLambda3 = (Z_2)this.sixthArg;
                return ProfileEditorKt$MatchEditor$1.addRuleFromFocus(oneArgFunction, list, composeValue, composeLambda, composeLambda2, composeLambda3);
            }
            case 2: {
                Page page = (Page)this.firstArg;
                Profile profile = (Profile)this.thirdArg;
                A3.b2_2 actionCallback = (A3.b2_2)this.secondArg;
                return ProfileEditorKt$ProfileEditorScreen$4$3$1$6.deletePage(page, profile, actionCallback, (Z_2)this.fourthArg, (Z_2)this.fifthArg, (Z_2)this.sixthArg);
            }
            case 3: {
                return ProfileEditorKt$ProfileEditorScreen$buttonPane$1.duplicateButton((Button)this.secondArg, (Page)this.firstArg, (A3.b2_2)this.thirdArg, (Profile)this.fifthArg, (Z_2)this.fourthArg, (Z_2)this.sixthArg);
            }
            case 4: {
                x_2 coroutineScope = (x_2)this.fourthArg;
                Script script = (Script)this.firstArg;
                DeckHub deckHub = (DeckHub)this.secondArg;
                DeckNav deckNav = (DeckNav)this.fifthArg;
                A3.b2_2 actionCallback = (A3.b2_2)this.sixthArg;
                Z0 composeValue = (Z0)this.thirdArg;
                return ScriptScreensKt$ScriptEditorScreen$4$3.duplicateScriptAction(coroutineScope, script, deckHub, deckNav, actionCallback, composeValue);
            }
            case 5: {
                Z_2 composeLambda = (Z_2)this.fourthArg;
                j4.c_2 hubClient = (j4.c_2)this.firstArg;
                Z_2 composeLambda2 = (Z_2)this.thirdArg;
                Z_2 composeLambda3 = (Z_2)this.secondArg;
                A3.b2_2 actionCallback = (A3.b2_2)this.fifthArg;
                return PairScreensKt.startPairing(composeLambda, hubClient, composeLambda2, composeLambda3, actionCallback, (T3.a_2)this.sixthArg);
            }
            case 6:
                return PairScreensKt.submitManualPair((T3.c_2)this.firstArg, (Z_2)this.fourthArg, (Z_2)this.thirdArg, (Z_2)this.secondArg, (Z_2)this.fifthArg, (Z_2)this.sixthArg);
            case 7: {
                x_2 coroutineScope = (x_2)this.firstArg;
                DeckHub deckHub = (DeckHub)this.thirdArg;
                Profile profile = (Profile)this.secondArg;
                T3.a_2 noArgFunction = (T3.a_2)this.fifthArg;
                A3.b2_2 actionCallback = (A3.b2_2)this.sixthArg;
                return ProfileEditorKt.profileEditorScreenPublish(coroutineScope, deckHub, profile, noArgFunction, actionCallback, (Z_2)this.fourthArg);
            }
            // Covers selector 8 and any value above 7 or below 0. It runs the script through
            // runScriptInScope using the layout of the constructor that takes a DeckHub second and
            // a trailing int.
            default: {
                x_2 coroutineScope = (x_2)this.firstArg;
                DeckHub deckHub = (DeckHub)this.thirdArg;
                Script script = (Script)this.secondArg;
                T3.a_2 noArgFunction = (T3.a_2)this.fifthArg;
                A3.b2_2 actionCallback = (A3.b2_2)this.sixthArg;
                return ScriptScreensKt.runScriptInScope(coroutineScope, deckHub, script, noArgFunction, actionCallback, (Z_2)this.fourthArg);
            }
        }
    }
}
