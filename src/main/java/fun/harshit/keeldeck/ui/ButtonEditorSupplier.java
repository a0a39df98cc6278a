/*
 * Wraps one of two fixed calls as a no-argument callback. The panel constructor sets kind 0, and
 * invoke then deletes the stored widget from the panel at the stored index. The button constructor
 * sets kind 1, and invoke then updates a button state using the stored text. Both forms reuse the
 * same generic fields, and invoke casts them back to the types each constructor stored.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.model.Button;
import fun.harshit.keeldeck.model.ButtonState;
import fun.harshit.keeldeck.model.Panel;
import fun.harshit.keeldeck.model.Widget;

import s0.Z_2;

// No-argument callbacks for panel widgets and button states; kind selects the body.
public final class ButtonEditorSupplier implements T3.a_2 {
  /**
   * Only the constructors set this, to 0 or 1. Kind 1 is served by the default branch.
   */
  public final int kind;

  public final Object first;

  public final Object second;

  public final T3.c_2 callback;

  public final Object third;

  public final int index;

  public ButtonEditorSupplier(final ButtonState state,
      final T3.c_2 callback, final Button button, final int index,
      final String text) {
    this.kind = 1;
    this.first = state;
    this.second = text;
    this.callback = callback;
    // This field holds the button here but the state in the panel form, so the casts in invoke
    // work only when kind matches the constructor that was used.
    this.third = button;
    this.index = index;
  }

  public ButtonEditorSupplier(final Panel panel,
      final Widget widget, final int index, final T3.c_2 callback,
      final Z_2 state) {
    this.kind = 0;
    this.first = panel;
    this.second = widget;
    this.index = index;
    this.callback = callback;
    this.third = state;
  }

  @Override
  public final Object invoke() {
    switch (this.kind) {
    case 0:
      {
        return PanelEditorKt$PanelEditor$1.deleteWidget((Panel) this.first, (Widget) this.second, this.index, this.callback, (Z_2) this.third);
      }
    default:
      {
        return ProfileEditorKt$ButtonEditor$1$28$1$2.updateButtonState((ButtonState) this.first, this.callback, (Button) this.third, this.index, (String) this.second);
      }
    }
  }
}
