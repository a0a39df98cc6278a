/*
 * Packs the arguments for either an action slot or a page grid editor into a two-argument
 * callable. Given a composer and an int, it calls EditorPartsKt.actionSlotScope for kind 0 or
 * ProfileEditorKt.gridEditor for any other kind. Both constructors fill the same untyped fields
 * but in different orders, and invoke casts them back by kind, so the field layout and the cast
 * order must match.
 */
package fun.harshit.keeldeck.ui;

import E0.q_2;

import fun.harshit.keeldeck.model.Action;
import fun.harshit.keeldeck.model.Library;
import fun.harshit.keeldeck.model.Page;

public final class EditorScopeFunction implements T3.e_2 {
    public final int kind;
    public final Object first;
    public final String text;
    public final T3.c_2 onChange;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int valueA;
    public final int valueB;

    /**
     * Kind 1 layout: first holds the page, second a two-argument callback, third a three-argument
     * callback and fourth the modifier.
     */
    public EditorScopeFunction(Page page, String text, T3.c_2 onChange, T3.e_2 second, T3.f_2 third, q_2 fourth, int valueA, int valueB) {
        this.kind = 1;
        this.first = page;
        this.text = text;
        this.onChange = onChange;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.valueA = valueA;
        this.valueB = valueB;
    }

    /**
     * Kind 0 layout: text holds the first string, third holds the action, fourth holds the
     * library, and first and second hold the two trailing strings. For example, the parameter
     * named second is stored in the field first.
     */
    public EditorScopeFunction(String first, Action action, Library library, T3.c_2 onChange, String second, String third, int valueA, int valueB) {
        this.kind = 0;
        this.text = first;
        this.third = action;
        this.fourth = library;
        this.onChange = onChange;
        this.first = second;
        this.second = third;
        this.valueA = valueA;
        this.valueB = valueB;
    }

    @Override
    public final Object invoke(Object value, Object otherValue) {
        // Each branch re-casts the untyped fields in the order its constructor stored them. If the
        // stores in a constructor were swapped, the error would appear as ClassCastException only
        // at invoke time.
        switch (kind) {
            case 0: {
                s0.m_2 composer = (s0.m_2) value;
                int intValue = (Integer) otherValue;
                int valueA = this.valueA;
                int valueB = this.valueB;
                return EditorPartsKt.actionSlotScope(text, (Action) third, (Library) fourth, onChange, (String) first, (String) second, valueA, valueB, composer, intValue);
            }
            default: {
                s0.m_2 composer = (s0.m_2) value;
                int intValue = (Integer) otherValue;
                int valueA = this.valueA;
                int valueB = this.valueB;
                return ProfileEditorKt.gridEditor((Page) first, text, onChange, (T3.e_2) second, (T3.f_2) third, (q_2) fourth, valueA, valueB, composer, intValue);
            }
        }
    }
}
