/*
 * Applies one page-related change as a one-argument callback bound to the Page given at
 * construction. Tags 0 and 8 take a Profile argument, and every other tag takes a second Page.
 * Each branch passes the stored page together with the argument to the function the tag selects
 * and returns its result.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.model.Page;
import fun.harshit.keeldeck.model.Profile;

import functions.OneArgFunction;

public final class PageProfileHandler implements OneArgFunction {
    public final Page page;
    // selects which page update invoke() applies
    public final int tag;

    public PageProfileHandler(Page page, int i) {
        this.tag = i;
        this.page = page;
    }

    @Override // functions.OneArgFunction
    public final Object invoke(Object obj) {
        // Tags 1 to 6 use ProfileEditorScreen$4$3$1$6 helpers, while tags 7 and 8 and the default
        // use buttonPane helpers. An out-of-range tag such as 10 lands on clearButtons rather than
        // failing.
        switch (this.tag) {
            case 0:
                Profile p1 = (Profile) obj;
                return ProfileEditorKt$ProfileEditorScreen$4$3$1$6.replacePage(this.page, p1);
            case 1:
                Page part = (Page) obj;
                return ProfileEditorKt$ProfileEditorScreen$4$3$1$6.applyColumns(this.page, part);
            case 2:
                Page part2 = (Page) obj;
                return ProfileEditorKt$ProfileEditorScreen$4$3$1$6.applyRows(this.page, part2);
            case 3:
                Page part3 = (Page) obj;
                return ProfileEditorKt$ProfileEditorScreen$4$3$1$6.applyIcon(this.page, part3);
            case 4:
                Page part4 = (Page) obj;
                return ProfileEditorKt$ProfileEditorScreen$4$3$1$6.applyColor(this.page, part4);
            case 5:
                Page part5 = (Page) obj;
                return ProfileEditorKt$ProfileEditorScreen$4$3$1$6.applyLabel(this.page, part5);
            case 6:
                Page part6 = (Page) obj;
                return ProfileEditorKt$ProfileEditorScreen$4$3$1$6.applyLayout(this.page, part6);
            case 7:
                Page part7 = (Page) obj;
                return ProfileEditorKt$ProfileEditorScreen$buttonPane$1.mergeButtons(this.page, part7);
            // Tag 8 is the second Profile branch. Giving it a Page, or giving tag 7 a Profile,
            // throws ClassCastException.
            case 8:
                Profile p = (Profile) obj;
                return ProfileEditorKt$ProfileEditorScreen$buttonPane$1.withButtonPage(this.page, p);
            default:
                Page part8 = (Page) obj;
                return ProfileEditorKt$ProfileEditorScreen$buttonPane$1.clearButtons(this.page, part8);
        }
    }
}
