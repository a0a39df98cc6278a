/*
 * Passes two captured objects, an index and the Composer call arguments to either badgeFlow or the
 * deck more-menu recomposition.
 */
package fun.harshit.keeldeck.ui;

import functions.TwoArgFunction;

import java.util.List;
import java.util.Map;

import app.ui.deck.ActionItem;
import uistate.Composer;

public final class DataPanelSection implements TwoArgFunction {
    public final int caseIndex;
    /**
     * Despite the names, in the default case list holds a DeckNav and map holds an ActionItem[].
     * Only case 0 treats them as a List and a Map.
     */
    public final Object list;
    public final Object map;
    public final int index;

    /**
     * The first int is index and the second is caseIndex.
     */
    public DataPanelSection(int i, int i2, Object obj, Object obj2) {
        this.caseIndex = i2;
        this.list = obj;
        this.map = obj2;
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        switch (caseIndex) {
            case 0:
                return DataPanelKt.badgeFlow((List) this.list, (Map) this.map, this.index, composer, intValue);
            // Any caseIndex other than 0 reaches this branch.
            default:
                return DeckChromeKt.recomposeDeckMoreMenu((DeckNav) this.list, (ActionItem[]) this.map, this.index, composer, intValue);
        }
    }
}
