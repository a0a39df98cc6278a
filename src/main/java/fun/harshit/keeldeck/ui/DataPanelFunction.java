/*
 * Captures a title, an Sz value and a padding int and hands them to one of three test-case views
 * when a composer invokes it with a Composer and an Integer.
 */
package fun.harshit.keeldeck.ui;

import functions.TwoArgFunction;

import uistate.Composer;

public final class DataPanelFunction implements TwoArgFunction {
    public final int caseIndex;
    public final Sz sizes;
    public final int padding;
    public final String title;

    /**
     * i sets padding and i2 sets caseIndex.
     */
    public DataPanelFunction(String str, Sz sz, int i, int i2) {
        this.caseIndex = i2;
        this.title = str;
        this.sizes = sz;
        this.padding = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both casts and the unboxing run before the switch, so a bad argument fails whatever the
        // case.
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        switch (caseIndex) {
            case 0:
                return DataPanelKt.testCasesView(this.title, this.sizes, this.padding, composer, intValue);
            case 1:
                return DataPanelKt.testCasesViewDeferred(this.title, this.sizes, this.padding, composer, intValue);
            // Any index other than 0 or 1 goes to testCasesViewLater.
            default:
                return DataPanelKt.testCasesViewLater(this.title, this.sizes, this.padding, composer, intValue);
        }
    }
}
