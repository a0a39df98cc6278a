/*
 * Dispatches a single-argument UI update to one of thirty helpers, each receiving the argument and
 * the stored ComposeLambda. Tags 0 to 28 each have a case and every other value reaches
 * updateCodeInput, so the tag chosen at construction fixes both the helper and the argument type
 * it expects. Most branches take a String. The exceptions are tag 0 (TextLayoutInfo), tags 5 and
 * 24 (Integer), tags 6, 7 and 14 (List), tag 13 (ScriptState) and tags 16, 22 and 23 (Boolean).
 */
package fun.harshit.keeldeck.ui;

import java.util.List;

import layout.TextLayoutInfo;
import theme.ScriptState;
import uistate.ComposeLambda;

import functions.OneArgFunction;

public final class ScreenActionRouter implements OneArgFunction {
    public final ComposeLambda state;
    // selects which screen callback invoke() forwards to
    public final int tag;

    /**
     * The tag comes first here. For example, new ScreenActionRouter(19, s).invoke("8080") calls
     * CastScreenKt.updatePortText("8080", s).
     */
    public ScreenActionRouter(int i, ComposeLambda composeLambda) {
        this.tag = i;
        this.state = composeLambda;
    }

    @Override // functions.OneArgFunction
    public final Object invoke(Object obj) {
        // Most helpers take the value first and the ComposeLambda second. Tags 0, 13, 16, 22 and
        // 23 pass the ComposeLambda first instead.
        switch (this.tag) {
            case 0:
                return DataPanelKt$ExpandableText$1$2.onTextLayout(this.state, (TextLayoutInfo) obj);
            case 1:
                String oid = (String) obj;
                return EditorPartsKt$IconPicker$1.updateQuery(oid, this.state);
            case 2:
                String oid2 = (String) obj;
                return EditorPartsKt$IconPicker$1.selectIcon(oid2, this.state);
            case 3:
                String id = (String) obj;
                return MacroScreensKt$MacroEditorScreen$4$4$1$1$1.updateMacroName(id, this.state);
            case 4:
                String actionId = (String) obj;
                return MacroScreensKt$MacroEditorScreen$4$4$1$2$1.updateDelayText(actionId, this.state);
            case 5:
                // The Integer is passed boxed without unboxing, as it is for tag 24, so a null
                // value reaches the helper rather than failing here.
                return MacroScreensKt$MacroEditorScreen$4$4$1$2$1.updateDelay((Integer) obj, this.state);
            case 6:
                List payload = (List) obj;
                return MacroScreensKt$MacroEditorScreen$4$4$1$4$1.replaceSteps(payload, this.state);
            case 7:
                List payload2 = (List) obj;
                return MacroScreensKt$MacroEditorScreen$4$4$1$4$1.appendSteps(payload2, this.state);
            case 8:
                String id2 = (String) obj;
                return MacroScreensKt$MacroEditorScreen$5$3.updateRenameText(id2, this.state);
            case 9:
                String id3 = (String) obj;
                return MacroScreensKt$MacroEditorScreen$6$3.updateImportText(id3, this.state);
            case 10:
                String t = (String) obj;
                return PairScreensKt$PairContent$1.updatePairCode(t, this.state);
            case 11:
                String profileId = (String) obj;
                return ProfileEditorKt$ProfileEditorScreen$4$3$1$6.selectPage(profileId, this.state);
            case 12:
                String it = (String) obj;
                return ProfileEditorKt$ProfilesScreen$1$3.updateProfileSearch(it, this.state);
            case 13:
                return ScriptScreensKt$ScriptEditorScreen$codePanel$1$1.updateCode(this.state, (ScriptState) obj);
            case 14:
                List payload3 = (List) obj;
                return ScriptScreensKt$ScriptEditorScreen$settingsPanel$1.updateTriggers(payload3, this.state);
            case 15:
                String text = (String) obj;
                return ScriptScreensKt$ScriptEditorScreen$settingsPanel$1$1.updateDescription(text, this.state);
            case 16:
                // Tags 16, 22 and 23 unbox with booleanValue(), so a null Boolean throws
                // NullPointerException here instead of reaching the helper.
                Boolean on = (Boolean) obj;
                return ScriptScreensKt$ScriptEditorScreen$settingsPanel$1$1.updateEnabled(this.state, on.booleanValue());
            case 17:
                String id4 = (String) obj;
                return SettingsScreenKt$ReportGroup$1.updateReportText(id4, this.state);
            case 18:
                String it2 = (String) obj;
                return CastScreenKt.updateHostText(it2, this.state);
            case 19:
                String t2 = (String) obj;
                return CastScreenKt.updatePortText(t2, this.state);
            case 20:
                String s = (String) obj;
                return CastScreenKt.updateNameText(s, this.state);
            case 21:
                String id5 = (String) obj;
                return MacroScreensKt.updateMacroFilter(id5, this.state);
            case 22:
                Boolean bool = (Boolean) obj;
                return MacroScreensKt.setRecordEnabled(this.state, bool.booleanValue());
            case 23:
                Boolean bool2 = (Boolean) obj;
                return MacroScreensKt.setLoopEnabled(this.state, bool2.booleanValue());
            case 24:
                Integer p = (Integer) obj;
                return PairScreensKt.selectPairTab(p, this.state);
            case 25:
                String s2 = (String) obj;
                return PairScreensKt.updateHostInput(s2, this.state);
            case 26:
                String profileId2 = (String) obj;
                return PairScreensKt.updatePortInput(profileId2, this.state);
            case 27:
                String it3 = (String) obj;
                return PairScreensKt.updateTokenInput(it3, this.state);
            case 28:
                String profileId3 = (String) obj;
                return PairScreensKt.updateNameInput(profileId3, this.state);
            // Any tag above 28, or any negative tag, ends here and casts the argument to String
            // for updateCodeInput.
            default:
                String s3 = (String) obj;
                return PairScreensKt.updateCodeInput(s3, this.state);
        }
    }
}
