/*
 * Forwards a new value for one position of a list or panel to an updater chosen by tag, along with
 * the stored change callback, container and index. The first constructor takes the tag explicitly
 * and stores a List. The second fixes the tag at 2 and stores a Panel.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.model.Action;
import fun.harshit.keeldeck.model.Panel;
import fun.harshit.keeldeck.model.Widget;

import java.util.List;

import functions.OneArgFunction;

public final class DeferredEditorAction implements OneArgFunction {
    // selects which editor callback invoke() forwards to
    public final int tag;
    public final OneArgFunction onChange;
    /**
     * Held as Object because it is a List for tags 0 and 1 and a Panel for tag 2. invoke() casts
     * it back per branch.
     */
    public final Object target;
    public final int index;

    /**
     * The tag comes from the second int and the index from the first. A tag other than 0 or 1
     * reaches the default branch, which casts this stored List to Panel.
     */
    public DeferredEditorAction(int i, int i2, OneArgFunction oneArgFunction, List list) {
        this.tag = i2;
        this.onChange = oneArgFunction;
        this.target = list;
        this.index = i;
    }

    public DeferredEditorAction(int i, OneArgFunction oneArgFunction, Panel panel) {
        this.tag = 2;
        this.target = panel;
        this.index = i;
        this.onChange = oneArgFunction;
    }

    @Override // functions.OneArgFunction
    public final Object invoke(Object p0) {
        switch (this.tag) {
            case 0:
                Action it = (Action) p0;
                return EditorPartsKt$StepsEditor$1$1$1.updateStep(this.onChange, (List) this.target, this.index, it);
            case 1:
                List it2 = (List) p0;
                return ScriptScreensKt$TriggersEditor$1$1$1.updateTriggerItems(this.onChange, (List) this.target, this.index, it2);
            default:
                Widget we = (Widget) p0;
                return PanelEditorKt$PanelEditor$1.updateWidget((Panel) this.target, this.index, this.onChange, we);
        }
    }
}
