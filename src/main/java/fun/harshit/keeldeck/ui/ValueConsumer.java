/*
 * A one-argument callback that forwards two stored states plus its argument. Kind 0 handles a
 * changed pairing code, kind 1 changed import text, kind 2 a selected page and any other kind the
 * camera permission result. Each branch casts the argument differently (String, String, Integer or
 * Boolean), so the caller must deliver the type that matches its kind.
 */
package fun.harshit.keeldeck.ui;

import s0.Z_2;

// One-argument callback over two states; kind selects the body.
public final class ValueConsumer implements T3.c_2 {
  public final int kind;

  public final Z_2 first;

  public final Z_2 second;

  public ValueConsumer(final Z_2 first, final Z_2 second,
      final int switching_field) {
    this.first = first;
    this.second = second;
    this.kind = switching_field;
  }

  @Override
  public final Object invoke(final Object p1) {
    switch (this.kind) {
    case 0:
      {
        return PairScreensKt$PairScreen$5.onCodeChanged(this.first, this.second, (String) p1);
      }
    case 1:
      {
        return ProfileEditorKt$ImportDialog$2.onImportTextChanged(this.first, this.second, (String) p1);
      }
    case 2:
      {
        return ProfileEditorKt$ProfileEditorScreen$4$3$1$6.selectPage(this.first, this.second, (Integer) p1);
      }
    default:
      {
        return PairScreensKt.onRequestCameraPermission(this.first, this.second, (Boolean) p1);
      }
    }
  }
}
