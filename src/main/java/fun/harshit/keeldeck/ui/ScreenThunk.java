/*
 * Runs one of four no-argument actions against a stored string and ComposeLambda. Tags 0, 1 and 2
 * pick addPage, duplicatePage and deletePage, and every other tag calls closeEditor.
 */
package fun.harshit.keeldeck.ui;

import uistate.ComposeLambda;

import functions.NoArgFunction;

public final class ScreenThunk implements NoArgFunction {
    public final ComposeLambda state;
    // selects which screen action invoke() runs
    public final int tag;
    public final String id;

    public ScreenThunk(String str, ComposeLambda composeLambda, int i) {
        this.tag = i;
        this.id = str;
        this.state = composeLambda;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        // Each branch passes the id first and the ComposeLambda second. Nothing is taken at call
        // time, so the stored id fixes what every call acts on.
        switch (this.tag) {
            case 0:
                return ProfileEditorKt$ProfileEditorScreen$4$3$1$6.addPage(this.id, this.state);
            case 1:
                return ProfileEditorKt$ProfileEditorScreen$4$3$1$6.duplicatePage(this.id, this.state);
            case 2:
                return ProfileEditorKt$ProfileEditorScreen$4$3$1$6.deletePage(this.id, this.state);
            default:
                return ScriptScreensKt$ScriptEditorScreen$6$1.closeEditor(this.id, this.state);
        }
    }
}
