/*
 * Adapts a one-argument callback that receives a String into one of four edits on a button state,
 * chosen by caseIndex. The captured state, callback, button and position are passed unchanged,
 * followed by the incoming String.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.model.Button;
import fun.harshit.keeldeck.model.ButtonState;

import functions.OneArgFunction;

public final class ButtonStateCallback implements OneArgFunction {
    public final Button button;
    public final OneArgFunction callback;
    /**
     * Selects the target in invoke: 0 is setColor, 1 is setIcon, 2 is setLabel, and any other
     * value, such as 3 or -1, is setWhen.
     */
    public final int caseIndex;
    public final int position;
    public final ButtonState state;

    /**
     * The last two ints go to different fields: i becomes position and i2 becomes caseIndex.
     */
    public ButtonStateCallback(ButtonState buttonState, OneArgFunction oneArgFunction, Button button, int i, int i2) {
        this.caseIndex = i2;
        this.state = buttonState;
        this.callback = oneArgFunction;
        this.button = button;
        this.position = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast runs before the switch, so a non-String argument throws ClassCastException in
        // every case, while null passes through to the chosen method.
        String str = (String) obj;
        switch (caseIndex) {
            case 0:
                return ProfileEditorKt$ButtonEditor$1$28$1.setColor(this.state, this.callback, this.button, this.position, str);
            case 1:
                return ProfileEditorKt$ButtonEditor$1$28$1.setIcon(this.state, this.callback, this.button, this.position, str);
            case 2:
                return ProfileEditorKt$ButtonEditor$1$28$1.setLabel(this.state, this.callback, this.button, this.position, str);
            default:
                return ProfileEditorKt$ButtonEditor$1$28$1.setWhen(this.state, this.callback, this.button, this.position, str);
        }
    }
}
