/*
 * Turns deck style strings into Compose colors and draws a component icon from an embedded image
 * or a catalog glyph. deckColor tries IconCatalog.parseHex first, then fixed names and seriesN
 * against palette(), and returns null for anything else. DeckGlyph asks rememberDeckImage for a
 * bitmap, which is decoded on Dispatchers.Default and triggers recomposition once ready; until
 * then, or if decoding fails, the glyph text is shown.
 */
package `fun`.harshit.keeldeck.ui

import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.foundation.Image
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.ui.deck.palette
import `fun`.harshit.keeldeck.logic.IconCatalog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

fun deckColor(name: String?): Color? {
    if (name.isNullOrBlank()) return null
    // A parsed hex value is passed to Color(Int), which reads it as packed ARGB, so hex wins over
    // any name below.
    IconCatalog.parseHex(name)?.let { return Color(it.toInt()) }
    val cp = palette()
    // Names are compared in lowercase, so "Green" and "GREEN" also resolve; e.g. "series3" takes
    // cp.series[2], while "series0", a missing slot or "series12" (only one digit matches) give
    // null.
    return when (name.lowercase()) {
        "green", "up", "ok" -> cp.green; "amber", "yellow", "warn" -> cp.amber
        "red", "down", "bad" -> cp.red; "blue", "info" -> cp.blue
        "accent", "violet" -> cp.accent
        else -> Regex("""series(\d)""").matchEntire(name.lowercase())?.groupValues?.get(1)?.toIntOrNull()?.let { cp.series.getOrNull(it - 1) }
    }
}

/** A component's icon: the image decoded from the data-URL [img] if there is
 *  one, else the [IconCatalog] glyph, else nothing. */
@Composable fun DeckGlyph(glyph: String?, img: String?, font: TextStyle, px: Float, color: Color? = null, modifier: Modifier = Modifier) {
    // The image takes priority over the glyph; the color argument only tints the text fallback.
    val bmp = rememberDeckImage(img)
    // Keyed on glyph so the catalog lookup reruns only when the glyph name changes.
    val g = remember(glyph) { IconCatalog.glyph(glyph) }
    Box(modifier, contentAlignment = Alignment.Center) {
        if (bmp != null) Image(bmp, null, Modifier.size(px.dp), contentScale = ContentScale.Fit)
        else if (g != null) Text(g, style = if (color != null) font.copy(color = color) else font)
    }
}

/** Decodes a `data:image/…;base64,…` string to a bitmap (null otherwise),
 *  off-thread. */
@Composable fun rememberDeckImage(img: String?): ImageBitmap? = produceState<ImageBitmap?>(null, img) {
    // Cleared at the start of each run so a changed img never keeps showing the previous bitmap
    // while the new one decodes.
    value = null
    if (img == null || !img.startsWith("data:image")) return@produceState
    value = withContext(Dispatchers.Default) {
        runCatching {
            // Without a "base64," marker substringAfter returns the whole string; invalid Base64
            // then throws and runCatching turns it into null.
            val b = Base64.decode(img.substringAfter("base64,"), Base64.DEFAULT)
            // decodeByteArray returns null for bytes that are not a decodable image, leaving no
            // bitmap.
            BitmapFactory.decodeByteArray(b, 0, b.size)?.asImageBitmap()
        }.getOrNull()
    }
}.value
