/*
 * Defers adding an entry to an editor list. Each invoke() hands the stored callback and list to
 * ProfileEditorKt$MatchEditor$1.addRule when the tag is 0, and to
 * ScriptScreensKt$TriggersEditor$1.addTrigger for any other tag.
 */
package fun.harshit.keeldeck.ui;

import java.util.List;

import functions.NoArgFunction;
import functions.OneArgFunction;

public final class DeferredEditorThunk implements NoArgFunction {
    // selects which editor callback invoke() forwards to
    public final int tag;
    public final OneArgFunction onChange;
    public final List items;

    public DeferredEditorThunk(int i, OneArgFunction oneArgFunction, List list) {
        this.tag = i;
        this.onChange = oneArgFunction;
        this.items = list;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        switch (this.tag) {
            case 0:
                return ProfileEditorKt$MatchEditor$1.addRule(this.onChange, this.items);
            default:
                return ScriptScreensKt$TriggersEditor$1.addTrigger(this.onChange, this.items);
        }
    }
}
