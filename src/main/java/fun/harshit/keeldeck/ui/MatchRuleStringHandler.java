/*
 * Writes one edited value of a MatchRule back through its container. The stored rule, change
 * callback, list and index travel with the new value to the setter the tag picks. Tags 0 to 4 and
 * the default take a String; tag 5 takes an Integer that is unboxed before the call. The default
 * goes to the script trigger editor's updateTriggerRule rather than a MatchEditor setter.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.model.MatchRule;

import java.util.List;

import functions.OneArgFunction;

public final class MatchRuleStringHandler implements OneArgFunction {
    public final MatchRule rule;
    public final OneArgFunction onChange;
    public final int index;
    public final List rules;
    // selects which rule field invoke() updates
    public final int tag;

    /**
     * Takes the index before the tag, so a call such as (rule, cb, rules, 2, 5) makes invoke() run
     * setRuleMode for position 2.
     */
    public MatchRuleStringHandler(MatchRule matchRule, OneArgFunction oneArgFunction, List list, int i, int i2) {
        this.tag = i2;
        this.rule = matchRule;
        this.onChange = oneArgFunction;
        this.rules = list;
        this.index = i;
    }

    @Override // functions.OneArgFunction
    public final Object invoke(Object p0) {
        switch (this.tag) {
            case 0:
                String h = (String) p0;
                return ProfileEditorKt$MatchEditor$1$1$1.setRuleApp(this.rule, this.onChange, this.rules, this.index, h);
            case 1:
                String g = (String) p0;
                return ProfileEditorKt$MatchEditor$1$1$1.setRuleTitle(this.rule, this.onChange, this.rules, this.index, g);
            case 2:
                String f = (String) p0;
                return ProfileEditorKt$MatchEditor$1$1$1.setRuleProcess(this.rule, this.onChange, this.rules, this.index, f);
            case 3:
                String a = (String) p0;
                return ProfileEditorKt$MatchEditor$1$1$1.setRuleClass(this.rule, this.onChange, this.rules, this.index, a);
            case 4:
                String d = (String) p0;
                return ProfileEditorKt$MatchEditor$1$1$1.setRulePattern(this.rule, this.onChange, this.rules, this.index, d);
            case 5:
                // Tag 5 is the only branch that receives an Integer. A null here throws
                // NullPointerException when unboxed, and a String throws ClassCastException.
                Integer e = (Integer) p0;
                return ProfileEditorKt$MatchEditor$1$1$1.setRuleMode(this.rule, this.onChange, this.rules, this.index, e.intValue());
            default:
                String s = (String) p0;
                return ScriptScreensKt$TriggersEditor$1$1$1.updateTriggerRule(this.rule, this.onChange, this.rules, this.index, s);
        }
    }
}
