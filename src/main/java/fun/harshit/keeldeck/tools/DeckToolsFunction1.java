/*
 * Maps a kind number to one DeckTools function, so that each tool or text helper can be passed
 * around as a one-argument function. Kinds 0 to 13 and 25 to 28 take a JsonObject of arguments,
 * and so does the default branch. Kinds 14 to 24 instead take a single Trigger, LogLine, Button,
 * Page, Profile, Macro, MatchRule, String, Script or Run. Kind 29, and any larger or negative
 * kind, runs runScriptTool.
 */
package fun.harshit.keeldeck.tools;

import functions.OneArgFunction;

import fun.harshit.keeldeck.model.Button;
import fun.harshit.keeldeck.model.Macro;
import fun.harshit.keeldeck.model.MatchRule;
import fun.harshit.keeldeck.model.Page;
import fun.harshit.keeldeck.model.Profile;
import fun.harshit.keeldeck.model.Script;
import fun.harshit.keeldeck.model.Trigger;
import fun.harshit.keeldeck.net.LogLine;
import fun.harshit.keeldeck.net.Run;

import kotlinx.serialization.json.JsonObject;

public final class DeckToolsFunction1 implements OneArgFunction {
    // Selects which DeckTools call invoke() makes.
    public final int kind;

    public DeckToolsFunction1(int k) {
        this.kind = k;
    }

    @Override
    public final Object invoke(Object arg) {
        // Each branch casts before the call, so passing a Page to kind 16, for example, throws
        // ClassCastException instead of reaching DeckTools.buttonLine.
        switch (kind) {
            case 0:
                return DeckTools.playMacroTool((JsonObject) arg);
            case 1:
                return DeckTools.listRuns((JsonObject) arg);
            case 2:
                return DeckTools.stopRunTool((JsonObject) arg);
            case 3:
                return DeckTools.stateValues((JsonObject) arg);
            case 4:
                return DeckTools.deckStatus((JsonObject) arg);
            case 5:
                return DeckTools.focusState((JsonObject) arg);
            case 6:
                return DeckTools.listAgents((JsonObject) arg);
            case 7:
                return DeckTools.selectPcTool((JsonObject) arg);
            case 8:
                return DeckTools.checkConnection((JsonObject) arg);
            case 9:
                return DeckTools.listProfiles((JsonObject) arg);
            case 10:
                return DeckTools.profileDetail((JsonObject) arg);
            case 11:
                return DeckTools.activeProfile((JsonObject) arg);
            case 12:
                return DeckTools.pinProfile((JsonObject) arg);
            case 13:
                return DeckTools.pressTool((JsonObject) arg);
            // From kind 14 through kind 24 the argument is a model object, a log line or a String
            // instead of a JsonObject.
            case 14:
                return DeckTools.triggerText((Trigger) arg);
            case 15:
                return DeckTools.logLineText((LogLine) arg);
            case 16:
                return DeckTools.buttonLine((Button) arg);
            case 17:
                return DeckTools.pageSummary((Page) arg);
            case 18:
                return DeckTools.profileSummary((Profile) arg);
            case 19:
                return DeckTools.macroLine((Macro) arg);
            case 20:
                return DeckTools.matchRuleLine((MatchRule) arg);
            case 21:
                return DeckTools.warningLine((String) arg);
            // Kinds 21 and 22 both take a String, so mixing up the two kinds raises no cast error
            // and just makes a different DeckTools call.
            case 22:
                return DeckTools.bullet((String) arg);
            case 23:
                return DeckTools.scriptLine((Script) arg);
            case 24:
                return DeckTools.runLine((Run) arg);
            // From kind 25 onward the argument is a JsonObject again.
            case 25:
                return DeckTools.deckSummary((JsonObject) arg);
            case 26:
                return DeckTools.putProfileTool((JsonObject) arg);
            case 27:
                return DeckTools.deleteProfileTool((JsonObject) arg);
            case 28:
                return DeckTools.listScripts((JsonObject) arg);
            // Kind 29 lands here, as does any kind outside 0 to 28.
            default:
                return DeckTools.runScriptTool((JsonObject) arg);
        }
    }
}
