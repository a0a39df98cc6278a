/*
 * Holds the inputs for a back-press handler on the macro, profile or script screens, or for a dock
 * toggle, and runs the one chosen by tag when invoked. The constructors decide how primary and
 * secondary are typed. The first stores a NoArgFunction and a ComposeLambda with a caller-given
 * tag. The second stores a View and a OneArgFunction and fixes the tag at 3.
 */
package fun.harshit.keeldeck.ui;

import android.view.View;

import uistate.ComposeLambda;

import functions.NoArgFunction;
import functions.OneArgFunction;

public final class DeferredScreenThunk implements NoArgFunction {
    // selects which screen callback invoke() forwards to
    public final int tag;
    public final boolean flag;
    /**
     * Typed Object so the field can hold either a NoArgFunction for tags 0 to 2 or a View for the
     * default branch; invoke() casts it per branch.
     */
    public final Object primary;
    public final Object secondary;

    /**
     * Passing 3 or more here sends invoke() to the default branch, which casts the stored
     * NoArgFunction to View.
     */
    public DeferredScreenThunk(boolean z, NoArgFunction noArgFunction, ComposeLambda composeLambda, int i) {
        this.tag = i;
        this.flag = z;
        this.primary = noArgFunction;
        this.secondary = composeLambda;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        switch (this.tag) {
            case 0:
                return MacroScreensKt.handleMacroBack(this.flag, (NoArgFunction) this.primary, (ComposeLambda) this.secondary);
            case 1:
                return ProfileEditorKt.handleProfileBack(this.flag, (NoArgFunction) this.primary, (ComposeLambda) this.secondary);
            case 2:
                return ScriptScreensKt.handleScriptBack(this.flag, (NoArgFunction) this.primary, (ComposeLambda) this.secondary);
            default:
                return DataPanelKt$PanelDock$1.toggleDock((View) this.primary, (OneArgFunction) this.secondary, this.flag);
        }
    }

    public DeferredScreenThunk(View view, OneArgFunction oneArgFunction, boolean z) {
        this.tag = 3;
        this.primary = view;
        this.secondary = oneArgFunction;
        this.flag = z;
    }
}
