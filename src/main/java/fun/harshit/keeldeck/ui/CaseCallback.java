/*
 * Bundles two captured objects with a caseIndex so that one one-argument callback type can serve
 * eleven UI handlers across the case, deck, settings, cast, macro, pair and profile screens.
 * invoke casts first, second and the incoming argument to the types that the chosen case expects.
 * The caller must build each instance with objects that match its case, because a mismatch only
 * surfaces as a ClassCastException when invoke runs.
 */
package fun.harshit.keeldeck.ui;

import android.content.Context;
import android.view.View;

import fun.harshit.keeldeck.DeckPrefs;
import fun.harshit.keeldeck.logic.TestCase;
import fun.harshit.keeldeck.model.Page;
import fun.harshit.keeldeck.model.Profile;
import fun.harshit.keeldeck.net.DeckHub;

import functions.NoArgFunction;
import functions.OneArgFunction;

import java.util.List;

import uistate.ChangeEvent;
import uistate.ComposeLambda;
import widgets.CastWindow;

public final class CaseCallback implements OneArgFunction {
    public final int caseIndex;
    /**
     * Holds a different type per case, such as a TestCase, DeckPrefs, Context, View, DeckHub,
     * DeckNav, Page or ComposeLambda.
     */
    public final Object first;
    public final Object second;

    public CaseCallback(Object obj, int i, Object obj2) {
        this.caseIndex = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Fixes caseIndex to 8 and stores the String in second and the lambda in first, which matches
     * the casts in case 8.
     */
    public CaseCallback(String str, ComposeLambda composeLambda) {
        this.caseIndex = 8;
        this.second = str;
        this.first = composeLambda;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (caseIndex) {
            case 0:
                return DataPanelKt$CaseCard$1.describeCase((TestCase) this.first, (String) this.second, (CastWindow) obj);
            case 1:
                // Unboxes the argument as a Boolean, so a null argument here or in case 2 throws
                // NullPointerException.
                return DeckScreenKt$DeckBody$6.storePanelCollapsed((DeckPrefs) this.first, (Profile) this.second, ((Boolean) obj).booleanValue());
            case 2:
                return SettingsScreenKt$SettingsContent$1$1$4.setToggle((DeckPrefs) this.first, (ComposeLambda) this.second, ((Boolean) obj).booleanValue());
            case 3:
                return CastScreenKt.keepScreenAndLockEffect((Context) this.first, (View) this.second, (ChangeEvent) obj);
            case 4:
                return CastScreenKt.orientationEffect((Context) this.first, (ComposeLambda) this.second, (ChangeEvent) obj);
            case 5:
                return CastScreenKt.keepScreenOnEffect((View) this.first, (ComposeLambda) this.second, (ChangeEvent) obj);
            case 6:
                // The incoming String sits between the hub and the lambda in this call, while case
                // 7 passes it last, so the argument order follows each target method.
                return DeckScreenKt.pinProfile((DeckHub) this.first, (String) obj, (ComposeLambda) this.second);
            case 7:
                return DeckScreenKt.openProfileAndClose((DeckNav) this.first, (ComposeLambda) this.second, (String) obj);
            case 8:
                List list = (List) obj;
                return MacroScreensKt.insertTextIntoEvents((String) this.second, list, (ComposeLambda) this.first);
            case 9:
                return PairScreensKt.selectAndConnect((DeckHub) this.first, (NoArgFunction) this.second, (String) obj);
            // Catches 10 and any other unlisted index and passes the argument as a Profile.
            default:
                return ProfileEditorKt.profileEditorUpdatePage((Page) this.first, (OneArgFunction) this.second, (Profile) obj);
        }
    }
}
