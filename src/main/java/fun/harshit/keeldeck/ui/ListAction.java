/*
 * Binds an index, a list-like object and a callback into a no-argument action that moves a step,
 * removes a rule or trigger, or deletes a button state. Two constructors fix the case by their
 * parameter order, and the third takes caseIndex explicitly.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.model.Button;

import functions.NoArgFunction;
import functions.OneArgFunction;

import java.util.List;

public final class ListAction implements NoArgFunction {
    public final OneArgFunction callback;
    public final int caseIndex;
    public final int index;
    public final Object list;

    /**
     * The order (int, List, function) selects case 1, which moves the step at index down.
     */
    public ListAction(int i, List list, OneArgFunction oneArgFunction) {
        this.caseIndex = 1;
        this.index = i;
        this.list = list;
        this.callback = oneArgFunction;
    }

    /**
     * The general form: i is index and i2 is caseIndex. list may hold a Button when the action is
     * the default delete.
     */
    public ListAction(OneArgFunction oneArgFunction, Object obj, int i, int i2) {
        this.caseIndex = i2;
        this.callback = oneArgFunction;
        this.list = obj;
        this.index = i;
    }

    /**
     * The order (int, function, List) selects case 0, which moves the step at index up.
     */
    public ListAction(int i, OneArgFunction oneArgFunction, List list) {
        this.caseIndex = 0;
        this.index = i;
        this.callback = oneArgFunction;
        this.list = list;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            case 0:
                return EditorPartsKt$StepsEditor$1$1$1.moveStepUp(this.index, this.callback, (List) this.list);
            case 1:
                return EditorPartsKt$StepsEditor$1$1$1.moveStepDown(this.index, this.callback, (List) this.list);
            case 2:
                return ProfileEditorKt$MatchEditor$1$1$1.removeRule(this.index, this.callback, (List) this.list);
            case 3:
                return ScriptScreensKt$TriggersEditor$1$1$1.removeTrigger(this.index, this.callback, (List) this.list);
            // Any caseIndex of 4 or more reads list as a Button and passes index last.
            default:
                return ProfileEditorKt$ButtonEditor$1$28$1.deleteState(this.callback, (Button) this.list, this.index);
        }
    }
}
