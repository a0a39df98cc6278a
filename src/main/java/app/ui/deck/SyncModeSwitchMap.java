/*
 * Fills an int table sized by SyncMode.values() with 1, 2 and 3 in slots 0, 1 and 2. Each store
 * sits in its own try that ignores NoSuchFieldError, so a failing store does not stop the others.
 */
package app.ui.deck;

public abstract class SyncModeSwitchMap {
    // Maps SyncMode ordinals to switch case labels.
    public static final int[] $SwitchMap$app$ui$deck$SyncMode;

    static {
        int[] is = new int[SyncMode.values().length];
        try {
            SyncMode mode = SyncMode.Primary;
            is[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SyncMode mode = SyncMode.Primary;
            is[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            SyncMode mode = SyncMode.Primary;
            is[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$ui$deck$SyncMode = is;
    }
}
