// Stand-in for the suite's sign-in. Signing in belongs to another app of the suite, so this class
// only reads the shared Bearer token from a setting: Prefs(ctx, "suite"), key "token".
package app.events

import android.content.Context

/** The suite's shared identity: the Bearer token the deck's backends accept. */
public class SuiteIdentity(ctx: Context) {
    private val prefs = Prefs(ctx, "suite")

    /** The current token, or null when there is none. */
    public fun token(): String? = prefs.getString("token")?.takeIf { it.isNotBlank() }

    /**
     * Find or refresh the suite's token. The sign-in app would hand one over; this stand-in has
     * nothing to ask, so [token] stays whatever the setting holds.
     */
    public fun signIn() {}

    public companion object {
        /** The same step as [signIn], in the form the cast client calls it. */
        public fun searchProviders(identity: SuiteIdentity): Unit = identity.signIn()
    }
}
