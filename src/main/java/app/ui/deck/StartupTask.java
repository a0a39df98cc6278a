package app.ui.deck;

import android.content.Context;

public final class StartupTask implements Runnable {
    public final int mode;
    public final Context context;

    public StartupTask(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Modes 1 and 2 were androidx.profileinstaller's own startup code, merged into this class by
        // the shrinker; that library runs them itself.
        if (this.mode == 0) {
            ThemeSettings.INSTANCE.startThemeSync(this.context);
        }
    }
}
