/*
 * Routes a no-argument invoke() to one of seven static targets, chosen by the kind fixed at
 * construction, and returns whatever that target returns.
 */
package fun.harshit.keeldeck;

import functions.NoArgFunction;

public final class DispatchFunction0 implements NoArgFunction {
    // Selects which target invoke() calls.
    public final int kind;

    public DispatchFunction0(int k) {
        this.kind = k;
    }

    @Override
    public final Object invoke() {
        // Cases 0 through 5 map one to one, and any other kind, including a negative one, falls
        // through to ShotRunner.sharedClient().
        switch (kind) {
            case 0:
                return ShotRunner$start$1.currentTime();
            case 1:
                return Deck.requireSettings();
            case 2:
                return Deck.requireStore();
            case 3:
                return Deck.requireHub();
            case 4:
                return Deck.INSTANCE.getSettings().getHaptics();
            case 5:
                return ShotRunner.sharedIdentity();
            default:
                return ShotRunner.sharedClient();
        }
    }
}
