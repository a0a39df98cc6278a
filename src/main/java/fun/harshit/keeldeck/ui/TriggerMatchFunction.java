/*
 * Binds a MatchRule, a Trigger, a T3.c_2 value, a List and an index for one trigger row. On each
 * one-argument invoke it passes them, plus the argument cast to String, to updateTriggerKind
 * (selector 0), updateTriggerTarget (1) or updateTriggerPattern (any other value). All three
 * targets take the same parameters in the same order, so instances differ only in which function
 * receives the text.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.model.MatchRule;
import fun.harshit.keeldeck.model.Trigger;

import java.util.List;

/** Trigger-row text callback — selector picks which trigger update the entered string feeds. */
public final class TriggerMatchFunction implements T3.c_2 {
    public final int selector;
    public final MatchRule rule;
    public final Trigger trigger;
    public final T3.c_2 mapper;
    public final List list;
    public final int index;

    public TriggerMatchFunction(MatchRule rule, Trigger trigger, T3.c_2 mapper, List list, int index, int selector) {
        this.rule = rule;
        this.trigger = trigger;
        this.mapper = mapper;
        this.list = list;
        this.index = index;
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.selector;
        if (i == 0) {
            MatchRule matchRule = this.rule;
            Trigger trigger = this.trigger;
            T3.c_2 callback = this.mapper;
            List list = this.list;
            int index = this.index;
            // A null argument passes the String cast and reaches the target as null, while any
            // non-String argument throws ClassCastException.
            return ScriptScreensKt$TriggersEditor$1$1$1.updateTriggerKind(matchRule, trigger, callback, list, index, (String) obj);
        }
        if (i == 1) {
            MatchRule matchRule = this.rule;
            Trigger trigger = this.trigger;
            T3.c_2 callback = this.mapper;
            List list = this.list;
            int index = this.index;
            return ScriptScreensKt$TriggersEditor$1$1$1.updateTriggerTarget(matchRule, trigger, callback, list, index, (String) obj);
        }
        MatchRule matchRule = this.rule;
        Trigger trigger = this.trigger;
        T3.c_2 callback = this.mapper;
        List list = this.list;
        int index = this.index;
        return ScriptScreensKt$TriggersEditor$1$1$1.updateTriggerPattern(matchRule, trigger, callback, list, index, (String) obj);
    }
}
