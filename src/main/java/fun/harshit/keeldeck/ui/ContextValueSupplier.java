/*
 * A no-argument callback that passes a stored context and state to one of two handlers. Kind 0
 * calls pasteJoinCode from the pairing content, and any other kind calls copyOut from the import
 * dialog. Because both handlers take the same two values, one class serves both.
 */
package fun.harshit.keeldeck.ui;

import android.content.Context;

import s0.Z_2;

// No-argument callback holding a context and a state; kind selects the body.
public final class ContextValueSupplier implements T3.a_2 {
  public final int kind;

  public final Context context;

  public final Z_2 state;

  public ContextValueSupplier(final Context context,
      final Z_2 state, final int switching_field) {
    this.context = context;
    this.state = state;
    this.kind = switching_field;
  }

  @Override
  public final Object invoke() {
    switch (this.kind) {
    case 0:
      {
        return PairScreensKt$PairContent$1.pasteJoinCode(this.context, this.state);
      }
    default:
      {
        return ProfileEditorKt$ImportDialog$2.copyOut(this.context, this.state);
      }
    }
  }
}
