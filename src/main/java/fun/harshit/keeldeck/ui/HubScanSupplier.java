/*
 * A no-argument callback that hands a stored launcher to one of two handlers. Kind 0 calls
 * launchScanner from the QR scanner screen, and any other kind calls openFilePicker from the
 * import dialog.
 */
package fun.harshit.keeldeck.ui;

// Launcher callbacks; kind selects the body.
public final class HubScanSupplier implements T3.a_2 {
  public final int kind;

  public final d.h_2 launcher;

  public HubScanSupplier(final d.h_2 launcher, final int switching_field) {
    this.launcher = launcher;
    this.kind = switching_field;
  }

  @Override
  public final Object invoke() {
    switch (this.kind) {
    case 0:
      {
        return PairScreensKt$QrScanner$1.launchScanner(this.launcher);
      }
    default:
      {
        return ProfileEditorKt$ImportDialog$2.openFilePicker(this.launcher);
      }
    }
  }
}
