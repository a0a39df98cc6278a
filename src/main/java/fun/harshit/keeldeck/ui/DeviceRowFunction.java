/*
 * Binds a row click callback to one DeviceRow. When invoked, it passes both to one of three
 * PairScreensKt handlers, chosen by mode.
 */
package fun.harshit.keeldeck.ui;

import functions.NoArgFunction;
import functions.OneArgFunction;

public final class DeviceRowFunction implements NoArgFunction {
    public final int mode;
    public final OneArgFunction onClick;
    public final DeviceRow row;

    public DeviceRowFunction(OneArgFunction onClick, DeviceRow row, int mode) {
        this.mode = mode;
        this.onClick = onClick;
        this.row = row;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        // Mode 0 opens, mode 1 reconnects, and mode 2 or any other value selects. All three
        // receive the same callback and row.
        switch (this.mode) {
            case 0:
                return PairScreensKt$DevicesContent$2$1$1.openDevice(this.onClick, this.row);
            case 1:
                return PairScreensKt$DevicesContent$2$1$1$1$2.reconnectDevice(this.onClick, this.row);
            default:
                return PairScreensKt$DevicesContent$2$1$1$1$2.selectDevice(this.onClick, this.row);
        }
    }
}
