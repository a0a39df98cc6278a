package app.ui.deck;

import android.content.Context;

import diagnostics.DiagnosticsCallback;
import startup.DirectExecutor;
import startup.ProfileWriter;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class StartupTask implements Runnable {
    public final int mode;
    public final Context context;

    public StartupTask(Context context, int i) {
        this.mode = i;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                ThemeSettings.INSTANCE.startThemeSync(this.context);
                break;
            case 1:
                // Core size 0 with an unbounded queue runs mode 2 on one worker thread that ends
                // when idle, keeping the profile write off this thread.
                new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new StartupTask(this.context, 2));
                break;
            // Any mode other than 0 or 1 starts the profile write on the calling thread.
            default:
                DirectExecutor executor = new DirectExecutor(0);
                DiagnosticsCallback callback = ProfileWriter.DEFAULT_CALLBACK;
                ProfileWriter.writeProfile(this.context, executor, callback, false);
                break;
        }
    }
}
