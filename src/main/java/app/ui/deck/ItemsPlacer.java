/*
 * Places a single row of measured items, shifting them back by the current scroll value and
 * centering each one across totalSize.
 */
package app.ui.deck;

import java.util.ArrayList;

import layout.PlacementScope;
import layout.Placeable;
import functions.OneArgFunction;
import core.UnitResult;
import uistate.EventCallback;
import uistate.ScrollState;

public final class ItemsPlacer implements OneArgFunction {
    public final ArrayList items;
    public final EventCallback arrangement;
    public final int totalSize;
    public final int spacing;

    public ItemsPlacer(ArrayList items, EventCallback arrangement, int totalSize, int spacing) {
        this.items = items;
        this.arrangement = arrangement;
        this.totalSize = totalSize;
        this.spacing = spacing;
    }

    @Override
    public final Object invoke(Object scope) {
        PlacementScope placementScope = (PlacementScope) scope;
        float halfSpacing = ControlsKt.HalfSpacing;
        // The arrangement callback must be a ScrollState. For example, a scroll of 100 with item
        // sizes of 60 and spacing of 10 puts the items at -100, -30 and 40.
        int outPosition = -(int) ((ScrollState) this.arrangement).getValue();
        for (Placeable placeable : (ArrayList<Placeable>) this.items) {
            // Integer division rounds the centering offset down, so a cross difference of 15 gives
            // an offset of 7.
            PlacementScope.place(placementScope, placeable, outPosition, (this.totalSize - placeable.crossSize) / 2);
            outPosition += placeable.mainSize + this.spacing;
        }
        return UnitResult.INSTANCE;
    }
}
