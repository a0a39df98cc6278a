/*
 * Binds an update callback and a widget into a no-argument handler. Invoking it runs the helper
 * chosen by kind, which receives both, and returns that helper's result.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.model.Widget;

/** No-argument handlers that each change one widget setting through the update callback. */
public final class WidgetToggle implements T3.a_2 {
    public final int kind;
    public final T3.c_2 update;
    public final Widget widget;

    public WidgetToggle(T3.c_2 update, Widget widget, int kind) {
        this.kind = kind;
        this.update = update;
        this.widget = widget;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 3 each name their own helper. Kind 4 and any other value go to
        // toggleCollapsed.
        switch (kind) {
            case 0: return PanelEditorKt$WidgetEditor$1$2$11.toggleMono(update, widget);
            case 1: return PanelEditorKt$WidgetEditor$1$2$11.toggleCopyable(update, widget);
            case 2: return PanelEditorKt$WidgetEditor$1$2$16.toggleHideInput(update, widget);
            case 3: return PanelEditorKt$WidgetEditor$1$2$21.toggleHideWhenEmpty(update, widget);
            default: return PanelEditorKt$WidgetEditor$1$2$21.toggleCollapsed(update, widget);
        }
    }
}
