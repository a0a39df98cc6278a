/*
 * Holds five Object slots and an int index, filled by one of two constructors that each set
 * selector. Selector 0 is built from a Focus, MatchRule, Trigger, mapper and List for a trigger
 * rule. Selector 1 is built from five Z_2 values for a macro edit. invoke casts the slots back
 * according to the selector and forwards them, with index, to fillTriggerFromFocus or
 * applyMacroEdit.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.model.Focus;
import fun.harshit.keeldeck.model.MatchRule;
import fun.harshit.keeldeck.model.Trigger;

import java.util.List;

import s0.Z_2;

/** Deferred trigger-editor or macro-editor callback; selector picks the target. */
public final class TriggerEditorThunk implements T3.a_2 {
    public final int selector;
    public final Object focus;
    public final Object rule;
    public final Object trigger;
    public final Object mapper;
    public final Object list;
    public final int index;

    public TriggerEditorThunk(Focus focus, MatchRule rule, Trigger trigger, T3.c_2 mapper, List list, int index) {
        this.selector = 0;
        this.focus = focus;
        this.rule = rule;
        this.trigger = trigger;
        this.mapper = mapper;
        this.list = list;
        this.index = index;
    }

    /**
     * For selector 1 the field names no longer describe their contents. focus, rule, trigger,
     * mapper and list all hold Z_2 values, and applyMacroEdit receives them in that order, with
     * index second.
     */
    public TriggerEditorThunk(Z_2 composeLambda, int i, Z_2 composeLambda2, Z_2 composeLambda3, Z_2 composeLambda4, Z_2 composeLambda5) {
        this.selector = 1;
        this.focus = composeLambda;
        this.index = i;
        this.rule = composeLambda2;
        this.trigger = composeLambda3;
        this.mapper = composeLambda4;
        this.list = composeLambda5;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return ScriptScreensKt$TriggersEditor$1$1$1.fillTriggerFromFocus((Focus)this.focus, (MatchRule)this.rule, (Trigger)this.trigger, (T3.c_2)this.mapper, (List)this.list, this.index);
            default:
                Z_2 composeLambda = (Z_2)this.rule;
                Z_2 composeLambda2 = (Z_2)this.trigger;
                return MacroScreensKt.applyMacroEdit((Z_2)this.focus, this.index, composeLambda, composeLambda2, (Z_2)this.mapper, (Z_2)this.list);
        }
    }
}
