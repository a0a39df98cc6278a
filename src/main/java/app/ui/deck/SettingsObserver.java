/*
 * Content observer that, on any change notification, re-reads the system animator duration scale
 * and writes it into the shared animator scale value.
 */
package app.ui.deck;

import android.database.ContentObserver;
import android.os.Handler;

public final class SettingsObserver extends ContentObserver {
    @Override
    public final void onChange(boolean z) {
        AnimationSettings.animatorScale.setFloatValue(AnimationSettings.getAnimatorDurationScale());
    }

    public SettingsObserver(Handler handler) {
        super(handler);
    }
}
