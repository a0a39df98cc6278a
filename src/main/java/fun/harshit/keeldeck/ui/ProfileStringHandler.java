/*
 * Pairs a stored string with an argument object and forwards both to one of six helpers chosen by
 * tag. Tags 0, 1 and 2 and the default take a Profile, tag 3 a Page and tag 4 a CastWindow. The
 * result of the chosen helper is returned as is.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.model.Page;
import fun.harshit.keeldeck.model.Profile;

import widgets.CastWindow;

import functions.OneArgFunction;

public final class ProfileStringHandler implements OneArgFunction {
    /**
     * Passed as the string argument of whichever helper the tag selects; this class never reads
     * its contents.
     */
    public final String id;
    // selects which profile callback invoke() forwards to
    public final int tag;

    public ProfileStringHandler(String str, int i) {
        this.tag = i;
        this.id = str;
    }

    @Override // functions.OneArgFunction
    public final Object invoke(Object obj) {
        // Argument order is not uniform. withName, withTags, removePage and withActivePage take
        // the object first and the string second, while renamePage and withCastTitle take the
        // string first.
        switch (this.tag) {
            case 0:
                Profile p = (Profile) obj;
                String str = this.id;
                return ProfileEditorKt$ProfileEditorScreen$4$3$1$3.withName(p, str);
            case 1:
                Profile p2 = (Profile) obj;
                String str2 = this.id;
                return ProfileEditorKt$ProfileEditorScreen$4$3$1$3.withTags(p2, str2);
            case 2:
                Profile p3 = (Profile) obj;
                String str3 = this.id;
                return ProfileEditorKt$ProfileEditorScreen$4$3$1$6.removePage(p3, str3);
            case 3:
                Page p4 = (Page) obj;
                String str4 = this.id;
                return ProfileEditorKt$ProfileEditorScreen$4$3$1$6.renamePage(str4, p4);
            case 4:
                CastWindow p5 = (CastWindow) obj;
                String str5 = this.id;
                return DeckChromeKt.withCastTitle(str5, p5);
            default:
                Profile p6 = (Profile) obj;
                String str6 = this.id;
                return ProfileEditorKt.withActivePage(p6, str6);
        }
    }
}
