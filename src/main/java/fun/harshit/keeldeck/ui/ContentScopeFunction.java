/*
 * Packs the arguments of one of two editor screens into a two-argument callable. Given a composer
 * and an int, it calls either the action editor scope or the profiles content. Each constructor
 * fixes both the kind and the meaning of the untyped first, second and third fields. invoke casts
 * those fields back according to kind, so the constructors and the casts must stay in step.
 */
package fun.harshit.keeldeck.ui;

import E0.q_2;

import fun.harshit.keeldeck.model.Action;
import fun.harshit.keeldeck.model.Library;

import java.util.List;

public final class ContentScopeFunction implements T3.e_2 {
    public final int kind;
    /**
     * These slots are untyped. Kind 0 stores the action, the update callback and the library here;
     * kind 1 stores the nav, the list and the profile actions.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final q_2 modifier;
    public final boolean flag;
    public final int valueA;
    public final int valueB;

    public ContentScopeFunction(Action action, T3.c_2 second, Library library, q_2 modifier, boolean flag, int valueA, int valueB) {
        this.kind = 0;
        this.first = action;
        this.second = second;
        this.third = library;
        this.modifier = modifier;
        this.flag = flag;
        this.valueA = valueA;
        this.valueB = valueB;
    }

    /**
     * Kind 1 stores the list in second and the actions in third, matching the order in which
     * profilesContent takes them back.
     */
    public ContentScopeFunction(DeckNav nav, boolean flag, List list, ProfileActions actions, q_2 modifier, int valueA, int valueB) {
        this.kind = 1;
        this.first = nav;
        this.flag = flag;
        this.second = list;
        this.third = actions;
        this.modifier = modifier;
        this.valueA = valueA;
        this.valueB = valueB;
    }

    @Override
    public final Object invoke(Object value, Object otherValue) {
        // Each branch's casts rely on the constructor that set kind. If a constructor stored a
        // different type in one of these fields, the mismatch would show up as ClassCastException
        // only when invoked.
        switch (kind) {
            case 0: {
                s0.m_2 composer = (s0.m_2) value;
                int intValue = (Integer) otherValue;
                int valueA = this.valueA;
                int valueB = this.valueB;
                return EditorPartsKt.actionEditorScope((Action) first, (T3.c_2) second, (Library) third, modifier, flag, valueA, valueB, composer, intValue);
            }
            default: {
                s0.m_2 composer = (s0.m_2) value;
                int intValue = (Integer) otherValue;
                int valueA = this.valueA;
                int valueB = this.valueB;
                return ProfileEditorKt.profilesContent((DeckNav) first, flag, (List) second, (ProfileActions) third, modifier, valueA, valueB, composer, intValue);
            }
        }
    }
}
