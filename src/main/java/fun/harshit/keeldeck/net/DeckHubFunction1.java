/*
 * Binds an In value to one of three DeckHub calls, so that the function's single argument is
 * passed as the second parameter next to that fixed hub.
 */
package fun.harshit.keeldeck.net;

import fun.harshit.keeldeck.proto.In;

import functions.OneArgFunction;

public final class DeckHubFunction1 implements OneArgFunction {
    // Selects which DeckHub call invoke() makes.
    public final int kind;
    public final In hub;

    public DeckHubFunction1(In i, int k) {
        this.kind = k;
        this.hub = i;
    }

    @Override
    public final Object invoke(Object arg) {
        // Kind 0 expects an AgentRecord, while kind 1 and every other kind expect a Run.
        switch (kind) {
            case 0:
                return DeckHub.applyPairedRecord(hub, (AgentRecord) arg);
            case 1:
                return DeckHub.appendRunLog(hub, (Run) arg);
            default:
                return DeckHub.applyRunEnded(hub, (Run) arg);
        }
    }
}
