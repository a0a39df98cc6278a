/*
 * Holds only a mode and applies one of twenty-six single-argument functions to whatever value
 * invoke receives. It captures no other state, so one instance per mode can be reused across
 * calls.
 */
package fun.harshit.keeldeck.ui;

import layout.ButtonModel;

import fun.harshit.keeldeck.logic.IconCatalog;
import fun.harshit.keeldeck.model.Button;
import fun.harshit.keeldeck.model.KvKey;
import fun.harshit.keeldeck.model.Trigger;

import icons.IconRef;
import widgets.CastWindow;

import java.util.List;

import functions.OneArgFunction;
import uistate.ChangeEvent;

public final class UiMapperFunction implements OneArgFunction {
    /**
     * The mode is the only stored value, so two instances with the same mode behave the same way.
     */
    public final int mode;

    public UiMapperFunction(int mode) {
        this.mode = mode;
    }

    @Override // functions.OneArgFunction
    public final Object invoke(Object value) {
        // Input types by mode: 0, 5 to 9, 11 and 23 take a String; 1 takes an IconCatalog entry; 2
        // to 4 take a List; 10 takes a Trigger; 12 and 13 take a CastWindow; 14 to 17 take an
        // IconRef; 18 takes a ButtonModel; 19 to 22 take a Button; and 24 takes a KvKey.
        // Everything from 25 up, and any negative value, casts the input to ChangeEvent. Passing
        // the wrong type throws ClassCastException.
        switch (this.mode) {
            case 0:
                return CastScreenKt$CastScreen$viewer$1.controlCast((String) value);
            case 1:
                return EditorPartsKt$IconPicker$1.entryName((IconCatalog.Entry) value);
            case 2:
                return MacroScreensKt$MacroEditorScreen$4$4$1$3$1$1.tightenWaits((List) value);
            // Modes 2, 3 and 4 all pass the same List to sibling functions, so swapping these mode
            // numbers compiles cleanly but changes which transformation is applied.
            case 3:
                return MacroScreensKt$MacroEditorScreen$4$4$1$3$1$1.shrinkEvents((List) value);
            case 4:
                return MacroScreensKt$MacroEditorScreen$4$4$1$3$1$1.stretchEvents((List) value);
            case 5:
                return PanelEditorKt$PanelEditor$1.kindLabel((String) value);
            case 6:
                return PanelEditorKt$WidgetEditor$1.kindLabel((String) value);
            case 7:
                return PanelEditorKt$WidgetEditor$1.viewLabel((String) value);
            case 8:
                return PanelEditorKt$WidgetEditor$1.automaticLabel((String) value);
            case 9:
                return ProfileEditorKt$ButtonEditor$1$28$1.unchangedIfEmpty((String) value);
            case 10:
                return ScriptScreensKt$ScriptsContent$1$1$1.describeTrigger((Trigger) value);
            case 11:
                return CastScreenKt.selectCastWindow((String) value);
            case 12:
                return CastUiKt.invokeViewerDescription((CastWindow) value);
            case 13:
                return CastUiKt.invokeStateCardSemantics((CastWindow) value);
            case 14:
                return DeckIcons.buildMonitorPath((IconRef) value);
            case 15:
                return DeckIcons.buildRecordPath((IconRef) value);
            case 16:
                return DeckIcons.buildFitPath((IconRef) value);
            case 17:
                return DeckIcons.buildCodePath((IconRef) value);
            case 18:
                return DeckScreenKt.gridCells((ButtonModel) value);
            case 19:
                return DeckScreenKt.rowSortKeyAlt((Button) value);
            // Modes 19 to 22 each derive a different value from the same Button; the caller's mode
            // alone decides which one is returned.
            case 20:
                return DeckScreenKt.columnSortKey((Button) value);
            case 21:
                return DeckScreenKt.rowSortKey((Button) value);
            case 22:
                return DeckScreenKt.colSortKeyStrip((Button) value);
            case 23:
                return EditorPartsKt.capitalizeFirst((String) value);
            case 24:
                return PanelEditorKt.keyLine((KvKey) value);
            default:
                return SettingsScreenKt.changeSettings((ChangeEvent) value);
        }
    }
}
