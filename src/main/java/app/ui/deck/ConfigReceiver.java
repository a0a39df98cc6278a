/*
 * Broadcast receiver that, on any intent, re-reads whether power save mode is on and stores the
 * result in the shared animator scale state. The intent's contents are ignored.
 */
package app.ui.deck;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ConfigReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        AnimationSettings.animatorScaleState.setValue(AnimationSettings.isPowerSaveMode());
    }
}
