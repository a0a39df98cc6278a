/*
 * Wraps one callback in a no-argument handler. On invoke, the kind chosen at construction decides
 * which playback, picker, colour, widget-order or slot helper receives that callback, and that
 * helper's result is returned.
 */
package fun.harshit.keeldeck.ui;

/** No-argument handlers that pass a callback on to a UI helper. */
public final class ButtonNoArgAction implements T3.a_2 {
    public final int kind;
    public final T3.c_2 callback;

    public ButtonNoArgAction(T3.c_2 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 9 each map to exactly one helper below. Kind 10 and any other value clear the
        // slot.
        switch (kind) {
            case 0: return CastUiKt$ControlRow$1$2.sendSlower(callback);
            case 1: return CastUiKt$ControlRow$1$2.sendFaster(callback);
            case 2: return CastUiKt$ControlRow$1$2.sendStop(callback);
            case 3: return DeckScreenKt$ProfilePicker$1$1$1.notifyPickCleared(callback);
            case 4: return EditorPartsKt$ColorRow$1$1.pickNone(callback);
            case 5: return PanelEditorKt$WidgetEditor$1.moveWidgetUp(callback);
            case 6: return PanelEditorKt$WidgetEditor$1.moveWidgetDown(callback);
            case 7: return CastUiKt.invokeBack(callback);
            case 8: return CastUiKt.invokePlayPause(callback);
            case 9: return CastUiKt.invokeForward(callback);
            default: return EditorPartsKt.clearSlot(callback);
        }
    }
}
