/*
 * Keeps an Android Context and a selector. On each one-argument invoke it hands the Context and
 * the argument, cast per selector to G_2, Profile or String, to a cast, profile or settings
 * function.
 */
package fun.harshit.keeldeck.ui;

import android.content.Context;

import fun.harshit.keeldeck.model.Profile;

import s0.G_2;

/** Context-bound one-arg forwarder — selector picks the cast, profile or settings handler. */
public final class ContextFunction implements T3.c_2 {
    public final Context context;

    public final int selector;

    public ContextFunction(Context context, int i) {
        this.selector = i;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                return CastScreenKt.startDiscoveryEffect(this.context, (G_2)obj);
            case 1:
                return ProfileEditorKt.profilesScreenShare(this.context, (Profile)obj);
            // Every selector other than 0 or 1 lands here, so the argument must be a String; a
            // null passes the cast.
            default:
                return SettingsScreenKt.handleSettingsText(this.context, (String)obj);
        }
    }
}
