/*
 * Wraps a no-argument action that is stored as three captured objects and a caseIndex, and it runs
 * one of nine editor, settings, cast, data-panel or pairing handlers. Each constructor places its
 * arguments in different fields, so the constructor choice and caseIndex together must match the
 * casts in invoke. If they do not match, a ClassCastException is thrown only when the action
 * fires.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.DeckPrefs;
import fun.harshit.keeldeck.logic.PanelLogic;
import fun.harshit.keeldeck.logic.ScriptTemplates;
import fun.harshit.keeldeck.logic.TestCase;
import fun.harshit.keeldeck.model.Button;
import fun.harshit.keeldeck.net.DeckHub;

import functions.NoArgFunction;
import functions.OneArgFunction;

import uistate.ComposeLambda;

public final class EditorAction implements NoArgFunction {
    public final int caseIndex;
    public final Object first;
    public final Object owner;
    public final Object second;

    /**
     * Stores the second argument in second and the third in first. This order is the reverse of
     * the constructor that takes two ComposeLambda values.
     */
    public EditorAction(Object obj, Object obj2, Object obj3, int i) {
        this.caseIndex = i;
        this.owner = obj;
        this.second = obj2;
        this.first = obj3;
    }

    /**
     * Stores the lambdas in first then second, in the order they are given. Cases 2 to 4 read them
     * in that order.
     */
    public EditorAction(Object obj, ComposeLambda composeLambda, ComposeLambda composeLambda2, int i) {
        this.caseIndex = i;
        this.owner = obj;
        this.first = composeLambda;
        this.second = composeLambda2;
    }

    /**
     * Fixes caseIndex to 6. The NoArgFunction goes to second, the first lambda to first and the
     * second lambda to owner, which is the argument order that disposeCastScreen receives.
     */
    public EditorAction(NoArgFunction noArgFunction, ComposeLambda composeLambda, ComposeLambda composeLambda2) {
        this.caseIndex = 6;
        this.second = noArgFunction;
        this.first = composeLambda;
        this.owner = composeLambda2;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            case 0:
                return EditorPartsKt$IconPicker$1$2.pickCustomAndDismiss((OneArgFunction) this.owner, (NoArgFunction) this.second, (ComposeLambda) this.first);
            case 1:
                // Here first carries the Button and second carries a String, so the argument order
                // differs from the field order.
                return ProfileEditorKt$GridEditor$1$2$2.assignButton((OneArgFunction) this.owner, (Button) this.first, (String) this.second);
            case 2:
                return ScriptScreensKt$ScriptEditorScreen$6.insertSnippetAction((ScriptTemplates.Snippet) this.owner, (ComposeLambda) this.first, (ComposeLambda) this.second);
            case 3:
                return ScriptScreensKt$ScriptEditorScreen$8.applyTemplateAction((ScriptTemplates.Template) this.owner, (ComposeLambda) this.first, (ComposeLambda) this.second);
            case 4:
                return SettingsScreenKt$ReportGroup$1.runReportAction((ReportActions) this.owner, (ComposeLambda) this.first, (ComposeLambda) this.second);
            case 5:
                return SettingsScreenKt$SettingsContent$1.applyPrefsAction((DeckPrefs) this.owner, (NoArgFunction) this.second, (ComposeLambda) this.first);
            case 6:
                return CastScreenKt.disposeCastScreen((NoArgFunction) this.second, (ComposeLambda) this.first, (ComposeLambda) this.owner);
            case 7:
                // second holds the CaseTable and first holds the TestCase.
                return DataPanelKt.copyCaseRow((OneArgFunction) this.owner, (PanelLogic.CaseTable) this.second, (TestCase) this.first);
            // Index 8 and any other unlisted value go to forgetAgent.
            default:
                return PairScreensKt.forgetAgent((DeckHub) this.owner, (String) this.second, (ComposeLambda) this.first);
        }
    }
}
