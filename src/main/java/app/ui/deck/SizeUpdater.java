/*
 * Forwards a measured size to the target, which must be a ValueSetter. Variant 0 reads the low 32
 * bits of a PackedIntSize, and any other variant converts a LayoutHandle's size with
 * CastEvent.toSize.
 */
package app.ui.deck;

import core.UnitResult;
import functions.OneArgFunction;
import layout.LayoutHandle;
import layout.LayoutSizes;
import metrics.CastEvent;
import uistate.EventCallback;
import uistate.ValueSetter;
import units.PackedIntSize;

public final class SizeUpdater implements OneArgFunction {
    public final int variant;
    public final EventCallback target;

    public SizeUpdater(EventCallback target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.variant) {
            // The int cast keeps the low word signed, so a low word of 2^31 or more turns negative
            // before widening to float; a low word of 240 sets 240.0.
            case 0: {
                // Lower 32 bits of the packed size
                float height = (int) (((PackedIntSize) arg).packed & 0xffffffffL);
                ((ValueSetter) this.target).set(height);
                return UnitResult.INSTANCE;
            }
            default: {
                float position = CastEvent.toSize(LayoutSizes.sizeOf((LayoutHandle) arg));
                ((ValueSetter) this.target).set(position);
                return UnitResult.INSTANCE;
            }
        }
    }
}
