package `fun`.harshit.keeldeck.cast

import android.graphics.Bitmap

/** A frame ready to draw. Identity is the seq, so equals/hashCode say so. */
class CastFrameUi(val bitmap: Bitmap, val width: Int, val height: Int, val seq: Long) {
    /**
     * Two frames with the same seq are equal, even if their bitmaps differ.
     */
    override fun equals(other: Any?): Boolean = other is CastFrameUi && other.seq == seq
    override fun hashCode() = seq.hashCode()
}
