package fun.harshit.keeldeck.ui;

import functions.NoArgFunction;

import uistate.ComposeLambda;

/**
 * Pairs an index with a lambda to toggle a step open, jump to a script line or toggle a test case.
 */
public final class StepsAction implements NoArgFunction {
    public final int caseIndex;
    public final int index;
    public final ComposeLambda scope;

    /**
     * i is index and i2 is caseIndex.
     */
    public StepsAction(int i, ComposeLambda composeLambda, int i2) {
        this.caseIndex = i2;
        this.index = i;
        this.scope = composeLambda;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            case 0:
                return EditorPartsKt$StepsEditor$1$1$1.toggleOpen(this.index, this.scope);
            case 1:
                return ScriptScreensKt$ScriptEditorScreen$runPanel$1$1$4.jumpToLine(this.index, this.scope);
            // Any caseIndex of 2 or more toggles the test case at index.
            default:
                return DataPanelKt.toggleTestCase(this.index, this.scope);
        }
    }
}
