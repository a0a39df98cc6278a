/*
 * A gesture handler that casts its single argument to K0.e_2 and forwards it with the stored
 * callback. Kind 0 goes to onTap, and any other kind goes to onLongPress.
 */
package fun.harshit.keeldeck.ui;

// Cast viewer gesture callbacks; kind selects the body.
public final class CastViewerConsumer implements T3.c_2 {
  public final int kind;

  public final T3.a_2 callback;

  public CastViewerConsumer(final T3.a_2 callback,
      final int switching_field) {
    this.callback = callback;
    this.kind = switching_field;
  }

  @Override
  public final Object invoke(final Object p1) {
    switch (this.kind) {
    case 0:
      {
        return CastUiKt$CastViewerContent$1$1$1.onTap(this.callback, (K0.e_2) p1);
      }
    default:
      {
        return CastUiKt$CastViewerContent$1$1$1.onLongPress(this.callback, (K0.e_2) p1);
      }
    }
  }
}
