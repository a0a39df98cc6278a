/*
 * Keeps one DeckTheme in Compose snapshot state inside ThemeStore and gives everything else its
 * values. applyJson hands the theme JSON to parse, which starts from the built-in DeckTheme and
 * replaces only the keys it can read, then stores the result. Every accessor reads
 * ThemeStore.state.value at the moment it is called: AppTheme, AppTypography, DeckTheme.current()
 * and the many top-level aliases. A read made during composition therefore recomposes when a new
 * theme is stored. Each DeckTheme builds its own TextStyles from textScale and maps its colours
 * onto a material3 ColorScheme on request.
 */
package app.ui.deck

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.json.JSONObject

/** The app's text styles; the Material names are aliases onto the same few styles. */
@Immutable
class TextStyles(private val scale: Float = 1f, private val family: FontFamily = FontFamily.Default) {
    /**
     * Font size and line height both scale, and line height is 1.35 times the scaled size. For
     * body (14) at scale 1.2 the font is 16.8 sp and the line height 22.68 sp. The f parameter
     * defaults to the constructor's family, but code and overlay pass Monospace, so they ignore
     * it.
     */
    private fun style(size: Int, weight: FontWeight = FontWeight.Normal, f: FontFamily = family) =
        TextStyle(fontFamily = f, fontSize = (size * scale).sp, lineHeight = (size * scale * 1.35f).sp, fontWeight = weight)

    /**
     * Every style is built once, when the object is constructed. A different scale therefore needs
     * a new TextStyles instance rather than a change to this one.
     */
    val headline = style(22, FontWeight.SemiBold)
    val title = style(18, FontWeight.SemiBold)
    val subtitle = style(15, FontWeight.Medium)
    val body = style(14)
    val label = style(13, FontWeight.Medium)
    val caption = style(12)
    val small = style(11)
    val code = style(13, f = FontFamily.Monospace)
    val strong = style(14, FontWeight.SemiBold)
    val counter = style(20, FontWeight.SemiBold)
    val glyphSmall = style(18)
    val glyphMedium = style(24)
    val glyphLarge = style(32)
    val overlay = style(11, f = FontFamily.Monospace)
    /**
     * The aliases are getters that return the same TextStyle instances as the styles they name.
     * For example, heading and titleLarge are both the headline object.
     */
    val heading get() = headline
    val mono get() = code
    val labelSmall get() = small
    val titleLarge get() = headline
    val titleMedium get() = title
    val titleSmall get() = subtitle
    val bodyMedium get() = body
    val labelMedium get() = label
}

/**
 * Corner style of the theme: "continuous" picks [SmoothCornerShape] with the [smoothing] radius,
 * anything else plain rounded corners.
 */
@Immutable
data class ShapePrefs(val corners: String = "rounded", val smoothing: Dp = 14.dp) {
    /**
     * This is the name some screens use for corners, and it has no storage of its own.
     */
    val cornerStyle get() = corners
}

/** Corner radii the theme gives to cards, panels and tiles. */
@Immutable
data class ThemeRadii(val tile: Dp = 12.dp, val card: Dp = 16.dp, val panel: Dp = 24.dp)

/** Motion settings of the theme ("clarity" uses [MotionTokens]). */
@Immutable
data class ThemeMotion(val motionScale: Float = 1f, val motionStyle: String = "standard")

/** Glow behind status dots; off in the default theme. */
@Immutable
data class ThemeGlow(val enabled: Boolean = false, val intensity: Float = 1f)

/**
 * The theme: the built-in dark violet palette, replaced field by field by the theme JSON. Many
 * screens name the same colour differently; those names are the aliases below the fields.
 */
@Immutable
data class DeckTheme(
    val id: String = "default",
    val isDark: Boolean = true,
    val background: Color = Color(0xFF0C0A12),
    val surface: Color = Color(0xFF15111F),
    val surfaceHigh: Color = Color(0xFF1B1628),
    val surfaceHighest: Color = Color(0xFF2C2542),
    val text: Color = Color(0xFFEDE9F8),
    val textSecondary: Color = Color(0xFF9A93B5),
    val textMuted: Color = Color(0xFF8A83A6),
    val textFaint: Color = Color(0xFF6B6485),
    val outline: Color = Color(0xFF2A2340),
    val accent: Color = Color(0xFF8B7CF6),
    val accentDark: Color = Color(0xFF5B4BC4),
    val success: Color = Color(0xFF4ADE80),
    val error: Color = Color(0xFFF87171),
    val warning: Color = Color(0xFFF5A524),
    val info: Color = Color(0xFF38BDF8),
    val series: List<Color> = listOf(
        Color(0xFF8B7CF6), Color(0xFF2DD4BF), Color(0xFFFB7185), Color(0xFF38BDF8),
        Color(0xFFA3E635), Color(0xFFFB923C), Color(0xFFE879F9), Color(0xFFFACC15),
    ),
    val up: Color = Color(0xFF26A69A),
    val down: Color = Color(0xFFEF5350),
    val onAccent: Color = Color.White,
    val gradient: List<Color> = listOf(Color(0xFF05040A), Color(0xFF0B0913), Color(0xFF130D24)),
    val radii: ThemeRadii = ThemeRadii(),
    val shapeStyle: ShapePrefs = ShapePrefs(),
    val m3: ThemeMotion = ThemeMotion(),
    val glow: ThemeGlow = ThemeGlow(),
    val outlined: Boolean = false,
    val pressAlpha: Float = 1f,
    val styleKind: Int = 0,
    val textScale: Float = 1f,
) {
    // typography is declared in the body, not in the constructor, so equals and hashCode ignore
    // it. copy still rebuilds it because copy runs the constructor. Only textScale is passed, so
    // the font family is always the default.
    val typography = TextStyles(textScale)
    // Each alias below is a getter over a constructor field, so it changes with copy and adds no
    // state.
    val type get() = typography
    val primary get() = accent
    val onSurface get() = text
    val textPrimary get() = text
    val textColor get() = text
    val body get() = text
    val onSurfaceMuted get() = textSecondary
    val onSurfaceVariant get() = textSecondary
    val muted get() = textMuted
    val subtle get() = textMuted
    val faint get() = textFaint
    val border get() = outline
    val line get() = outline
    val track get() = surfaceHighest
    val handle get() = textFaint
    val surfaceRaised get() = surfaceHigh
    val surfaceDim get() = background
    val dark get() = isDark
    val ok get() = success
    val positive get() = success
    val green get() = success
    val live get() = success
    val online get() = success
    val warn get() = warning
    val amber get() = warning
    val pending get() = warning
    val negative get() = error
    val danger get() = error
    val red get() = error
    val offline get() = error
    val blue get() = info
    val none get() = textFaint
    val radius get() = radii
    val shape get() = shapeStyle
    val prefs get() = shapeStyle
    val metrics get() = shapeStyle
    val style get() = shapeStyle
    val corners get() = shapeStyle

    /** The same colours for the material3 components. */
    fun colorScheme(): ColorScheme = if (isDark) {
        // isDark only chooses the base scheme, and both branches pass the same mapping. Colour
        // slots not listed here keep the material3 dark or light defaults.
        darkColorScheme(
            primary = accent, onPrimary = onAccent, secondary = accentDark, onSecondary = onAccent,
            background = background, onBackground = text, surface = surface, onSurface = text,
            surfaceVariant = surfaceHigh, onSurfaceVariant = textSecondary, surfaceContainer = surfaceHigh,
            surfaceContainerHigh = surfaceHigh, surfaceContainerHighest = surfaceHighest,
            surfaceContainerLow = surface, outline = outline, outlineVariant = outline, error = error,
            inverseSurface = text, inverseOnSurface = background, inversePrimary = accentDark,
        )
    } else {
        lightColorScheme(
            primary = accent, onPrimary = onAccent, secondary = accentDark, onSecondary = onAccent,
            background = background, onBackground = text, surface = surface, onSurface = text,
            surfaceVariant = surfaceHigh, onSurfaceVariant = textSecondary, surfaceContainer = surfaceHigh,
            surfaceContainerHigh = surfaceHigh, surfaceContainerHighest = surfaceHighest,
            surfaceContainerLow = surface, outline = outline, outlineVariant = outline, error = error,
            inverseSurface = text, inverseOnSurface = background, inversePrimary = accentDark,
        )
    }

    // This delegates to ThemeStore, so it returns whatever theme was applied last, or the built-in
    // one.
    companion object {
        /** The theme in force (kit's `DeckTheme.current()`). */
        fun current(): DeckTheme = ThemeStore.current()
    }
}

/**
 * Holds the theme in snapshot state, so composables recompose when it changes and plain code
 * (connColor, deckColor, stateColor) can read it outside composition.
 */
object ThemeStore {
    /**
     * The state holds the built-in theme until applyJson runs. Replacing the value makes
     * composables that read it recompose.
     */
    val state = mutableStateOf(DeckTheme())

    /**
     * Reading state.value inside composition subscribes the caller. Reading it outside composition
     * just returns the current theme.
     */
    fun current(): DeckTheme = state.value

    /** Applies the theme JSON; null or unreadable JSON brings back the built-in theme. */
    @JvmStatic
    fun applyJson(json: String?) {
        // The whole theme is replaced at once. Because parse starts from DeckTheme() and not from
        // the previous theme, a key left out of new JSON goes back to its built-in value.
        state.value = parse(json)
    }

    /**
     * A null json returns the default. So does malformed JSON, because the JSONObject constructor
     * fails inside runCatching and the result becomes null.
     */
    fun parse(json: String?): DeckTheme {
        val d = DeckTheme()
        // runCatching is inline, so return d here exits parse itself.
        val o = runCatching { JSONObject(json ?: return d) }.getOrNull() ?: return d
        // For a missing key, optString yields null. Whenever the hex parser gives null, the
        // default colour is kept. f does the same for numbers through optFloat.
        fun c(key: String, def: Color): Color =
            ColorJsonParsers.parseHexColor(o.optString(key, null))?.let { Color(it) } ?: def
        fun f(key: String, def: Float): Float = ColorJsonParsers.optFloat(o, key) ?: def
        // accent is read before the copy because the derived darker colour below is computed from
        // it.
        val accent = c("accent", d.accent)
        // A theme that sets only the accent gets its darker partner from the accent's hue and
        // chroma at a lower tone.
        val derivedDark = if (o.has("accent") && !o.has("accentDark")) {
            val hct = HctColor.fromArgb(accent.toArgb())
            Color(HctColor.fromJch(hct.tone * 0.7f, hct.chroma, hct.hue).toArgb(ViewingConditions.DEFAULT))
        } else d.accentDark
        // series, up, down, gradient and radii are not read from the JSON, so they always keep
        // their built-in values.
        return d.copy(
            id = o.optString("id", d.id),
            isDark = o.optBoolean("isDark", d.isDark),
            background = c("background", d.background),
            surface = c("surface", d.surface),
            surfaceHigh = c("surfaceHigh", d.surfaceHigh),
            surfaceHighest = c("surfaceHighest", d.surfaceHighest),
            text = c("text", d.text),
            textSecondary = c("textSecondary", d.textSecondary),
            textMuted = c("textMuted", d.textMuted),
            textFaint = c("textFaint", d.textFaint),
            outline = c("outline", d.outline),
            accent = accent,
            accentDark = c("accentDark", derivedDark),
            success = c("success", d.success),
            error = c("error", d.error),
            warning = c("warning", d.warning),
            info = c("info", d.info),
            onAccent = c("onAccent", d.onAccent),
            shapeStyle = ShapePrefs(o.optString("cornerStyle", d.shapeStyle.corners), f("smoothing", d.shapeStyle.smoothing.value).dp),
            m3 = ThemeMotion(f("motionScale", d.m3.motionScale), o.optString("motionStyle", d.m3.motionStyle)),
            glow = ThemeGlow(o.optBoolean("glow", d.glow.enabled), f("glowIntensity", d.glow.intensity)),
            outlined = o.optBoolean("outlined", d.outlined),
            pressAlpha = f("pressAlpha", d.pressAlpha),
            styleKind = o.optInt("styleKind", d.styleKind),
            textScale = f("textScale", d.textScale),
        )
    }
}

/** The theme, readable anywhere (in or out of composition). */
object AppTheme {
    /**
     * Nothing is cached, so each property access re-reads the store.
     */
    val colors: DeckTheme get() = ThemeStore.current()
    val current: DeckTheme get() = ThemeStore.current()
    val textStyles: TextStyles get() = ThemeStore.current().typography
}

/** The text styles of the theme (`AppTypography.current.label`). */
object AppTypography {
    /**
     * The result follows textScale of the current theme, so the styles change whenever a theme
     * with a different scale is applied.
     */
    val current: TextStyles get() = ThemeStore.current().typography
}

// The screens reach the theme under several names; all read the one ThemeStore.
fun palette(): DeckTheme = ThemeStore.current()
fun pal(): DeckTheme = ThemeStore.current()
fun currentPalette(): DeckTheme = ThemeStore.current()
fun deckTheme(): DeckTheme = ThemeStore.current()
fun deckTokens(): DeckTheme = ThemeStore.current()
fun deckColors(): DeckTheme = ThemeStore.current()
fun theme(): DeckTheme = ThemeStore.current()
fun appTheme(): DeckTheme = ThemeStore.current()
fun textStyles(): TextStyles = ThemeStore.current().typography
/**
 * Like the functions above, these top-level getters read the store on every access and never hold
 * a theme of their own.
 */
val deckStyle: DeckTheme get() = ThemeStore.current()
val appColors: DeckTheme get() = ThemeStore.current()
val Palette: DeckTheme get() = ThemeStore.current()
val S: DeckTheme get() = ThemeStore.current()
val DeckType: TextStyles get() = ThemeStore.current().typography
val jetBrainsMono: TextStyles get() = ThemeStore.current().typography
/**
 * This is the onAccent colour of the current theme, read on each access.
 */
val OnAccent: Color get() = ThemeStore.current().onAccent
