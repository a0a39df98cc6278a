/*
 * Runs three steps in order when invoked. It hides the keyboard for view, then passes value to
 * action, then sets visible to false, so action always runs before visible changes.
 */
package app.ui.deck;

import android.view.View;

public final class DismissAction implements T3.a_2 {
   public final View view;
   public final T3.c_2 action;
   public final Object value;
   public final s0.Z_2 visible;

   public DismissAction(final View view, final T3.c_2 action, final Object value, final s0.Z_2 visible) {
      this.view = view;
      this.action = action;
      this.value = value;
      this.visible = visible;
   }

   @Override
   public final Object invoke() {
      AppComponents.hideKeyboard(view);
      action.invoke(value);
      visible.setValue(Boolean.FALSE);
      return G3.H_2.a;
   }
}
