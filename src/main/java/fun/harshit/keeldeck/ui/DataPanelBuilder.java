/*
 * Defers building a data panel until a composer calls back with a Composer and an Integer. Every
 * captured field reaches the target unchanged, and caseIndex only chooses between panelPane and
 * dataPanel.
 */
package fun.harshit.keeldeck.ui;

import geometry.Modifier;

import fun.harshit.keeldeck.model.Panel;

import functions.TwoArgFunction;

import java.util.Map;

import uistate.Composer;

public final class DataPanelBuilder implements TwoArgFunction {
    public final int caseIndex;
    public final boolean enabled;
    public final int height;
    public final String key;
    public final Modifier format;
    public final Panel panel;
    public final Map values;
    public final int width;

    /**
     * The final int i3 sets caseIndex, while i and i2 become width and height.
     */
    public DataPanelBuilder(Panel panel, Map map, String str, Modifier modifier, boolean z, int i, int i2, int i3) {
        this.caseIndex = i3;
        this.panel = panel;
        this.values = map;
        this.key = str;
        this.format = modifier;
        this.enabled = z;
        this.width = i;
        this.height = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (caseIndex) {
            case 0:
                // The second argument is unboxed as an Integer, so null or another type fails in
                // either case.
                return DataPanelKt.panelPane(this.panel, this.values, this.key, this.format, this.enabled, this.width, this.height, (Composer) obj, ((Integer) obj2).intValue());
            // Any caseIndex other than 0 renders through dataPanel.
            default:
                return DataPanelKt.dataPanel(this.panel, this.values, this.key, this.format, this.enabled, this.width, this.height, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
