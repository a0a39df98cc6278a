/*
 * Defines fixed dp constants for spacing, sizes and strokes, grouped in objects under the several
 * names the screens use. It also builds a corner-shape scale from one private CornerRadii and
 * reads the window size from the configuration. The shape objects Corners, Shapes, DeckShapes and
 * AppShapes, plus CardShape and RowShape, all take their shapes from that one instance, so equal
 * names share the same shape objects. None of these values reads ThemeStore, so a theme change
 * does not alter them.
 */
package app.ui.deck

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Spacing scale. The screens use several names for the same steps. */
object Spacing {
    val xxs = 2.dp
    val tiny = 2.dp
    val xs = 4.dp
    val s = 8.dp
    val sm = 8.dp
    val small = 8.dp
    val m = 12.dp
    val md = 12.dp
    val medium = 12.dp
    val itemGap = 12.dp
    val sectionGap = 16.dp
    val gap = 8.dp
    val chipHorizontal = 10.dp
    val chipVertical = 4.dp
    val chipGap = 6.dp
    /**
     * A val and a function may share a name in Kotlin. gap() simply returns the 8 dp val.
     */
    fun gap(): Dp = gap
    fun small(): Dp = s
    /**
     * This value is not tied to any val in the object and is fixed at 16 dp.
     */
    fun defaultPadding(): Dp = 16.dp
}

/** The spacing scale of the cast screen and the panels. */
object PanelSpacing {
    val xs = 4.dp
    val s = 8.dp
    val m = 12.dp
    val l = 16.dp
    val xl = 24.dp
    val gap = 8.dp
    val dot = 8.dp
    val line = 4.dp
    fun small(): Dp = s
    fun medium(): Dp = m
    fun sectionSpacing(): Dp = l
}

/** Fixed sizes: rows, tiles, borders, and the dialog paddings. */
object Dimens {
    val spacingXSmall = 4.dp
    val spacingSmall = 8.dp
    val spacingMedium = 12.dp
    val spacingLarge = 16.dp
    val sectionGap = 24.dp
    val screenPadding = 16.dp
    val hairline = 1.dp
    val borderWidth = 1.dp
    val tile = 48.dp
    val iconTile = 48.dp
    val rowHeight = 48.dp
    val chevron = 18.dp
    val dot = 6.dp
    val keyMin = 64.dp
    /**
     * These function values are separate from the vals above. For example, contentPadding is 24 dp
     * while screenPadding is 16 dp.
     */
    fun contentPadding(): Dp = 24.dp
    fun edgePadding(): Dp = 24.dp
    fun itemSpacing(): Dp = 16.dp
    fun headerSpacing(): Dp = 8.dp
    fun iconSpacing(): Dp = 8.dp
}

/** Deck key metrics. */
object DeckSpacing {
    val gap = 8.dp
    val inner = 8.dp
    val glyphGap = 4.dp
}

object Borders {
    val width = 1.dp
}

object DeckStroke {
    val width = 1.dp
}

object DeckSizes {
    val holdDot = 6.dp
    val handleWidth = 32.dp
    val handleHeight = 4.dp
    val headerHeight = 40.dp
}

object DeckDimens {
    val menuItemHeight = 48.dp
}

object Sizes {
    val statusDot = 8.dp
}

object TileMetrics {
    val size = 44.dp
}

object ControlSizes {
    val step = 48.dp
    val button = 56.dp
}

/** Control sizes and the screen gutter. */
object ThicknessResolver {
    val sizeXs = 28.dp
    val sizeS = 52.dp
    val sizeM = 58.dp
    val sizeL = 44.dp
    /**
     * sizeXl reads sizeS, so both are 52 dp.
     */
    val sizeXl = sizeS
    val gutter = 16.dp
    val tileSize = 40.dp
}

// Gaps under other names.
val ItemSpacing = 8.dp
val SectionSpacing = 24.dp
val EdgePadding = 16.dp
val ListEndPadding = 96.dp
val ScreenPadding = 16.dp
val RowMinHeight = 48.dp
val SpacingSmall = 8.dp
val SpacingMedium = 12.dp
val SpacingLarge = 16.dp

@Composable @ReadOnlyComposable fun screenGutter(): Dp = ThicknessResolver.gutter
@Composable @ReadOnlyComposable fun pageBottomPadding(): Dp = 32.dp
@Composable @ReadOnlyComposable fun bottomBarPadding(): Dp = 96.dp
@Composable @ReadOnlyComposable fun sectionGap(): Dp = 24.dp
@Composable @ReadOnlyComposable fun spacing(): Dp = 12.dp

/**
 * The shape scale: each shape takes the next larger size (xs uses s, up to l using xl); xl is
 * rounded on top only, for sheets; [shapeFull] is a pill, or [full] on every corner when given.
 */
class CornerRadii(sizeXs: Dp, sizeS: Dp, sizeM: Dp, sizeL: Dp, sizeXl: Dp, full: Dp? = null) {
    /**
     * Each shape uses the next larger size. With the arguments at the instance below, shapeXs is 8
     * dp, shapeS 12 dp, shapeM 16 dp, shapeL 24 dp and shapeXl 24 dp.
     */
    val shapeXs = RoundedCornerShape(sizeS)
    val shapeS = RoundedCornerShape(sizeM)
    val shapeM = RoundedCornerShape(sizeL)
    val shapeL = RoundedCornerShape(sizeXl)
    /**
     * CornerSize order is top-start, top-end, bottom-end, bottom-start, so only the top two
     * corners are rounded.
     */
    val shapeXl = RoundedCornerShape(CornerSize(sizeXl), CornerSize(sizeXl), CornerSize(0.dp), CornerSize(0.dp))
    /**
     * The Int overload is a percentage. At 50 percent of the shorter side, the ends become full
     * semicircles.
     */
    val shapeFull: Shape = if (full != null) RoundedCornerShape(full) else RoundedCornerShape(50)
}

/**
 * This single instance feeds every shape object below. full is not given, so shapeFull is the
 * pill.
 */
private val radii = CornerRadii(4.dp, 8.dp, 12.dp, 16.dp, 24.dp)

object Corners {
    // sm is 8 dp, md and tile 12 dp, lg 16 dp, and rounded() 24 dp.
    val sm = radii.shapeXs
    val md = radii.shapeS
    val lg = radii.shapeM
    val chip = radii.shapeFull
    val dot = CircleShape
    val tile = radii.shapeS
    fun rounded(): Shape = radii.shapeL
}

object Shapes {
    /**
     * card is 16 dp, panel and bar are 24 dp, glyph and buttonShape() 12 dp, and sheet is
     * top-rounded at 24 dp.
     */
    val card = radii.shapeM
    val panel = radii.shapeL
    val pill = radii.shapeFull
    val bar = radii.shapeL
    val glyph = radii.shapeS
    val dot = CircleShape
    val circle = CircleShape
    val sheet = radii.shapeXl
    fun buttonShape(): RoundedCornerShape = radii.shapeS
}

object DeckShapes {
    /**
     * key is 16 dp, cell and rounded() 12 dp, and segment() 8 dp.
     */
    val key = radii.shapeM
    val cell = radii.shapeS
    val dot = CircleShape
    fun rounded(): Shape = radii.shapeS
    fun pill(): Shape = radii.shapeFull
    fun segment(): Shape = radii.shapeXs
}

object AppShapes {
    val card = radii.shapeM
    val medium = radii.shapeS
    val pill = radii.shapeFull
}

/**
 * These are the same instances as Shapes.card (16 dp) and Shapes.glyph (12 dp).
 */
val CardShape: Shape = radii.shapeM
val RowShape: Shape = radii.shapeS

enum class SizeClass { Compact, Medium, Expanded }

/** The window's size in dp, with its size class. */
@Composable @ReadOnlyComposable
fun windowSize(): WindowSizeInfo =
    LocalConfiguration.current.let { WindowSizeInfo(it.screenWidthDp, it.screenHeightDp) }

/**
 * Like windowSize, it reads LocalConfiguration, so callers recompose when the screen width or
 * height in dp changes.
 */
@Composable @ReadOnlyComposable
fun currentScreenSize(): WindowSizeInfo = windowSize()
