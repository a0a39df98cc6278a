/*
 * Holds the arguments for a case field. When called with a composer and an int, it hands all of
 * them to one of two DataPanelKt functions chosen by kind and returns that function's result.
 */
package fun.harshit.keeldeck.ui;

import E0.q_2;

/** Calls one of two DataPanelKt composables with the captured arguments. */
public final class CaseFieldScope implements T3.e_2 {
    public final int kind;
    public final String first;
    public final String second;
    public final TextSize size;
    public final L0.B_2 color;
    public final q_2 modifier;
    public final T3.a_2 action;
    public final int valueA;
    public final int valueB;

    public CaseFieldScope(String first, String second, TextSize size, L0.B_2 color, q_2 modifier, T3.a_2 action, int valueA, int valueB, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.size = size;
        this.color = color;
        this.modifier = modifier;
        this.action = action;
        this.valueA = valueA;
        this.valueB = valueB;
    }

    @Override
    public final Object invoke(Object value, Object otherValue) {
        // The first argument must be the composer and the second a boxed Integer. A null second
        // argument fails on unboxing with NullPointerException before either branch runs.
        s0.m_2 composer = (s0.m_2) value;
        int intValue = (Integer) otherValue;
        switch (kind) {
            case 0: {
                return DataPanelKt.caseField(first, second, size, color, modifier, action, valueA, valueB, composer, intValue);
            }
            // Kind 1 and any other non-zero kind use caseFieldLater, which gets the same arguments
            // in the same order.
            default: {
                return DataPanelKt.caseFieldLater(first, second, size, color, modifier, action, valueA, valueB, composer, intValue);
            }
        }
    }
}
