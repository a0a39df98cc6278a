/*
 * Holds a widget, a text, an Sz value and an int, then on invoke(composer, changed) forwards them
 * unchanged to one of four DataPanelKt functions chosen by kind.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.model.Widget;

import functions.TwoArgFunction;

public final class DataPanelFunction2 implements TwoArgFunction {
    // Selects which DataPanelKt call invoke() makes.
    public final int kind;
    public final Widget widget;
    public final String text;
    public final Sz obj;
    public final int intA;

    public DataPanelFunction2(Widget w, String s, Sz sz, int i, int k) {
        this.kind = k;
        this.widget = w;
        this.text = s;
        this.obj = sz;
        this.intA = i;
    }

    /**
     * The composer is cast to s0.m_2 and changed to Integer, and all four branches pass the same
     * six arguments in the same order, so kind alone decides which DataPanelKt function runs.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0:
                return DataPanelKt.listView(widget, text, obj, intA, (s0.m_2) composer, (Integer) changed);
            case 1:
                return DataPanelKt.caseTableView(widget, text, obj, intA, (s0.m_2) composer, (Integer) changed);
            case 2:
                return DataPanelKt.caseTableViewDeferred(widget, text, obj, intA, (s0.m_2) composer, (Integer) changed);
            default:
                return DataPanelKt.caseTableViewLater(widget, text, obj, intA, (s0.m_2) composer, (Integer) changed);
        }
    }
}
