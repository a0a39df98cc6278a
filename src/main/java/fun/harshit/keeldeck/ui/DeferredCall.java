/*
 * Defers one of a dozen screen actions until invoke runs, keeping its inputs in four untyped slots
 * plus a mode number. Three general constructors place their arguments into the slots in different
 * orders. A fourth fixes the mode at 10 for the library picker. Type checking happens only at
 * invoke time, through casts chosen per mode.
 */
package fun.harshit.keeldeck.ui;

import android.content.Context;

import fun.harshit.keeldeck.logic.ActionKind;
import fun.harshit.keeldeck.logic.ShotReceipt;
import fun.harshit.keeldeck.model.Action;
import fun.harshit.keeldeck.model.Library;
import fun.harshit.keeldeck.model.Page;
import fun.harshit.keeldeck.model.Profile;
import fun.harshit.keeldeck.model.Widget;
import fun.harshit.keeldeck.net.DeckHub;

import java.util.List;

import async.WorkScope;
import functions.Function3;
import functions.NoArgFunction;
import functions.OneArgFunction;
import uistate.ComposeLambda;
import uistate.ComposeValue;
import uistate.EventCallback;

// The mode picks the screen callback; each mode reads the four slots with its own types.
public final class DeferredCall implements NoArgFunction {
    /**
     * Values 0 to 10 each select a branch; 11 and every other value fall to the default branch.
     */
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * This overload stores its second argument in third and its third argument in second. Java
     * picks among the three general overloads by the static argument types, so changing a declared
     * type at a call site can silently route values into other slots.
     */
    public DeferredCall(Object first, ComposeLambda third, ComposeLambda second, Object fourth, int mode) {
        this.mode = mode;
        this.first = first;
        this.third = third;
        this.second = second;
        this.fourth = fourth;
    }

    /**
     * Here the fourth parameter fills third and the third fills fourth, so a call such as (a, b,
     * c, lambda, m) stores lambda in third and c in fourth.
     */
    public DeferredCall(Object first, Object second, Object fourth, ComposeLambda third, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
        this.third = third;
    }

    /**
     * Used when no argument is statically a ComposeLambda; the first argument lands in third. For
     * mode 6, new DeferredCall(profile, hub, scope, value, 6) puts profile in third and hub in
     * first, which matches the casts in that branch.
     */
    public DeferredCall(Object third, Object first, Object second, Object fourth, int mode) {
        this.mode = mode;
        this.third = third;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
    }

    /**
     * Fixed at mode 10, so the library, the callback and two state holders land in first, second,
     * third and fourth, the slots pickFromLibrary reads.
     */
    public DeferredCall(Library library, OneArgFunction callback, ComposeLambda firstState, ComposeLambda secondState) {
        this.mode = 10;
        this.first = library;
        this.second = callback;
        this.third = firstState;
        this.fourth = secondState;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        // A slot whose contents do not fit the cast for the current mode throws ClassCastException
        // only at this point, not at construction. Modes 5 and 6 read first and third with swapped
        // types, one expecting Profile and DeckHub, the other DeckHub and Profile.
        switch (this.mode) {
            case 0:
                return CastScreenKt$CastScreen$viewer$1.clearViewer((ComposeLambda) this.third, (EventCallback) this.first, (EventCallback) this.second, (EventCallback) this.fourth);
            case 1:
                return EditorPartsKt$HotkeyEditor$1$5.updateHotkey((OneArgFunction) this.third, (List) this.first, (String) this.second, (List) this.fourth);
            case 2:
                {
                    // Mode 2 reads fourth as the ActionKind, while second holds the List and third
                    // the state holder.
                    ActionKind kind = (ActionKind) this.fourth;
                    return EditorPartsKt$StepsEditor$1$2.addStep((OneArgFunction) this.first, (List) this.second, kind, (ComposeLambda) this.third);
                }
            case 3:
                {
                    // Mode 3 reads its String from first, and its Widget from fourth.
                    String text = (String) this.first;
                    return PanelEditorKt$WidgetEditor$1$2$6.updateWidget((OneArgFunction) this.second, (Widget) this.fourth, (ComposeLambda) this.third, text);
                }
            case 4:
                return ProfileEditorKt$GridEditor$1$1$1.editPage((Function3) this.first, (ComposeLambda) this.third, (ComposeLambda) this.second, (Page) this.fourth);
            case 5:
                return ProfileEditorKt$ProfileEditorScreen$4$2.saveProfile((DeckHub) this.third, (Profile) this.first, (WorkScope) this.second, (NoArgFunction) this.fourth);
            case 6:
                return ProfileEditorKt$ProfileEditorScreen$4$2.pushProfile((Profile) this.third, (DeckHub) this.first, (WorkScope) this.second, (ComposeValue) this.fourth);
            case 7:
                return ProfileEditorKt$ProfileEditorScreen$4$3$1$6.applyProfileEdits((Profile) this.first, (ComposeLambda) this.third, (ComposeLambda) this.second, (ComposeLambda) this.fourth);
            case 8:
                return ShotUiKt$ShotReceiptCard$1.openReceipt((NoArgFunction) this.third, (Context) this.first, (ShotReceipt) this.second, (WorkScope) this.fourth);
            case 9:
                return EditorPartsKt.slotActionSelected((Action) this.first, (OneArgFunction) this.second, (String) this.fourth, (ComposeLambda) this.third);
            case 10:
                return ProfileEditorKt.pickFromLibrary((Library) this.first, (OneArgFunction) this.second, (ComposeLambda) this.third, (ComposeLambda) this.fourth);
            default:
                // The default also catches out-of-range modes; it reads first as DeckHub and
                // second as Profile, so a stray mode usually fails on those casts.
                return ProfileEditorKt.profileEditorScreenSave((DeckHub) this.first, (Profile) this.second, (NoArgFunction) this.fourth, (ComposeLambda) this.third);
        }
    }
}
