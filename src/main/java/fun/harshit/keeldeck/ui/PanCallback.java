package fun.harshit.keeldeck.ui;

import T3.g_2;

/** Unboxes the four arguments and passes them on together with the transform callback. */
public final class PanCallback implements g_2 {
    public final T3.f_2 transform;

    public PanCallback(T3.f_2 transform) {
        this.transform = transform;
    }

    @Override
    public final Object invoke(Object eventObj, Object otherEventObj, Object dxObj, Object dyObj) {
        K0.e_2 event = (K0.e_2) eventObj;
        K0.e_2 otherEvent = (K0.e_2) otherEventObj;
        // Unboxing throws NullPointerException when either offset is null; a Double or any other
        // non-Float value throws ClassCastException.
        float dx = (Float) dxObj;
        float dy = (Float) dyObj;
        return CastUiKt$CastViewerContent$1$2$1.transformPan(transform, event, otherEvent, dx, dy);
    }
}
