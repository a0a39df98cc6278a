/*
 * Graphics-layer block for a thumb that rises with an offset state and fades as that offset
 * approaches trackFraction. Both states are read as FloatStateImpl, so callers must supply that
 * implementation.
 */
package app.ui.deck;

import core.UnitResult;
import functions.OneArgFunction;
import graphics.InputEvent;
import graphics.LayerScope;
import runtime.EventCallback;
import runtime.FloatStateImpl;
import util.Ranges;

public final class SliderThumbOffsetDrawer implements OneArgFunction {
    public final EventCallback maxState;
    public final EventCallback offsetState;
    public final float trackFraction;

    /**
     * The constructor takes the offset state first and the max state last, the reverse of the
     * field order.
     */
    public SliderThumbOffsetDrawer(EventCallback eventCallback, float f, EventCallback eventCallback2) {
        this.offsetState = eventCallback;
        this.trackFraction = f;
        this.maxState = eventCallback2;
    }

    @Override // functions.OneArgFunction
    public final Object invoke(Object obj) {
        InputEvent inputEvent = (InputEvent) obj;
        // The upward shift is the offset capped at maxState plus trackFraction. With offset 50,
        // max 20 and trackFraction 10 the layer rises 30.
        float shift = Ranges.atMost(((FloatStateImpl) this.offsetState).floatValue(), ((FloatStateImpl) this.maxState).floatValue() + this.trackFraction);
        LayerScope layer = (LayerScope) inputEvent;
        layer.setTranslationY(-shift);
        float progress = ((FloatStateImpl) this.offsetState).floatValue();
        float f = this.trackFraction;
        // A trackFraction of zero or less counts as full progress, which makes the layer fully
        // transparent.
        if (f <= 0.0f) {
            progress = 1.0f;
        } else {
            progress = Ranges.clamp(progress / f, 0.0f, 1.0f);
        }
        // Alpha falls 1.4 times as fast as progress and reaches 0 at about 0.71. A progress of 0.5
        // gives alpha 0.3.
        layer.setAlpha(Ranges.clamp(1.0f - (1.4f * progress), 0.0f, 1.0f));
        return UnitResult.INSTANCE;
    }
}
