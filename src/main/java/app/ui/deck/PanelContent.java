/*
 * Repeats one of three calls with captured arguments, chosen by mode: ExpandableList for mode 0,
 * StatusText for mode 1, and restartWidgetPanel for any other mode. subject and data change type
 * with the mode, so the constructor's arguments must match it or the casts in invoke throw
 * ClassCastException.
 */
package app.ui.deck;

import fun.harshit.keeldeck.model.Widget;
import fun.harshit.keeldeck.ui.DataPanelKt;

import java.util.List;
import java.util.Map;

public final class PanelContent implements T3.e_2 {
   // selects which constructor's content invoke renders
   public final int mode;
   public final Object subject;
   public final Object data;
   public final boolean enabled;
   public final int changed;

   public PanelContent(final Object subject, final Object data, final boolean enabled, final int changed, int mode) {
      this.mode = mode;
      this.subject = subject;
      this.data = data;
      this.enabled = enabled;
      this.changed = changed;
   }

   /**
    * Fixes mode at 0 and stores onClick in subject and options in data, in the order
    * ExpandableList receives them.
    */
   public PanelContent(final boolean enabled, final T3.a_2 onClick, final List options, final int changed) {
      this.mode = 0;
      this.enabled = enabled;
      this.subject = onClick;
      this.data = options;
      this.changed = changed;
   }

   @Override
   public final Object invoke(final Object composerArg, final Object changedArg) {
      switch (mode) {
      case 0: {
         final s0.m_2 w = (s0.m_2)composerArg;
         final int changed = s0.d_2.X(this.changed | 0x1);
         AppComponents.ExpandableList(enabled, (T3.a_2)subject, (List)data, w, changed);
         return G3.H_2.a;
      }
      case 1: {
         final s0.m_2 w2 = (s0.m_2)composerArg;
         final int changed2 = s0.d_2.X(this.changed | 0x1);
         AppComponents.StatusText((String)subject, (E0.q_2)data, enabled, w2, changed2);
         return G3.H_2.a;
      }
      // Unlike the other branches, this one unboxes changedArg as an Integer, passes changed
      // without ORing in 1, and returns restartWidgetPanel's result rather than G3.H_2.a.
      default: {
         final s0.m_2 w3 = (s0.m_2)composerArg;
         final int s3 = (Integer)changedArg;
         final boolean enabled = this.enabled;
         final int changed3 = this.changed;
         return DataPanelKt.restartWidgetPanel((Widget)subject, (Map)data, enabled, changed3, w3, s3);
      }
      }
   }
}
