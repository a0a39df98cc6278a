/*
 * One-argument callbacks for four uses. Kind 0 handles JSON text for an action field and kind 1
 * runs the camera effect with its G_2 argument. Kinds 2 and 3 save or run the Script passed in,
 * through the stored hub. The first two constructors fix their kind and the third takes it from
 * the caller, and all of them store into shared fields that invoke casts back per branch.
 */
package fun.harshit.keeldeck.ui;

import android.content.Context;
import android.view.View;

import fun.harshit.keeldeck.logic.Field;
import fun.harshit.keeldeck.model.Action;
import fun.harshit.keeldeck.model.Script;
import fun.harshit.keeldeck.net.DeckHub;

import s0.G_2;
import s0.Z_2;

// One-argument callbacks for json input, the camera scanner and the script editor; kind selects the body.
public final class ScriptEditorConsumer implements T3.c_2 {
  public final int kind;

  public final Object handler;

  public final Object first;

  public final Object second;

  public final Z_2 state;

  public final Object third;

  public ScriptEditorConsumer(final T3.c_2 handler,
      final Action action, final Field field, final Z_2 state,
      final Z_2 otherState) {
    this.kind = 0;
    this.handler = handler;
    this.first = action;
    this.second = field;
    this.state = state;
    // A second state, which the JSON branch reads from third next to the primary state.
    this.third = otherState;
  }

  public ScriptEditorConsumer(final Context context,
      final androidx.lifecycle.v_2 owner, final M.k_2 future,
      final T3.c_2 handler, final Z_2 state) {
    this.kind = 1;
    this.first = context;
    this.second = owner;
    this.third = future;
    this.handler = handler;
    this.state = state;
  }

  /**
   * Use kind 2 or 3 with this constructor, and then second must be the DeckNav for saving or the
   * View for running. Values 0 and 1 would reach branches that expect the other constructors'
   * fields, and 4 or above reaches the run branch.
   */
  public ScriptEditorConsumer(final j4.c_2 handler, final DeckHub hub,
      final Object second, final A3.b2_2 third,
      final Z_2 state, final int switching_field) {
    this.kind = switching_field;
    this.handler = handler;
    this.first = hub;
    this.second = second;
    this.third = third;
    this.state = state;
  }

  @Override
  public final Object invoke(final Object p1) {
    switch (this.kind) {
    case 0:
      {
        return EditorPartsKt.onJsonInputChanged((T3.c_2) this.handler, (Action) this.first, (Field) this.second, this.state, (Z_2) this.third, (String) p1);
      }
    case 1:
      {
        return PairScreensKt.cameraEffect((Context) this.first, (androidx.lifecycle.v_2) this.second, (M.k_2) this.third, (T3.c_2) this.handler, this.state, (G_2) p1);
      }
    case 2:
      {
        return ScriptScreensKt.saveScript((j4.c_2) this.handler, (DeckHub) this.first, (DeckNav) this.second, (A3.b2_2) this.third, this.state, (Script) p1);
      }
    default:
      {
        return ScriptScreensKt.runScript((j4.c_2) this.handler, (DeckHub) this.first, (View) this.second, (A3.b2_2) this.third, this.state, (Script) p1);
      }
    }
  }
}
