/*
 * Serves two callbacks that share an int key. Kind 0 receives LayoutCoordinates and stores in a
 * SizeMap, under that key, a Pair of the node's x position within its parent and its width. Kind 1
 * receives a CastWindow and sets its state description to the key followed by the stored String.
 */
package app.ui.deck;

import cache.SizeMap;
import functions.OneArgFunction;
import layout.core.LayoutCoordinates;
import measure.CastEvent;
import reflect.PropertyRef;
import results.Pair;
import results.UnitResult;
import widgets.CastWindow;
import widgets.SemanticsActions;
import widgets.SemanticsKeys;
import widgets.SemanticsSetter;

public final class SizeCacheLambda implements OneArgFunction {

    public final int kind;
    public final int key;
    public final Object map;

    /**
     * Kind 1 stores a String in map; the other constructor stores a SizeMap, so map's real type
     * depends on which constructor built the object.
     */
    public SizeCacheLambda(int i, String str) {
        this.kind = 1;
        this.key = i;
        this.map = str;
    }

    public SizeCacheLambda(SizeMap sizeMap, int i) {
        this.kind = 0;
        this.map = sizeMap;
        this.key = i;
    }

    @Override
    public final Object invoke(Object obj) {
        UnitResult unit = UnitResult.INSTANCE;
        Object obj2 = this.map;
        int i1 = this.key;
        switch (this.kind) {
            case 0:
                LayoutCoordinates layoutCoordinate = (LayoutCoordinates)obj;
                Integer num = i1;
                LayoutCoordinates parent = layoutCoordinate.parentCoordinates();
                // With no parent the position stays 0, so such a node is recorded at x 0.
                long zero = 0;
                if (parent != null) {
                    CastEvent event = CastEvent.Companion;
                    event.getClass();
                    zero = parent.localPositionOf(layoutCoordinate, 0L);
                } else {
                    CastEvent companion = CastEvent.Companion;
                    companion.getClass();
                }
                Float f32 = CastEvent.toX(zero);
                // The high 32 bits of the packed size are taken as the width and converted to
                // float.
                float width = (float)((int)(layoutCoordinate.size() >> 32));
                Pair position = new Pair(f32, width);
                ((SizeMap)obj2).put(num, position);
                return unit;
            default:
                CastWindow window = (CastWindow)obj;
                // The number comes first in the concatenation: key 3 and the String " of 5" give
                // "3 of 5".
                String targetStr = i1 + (String)obj2;
                PropertyRef[] properties = SemanticsActions.properties;
                SemanticsSetter stateKey = SemanticsKeys.stateDescription;
                PropertyRef property = SemanticsActions.properties[0];
                stateKey.setValue(window, targetStr);
                return unit;
        }
    }
}
