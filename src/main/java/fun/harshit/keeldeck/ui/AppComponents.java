/*
 * Turns one typed string into a widget edit. The kind picks whether the text sets keys, a map or
 * columns, and the captured update callback, widget and state go to that helper unchanged.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.model.Widget;

import s0.Z_2;

/** Text change handlers that edit a widget through the update callback, also
 *  given a piece of state. */
public final class AppComponents implements T3.c_2 {
    public final int kind;
    public final T3.c_2 update;
    public final Widget widget;
    public final Z_2 state;

    public AppComponents(T3.c_2 update, Widget widget, Z_2 state, int kind) {
        this.kind = kind;
        this.update = update;
        this.widget = widget;
        this.state = state;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        // The cast runs before the switch, so every kind expects a String and a non-string fails
        // here whatever the kind.
        String s = (String) value;
        switch (kind) {
            case 0: {
                return PanelEditorKt$WidgetEditor$1.setKeysFromText(update, widget, state, s);
            }
            case 1: {
                return PanelEditorKt$WidgetEditor$1.setMap(update, widget, state, s);
            }
            // Covers kind 2 and any other unlisted kind.
            default: {
                return PanelEditorKt$WidgetEditor$1.setColumns(update, widget, state, s);
            }
        }
    }
}
