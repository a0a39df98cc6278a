/*
 * Turns one edited value into a change of a single widget field. The kind picks the
 * PanelEditorKt$WidgetEditor$1 setter, and the captured update callback and widget go along with
 * the value. Kinds 5 and 7 carry whole numbers for max lines and crop characters; every other kind
 * carries text.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.model.Widget;

/** Writes one field of one widget through the update callback. */
public final class WidgetSetter implements T3.c_2 {
    public final int kind;
    public final T3.c_2 update;
    public final Widget widget;

    public WidgetSetter(T3.c_2 update, Widget widget, int kind) {
        this.kind = kind;
        this.update = update;
        this.widget = widget;
    }

    @Override
    public final Object invoke(Object value) {
        // Callers must send a boxed Integer for kinds 5 and 7 and a String for all other kinds, or
        // the cast throws ClassCastException. A null for kind 5 or 7 throws NullPointerException
        // on unboxing.
        switch (kind) {
            case 0: {
                String s = (String) value;
                return PanelEditorKt$WidgetEditor$1.setId(update, widget, s);
            }
            case 1: {
                String s = (String) value;
                return PanelEditorKt$WidgetEditor$1.setLabel(update, widget, s);
            }
            case 2: {
                String s = (String) value;
                return PanelEditorKt$WidgetEditor$1.setHelpText(update, widget, s);
            }
            case 3: {
                String s = (String) value;
                return PanelEditorKt$WidgetEditor$1.setTextKey(update, widget, s);
            }
            case 4: {
                String s = (String) value;
                return PanelEditorKt$WidgetEditor$1.setGroup(update, widget, s);
            }
            case 5: {
                int intValue = (Integer) value;
                return PanelEditorKt$WidgetEditor$1.setMaxLines(update, widget, intValue);
            }
            case 6: {
                String s = (String) value;
                return PanelEditorKt$WidgetEditor$1.setKey(update, widget, s);
            }
            case 7: {
                int intValue = (Integer) value;
                return PanelEditorKt$WidgetEditor$1.setCropChars(update, widget, intValue);
            }
            case 8: {
                String s = (String) value;
                return PanelEditorKt$WidgetEditor$1.setSubtitleKey(update, widget, s);
            }
            // Kind 9 and any value outside 0 to 8 set the layout hint.
            default: {
                String s = (String) value;
                return PanelEditorKt$WidgetEditor$1.setLayoutHint(update, widget, s);
            }
        }
    }
}
