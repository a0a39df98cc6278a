/*
 * A no-argument navigation callback that hands its DeckNav to one of fourteen static handlers
 * chosen by kind. Kind 0 opens the editor, 1 goes back, and 2 opens settings. Kinds 3 through 10
 * open the profiles, macros, scripts, cast, pairing, panel editor, library and help screens in
 * that order. Kind 11 calls reportScriptOutcome and 12 calls openProfilePicker, while any value
 * outside 0 to 12 falls to reportMacroOutcome.
 */
package fun.harshit.keeldeck.ui;

// Navigation callbacks sharing one DeckNav; kind selects the target.
public final class DeckNavSupplier implements T3.a_2 {
  /**
   * The caller supplies this and nothing checks its range, so a mistyped value runs the default
   * branch instead of failing.
   */
  public final int kind;

  public final DeckNav nav;

  public DeckNavSupplier(final DeckNav nav, final int switching_field) {
    this.nav = nav;
    this.kind = switching_field;
  }

  @Override
  public final Object invoke() {
    switch (this.kind) {
    case 0:
      {
        return DeckScreenKt$DeckScreen$10.openEditor(this.nav);
      }
    case 1:
      {
        return DeckChromeKt.goBack(this.nav);
      }
    case 2:
      {
        return DeckChromeKt.openSettings(this.nav);
      }
    case 3:
      {
        return DeckScreenKt.openProfiles(this.nav);
      }
    case 4:
      {
        return DeckScreenKt.openMacros(this.nav);
      }
    case 5:
      {
        return DeckScreenKt.openScripts(this.nav);
      }
    case 6:
      {
        return DeckScreenKt.openCast(this.nav);
      }
    case 7:
      {
        return DeckScreenKt.openPairing(this.nav);
      }
    case 8:
      {
        return DeckScreenKt.openPanelEditor(this.nav);
      }
    case 9:
      {
        return DeckScreenKt.openLibrary(this.nav);
      }
    case 10:
      {
        return DeckScreenKt.openHelp(this.nav);
      }
    case 11:
      {
        return MacroScreensKt.reportScriptOutcome(this.nav);
      }
    case 12:
      {
        return ProfileEditorKt.openProfilePicker(this.nav);
      }
    default:
      {
        return ScriptScreensKt.reportMacroOutcome(this.nav);
      }
    }
  }
}
