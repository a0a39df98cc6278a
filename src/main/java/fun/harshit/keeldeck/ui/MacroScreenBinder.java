/*
 * Captures every argument of the macro screen so it can be redrawn later. The constructor stores
 * eighteen values, and each invoke() passes all of them, plus the ComposeContext and int it
 * receives, to MacroScreensKt.restartMacroScreen. The fields are final, so every invocation reuses
 * the same captured references and differs only in the two values passed in.
 */
package fun.harshit.keeldeck.ui;

import geometry.ScreenModifier;

import fun.harshit.keeldeck.net.RecState;

import java.util.List;

import uistate.ComposeContext;

import functions.OneArgFunction;
import functions.TwoArgFunction;

public final class MacroScreenBinder implements TwoArgFunction {
    public final ScreenModifier modifier;
    public final List events;
    public final List steps;
    public final RecState recState;
    public final long elapsed;
    /**
     * The changed, changed1 and defaults fields are fixed at construction and passed before the
     * composer. They are separate from the int that invoke() receives as its second argument.
     */
    public final int changed;
    public final int changed1;
    public final OneArgFunction onEvent;
    public final int defaults;
    public final boolean dirty;
    public final OneArgFunction onTitleChange;
    public final boolean isPlaying;
    public final boolean isRecording;
    public final DeckNav nav;
    public final OneArgFunction onLoopChange;
    public final MacroActions actions;
    public final String title;
    public final boolean loopEnabled;

    /**
     * Parameter order is not field order: arg5 is events, arg13 the actions and arg14 the
     * modifier. Callers must follow this list, not the field declarations.
     */
    public MacroScreenBinder(DeckNav arg0, boolean arg1, boolean arg2, RecState arg3, long arg4, List arg5, List arg6, String arg7, OneArgFunction arg8, boolean arg9, OneArgFunction arg10, boolean arg11, OneArgFunction arg12, MacroActions arg13, ScreenModifier arg14, int arg15, int arg16, int arg17) {
        this.nav = arg0;
        this.isRecording = arg1;
        this.isPlaying = arg2;
        this.recState = arg3;
        this.elapsed = arg4;
        this.events = arg5;
        this.steps = arg6;
        this.title = arg7;
        this.onTitleChange = arg8;
        this.loopEnabled = arg9;
        this.onLoopChange = arg10;
        this.dirty = arg11;
        this.onEvent = arg12;
        this.actions = arg13;
        this.modifier = arg14;
        this.changed = arg15;
        this.changed1 = arg16;
        this.defaults = arg17;
    }

    @Override // functions.TwoArgFunction
    public final Object invoke(Object p0, Object p1) {
        ComposeContext composer = (ComposeContext) p0;
        // This local shadows the changed field. The field goes into the sixteenth position of the
        // call, while this value goes last, after the composer; a null here throws
        // NullPointerException on unboxing.
        int changed = ((Integer) p1).intValue();
        return MacroScreensKt.restartMacroScreen(this.nav, this.isRecording, this.isPlaying, this.recState, this.elapsed, this.events, this.steps, this.title, this.onTitleChange, this.loopEnabled, this.onLoopChange, this.dirty, this.onEvent, this.actions, this.modifier, this.changed, this.changed1, this.defaults, composer, changed);
    }
}
