/*
 * One-argument callbacks for a palette and for macros. Kind 0 shows the step palette for a String
 * argument. Kinds 1 and 2, set by the caller through the second constructor, run or save the Macro
 * passed in, using the stored hub and handler.
 */
package fun.harshit.keeldeck.ui;

import android.view.View;

import fun.harshit.keeldeck.model.Macro;
import fun.harshit.keeldeck.net.DeckHub;

import java.util.List;

import s0.Z_2;

// One-argument callbacks for the step palette and the macro editor; kind selects the body.
public final class MacroConsumer implements T3.c_2 {
  public final int kind;

  public final Object handler;

  public final Object source;

  public final Object state;

  public final Object extra;

  public MacroConsumer(final T3.c_2 handler, final List source,
      final Z_2 state, final List extra) {
    this.kind = 0;
    this.handler = handler;
    this.source = source;
    this.state = state;
    this.extra = extra;
  }

  /**
   * The fields extra and state swap roles between kinds. The run branch reads extra as a View and
   * state as A3.b2_2, while the save branch reads extra as A3.b2_2 and state as Z_2. Callers must
   * pass them in the order the chosen kind expects.
   */
  public MacroConsumer(final j4.c_2 handler, final DeckHub hub,
      final Object extra, final Object state,
      final int switching_field) {
    this.kind = switching_field;
    this.handler = handler;
    this.source = hub;
    this.extra = extra;
    this.state = state;
  }

  @Override
  public final Object invoke(final Object p1) {
    switch (this.kind) {
    case 0:
      {
        return EditorPartsKt.showPalette((T3.c_2) this.handler, (List) this.source, (Z_2) this.state, (List) this.extra, (String) p1);
      }
    case 1:
      {
        return MacroScreensKt.runMacro((j4.c_2) this.handler, (DeckHub) this.source, (View) this.extra, (A3.b2_2) this.state, (Macro) p1);
      }
    default:
      {
        Macro macro = (Macro) p1;
        return MacroScreensKt.saveMacro((A3.b2_2) this.extra, macro, (DeckHub) this.source, (j4.c_2) this.handler, (Z_2) this.state);
      }
    }
  }
}
