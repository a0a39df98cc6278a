/*
 * Placement step for wrapped lines of items. Each entry of lines is a list of indexes into items,
 * and sizes holds that line's cross size at the same index. Lines stack so that each starts at the
 * sum of the earlier line sizes.
 */
package app.ui.deck;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import collections.CollectionUtils;
import layout.PlacementScope;
import layout.Placeable;
import functions.OneArgFunction;
import core.UnitResult;

public final class GridPlacer implements OneArgFunction {
    public final ArrayList lines;
    public final ArrayList sizes;
    public final ArrayList items;
    public final int spacing;

    public GridPlacer(ArrayList arrayList, ArrayList arrayList2, ArrayList arrayList3, int spacing) {
        this.lines = arrayList;
        this.sizes = arrayList2;
        this.items = arrayList3;
        this.spacing = spacing;
    }

    @Override
    public final Object invoke(Object scope) {
        PlacementScope placementScope = (PlacementScope) scope;
        int i = 0;
        int outPosition = 0;
        for (Object line : this.lines) {
            int i3 = i + 1;
            if (i < 0) {
                CollectionUtils.throwIndexOverflow();
                throw null;
            }
            Iterator iterator = ((List) line).iterator();
            int position = 0;
            while (iterator.hasNext()) {
                Placeable placeable = (Placeable) this.items.get(((Number) iterator.next()).intValue());

                // Centers the item within its line using integer division. For example, a line
                // size of 40 and an item cross size of 21 give an offset of 9, so with earlier
                // lines totalling 40 the item lands at 49.
                int centeredInCross = outPosition + (((Number) this.sizes.get(i)).intValue() - placeable.crossSize) / 2;
                PlacementScope.place(placementScope, placeable, position, centeredInCross);
                // The main position restarts at 0 on each line and advances by item size plus
                // spacing. For example, widths 50 and 30 with spacing 8 are placed at 0 and 58.
                position += placeable.mainSize + this.spacing;
            }
            outPosition += ((Number) this.sizes.get(i)).intValue();
            i = i3;
        }
        return UnitResult.INSTANCE;
    }
}
