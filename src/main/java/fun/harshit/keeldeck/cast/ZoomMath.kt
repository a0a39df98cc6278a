package `fun`.harshit.keeldeck.cast

/**
 * Pinch/pan/zoom geometry, as pure functions.
 *
 * Pan offsets are relative to the view center and are clamped so the scaled
 * frame never moves further than its overhang past the view edges.
 */
object ZoomMath {
  const val MAX_ZOOM = 5f

  /** [fill] = true covers the view; false fits inside it. */
  fun baseScale(vw: Float, vh: Float, fw: Float, fh: Float, fill: Boolean): Float {
    // Any non-positive view or frame size yields 1x, so the ratios below never divide by zero.
    if (fw <= 0f || fh <= 0f || vw <= 0f || vh <= 0f) return 1f
    val wr = vw / fw
    val hr = vh / fh
    // View 1080x1920 and frame 1920x1080 give wr 0.5625 and hr about 1.78: fill picks 1.78 (crops
    // the sides), fit picks 0.5625 (letterbox).
    return if (fill) maxOf(wr, hr) else minOf(wr, hr)
  }

  /**
   * Zoom never drops below 1x, so a zoomed frame is never smaller than the base fit or fill size.
   */
  fun clampZoom(z: Float): Float = z.coerceIn(1f, MAX_ZOOM)

  fun clampPan(vw: Float, vh: Float, dw: Float, dh: Float, px: Float, py: Float): Pair<Float, Float> {
    // Pan reaches at most half the overhang on each side: a 1500-wide frame in a 1000-wide view
    // pans within ±250. A frame no wider than the view stays centered.
    val maxX = maxOf((dw - vw) / 2f, 0f)
    val maxY = maxOf((dh - vh) / 2f, 0f)
    return px.coerceIn(-maxX, maxX) to py.coerceIn(-maxY, maxY)
  }

  /** Toggle target on double-tap: back to fit when zoomed or filling, else switch to fill; zoom resets to 1x. */
  fun doubleTap(fill: Boolean, zoom: Float): Pair<Boolean, Float> =
    if (zoom > 1.01f || fill) (false to 1f) else (true to 1f)

  fun dest(vw: Float, vh: Float, fw: Float, fh: Float, fill: Boolean, zoom: Float, px: Float, py: Float): Rect {
    val scale = baseScale(vw, vh, fw, fh, fill) * clampZoom(zoom)
    val dw = fw * scale
    val dh = fh * scale
    val pan = clampPan(vw, vh, dw, dh, px, py)
    // The frame is centered first, then shifted by the clamped pan.
    return Rect((vw - dw) / 2f + pan.first, (vh - dh) / 2f + pan.second, dw, dh)
  }

  data class Rect(val left: Float, val top: Float, val width: Float, val height: Float) {
    val right get() = left + width
    val bottom get() = top + height
  }

  fun pinch(zoom: Float, factor: Float): Float = clampZoom(zoom * factor)
}
