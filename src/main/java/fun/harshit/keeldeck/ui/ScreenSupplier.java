/*
 * Holds only a selector. On each no-argument invoke it calls one of fifteen parameterless static
 * functions and returns whatever that function produces.
 */
package fun.harshit.keeldeck.ui;

/** No-arg supplier dispatcher — selector picks which screen factory runs. */
public final class ScreenSupplier implements T3.a_2 {
    public final int selector;

    public ScreenSupplier(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        // Selectors 0–5 reach PairScreensKt, 6 reaches PanelEditorKt, 7–8 ProfileEditorKt and 9–11
        // SettingsScreenKt. Selectors 12, 13 and every other value reach ShotUiKt.
        switch (this.selector) {
            case 0:
                return PairScreensKt.newIndexState();
            case 1:
                return PairScreensKt.newNameState();
            case 2:
                return PairScreensKt.newAddressState();
            case 3:
                return PairScreensKt.newPortState();
            case 4:
                return PairScreensKt.newFingerprintState();
            case 5:
                return PairScreensKt.newPairingCodeState();
            case 6:
                return PanelEditorKt.createOpenState();
            case 7:
                return ProfileEditorKt.profileEditorScreenEmpty();
            case 8:
                return ProfileEditorKt.createStateHolder();
            case 9:
                return SettingsScreenKt.createSettingsState();
            case 10:
                return SettingsScreenKt.createSettingsFlagState();
            case 11:
                return SettingsScreenKt.createSettingsTextState();
            case 12:
                return ShotUiKt.onDismissShotStrip();
            case 13:
                return ShotUiKt.onAllowShot();
            default:
                return ShotUiKt.onDeclineConsent();
        }
    }
}
