/*
 * Captures a widget, a title, a values map, an Sz value and a padding int, and renders
 * verdictViewDeferred or verdictView when a composer calls it with a Composer and an Integer.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.model.Widget;

import functions.TwoArgFunction;

import java.util.Map;

import uistate.Composer;

public final class WidgetDataFunction implements TwoArgFunction {
    public final int caseIndex;
    public final Sz sizes;
    public final int padding;
    public final String title;
    public final Map values;
    public final Widget widget;

    /**
     * i sets padding and the final int i2 sets caseIndex.
     */
    public WidgetDataFunction(Widget widget, String str, Map map, Sz sz, int i, int i2) {
        this.caseIndex = i2;
        this.widget = widget;
        this.title = str;
        this.values = map;
        this.sizes = sz;
        this.padding = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The casts happen before the switch, so a wrong type fails in both cases.
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        switch (caseIndex) {
            case 0:
                return DataPanelKt.verdictViewDeferred(this.widget, this.title, this.values, this.sizes, this.padding, composer, intValue);
            // Any caseIndex other than 0 renders verdictView directly.
            default:
                return DataPanelKt.verdictView(this.widget, this.title, this.values, this.sizes, this.padding, composer, intValue);
        }
    }
}
