/*
 * Supplies the icons the screens use. strokeIcon turns SVG path strings into 24 dp vector images,
 * and DsIcons builds its own icons with it. The other objects and the top-level properties return
 * either those icons or Material icons under the names callers use. Many names lead to the same
 * image: Icons.Rounded.Delete alone is reached through five properties and functions. Getter
 * properties look their icon up on each access, while the IconPair values are created once, when
 * MaterialIcons is first used.
 */
package app.ui.deck

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Send
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Clear
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.icons.rounded.KeyboardArrowUp
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

/**
 * A 24×24 icon from SVG path data: filled (even-odd when asked), or stroked with round caps and
 * joins at [strokeWidth]. [extraPath] is always stroked on top.
 */
fun strokeIcon(
    name: String,
    pathData: String,
    filled: Boolean,
    evenOdd: Boolean = false,
    strokeWidth: Float = 2f,
    extraPath: String? = null,
): ImageVector {
    // Size and viewport are both 24, so path coordinates map one to one onto dp.
    val b = ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f)
    val ink = SolidColor(Color.Black)
    // evenOdd only affects filled paths. Stroked paths ignore it, and filled main paths ignore
    // strokeWidth.
    if (filled) {
        // EvenOdd leaves nested subpaths as holes, whereas NonZero fills them when they wind the
        // same way.
        b.addPath(addPathNodes(pathData), if (evenOdd) PathFillType.EvenOdd else PathFillType.NonZero, fill = ink)
    } else {
        // Round caps and joins soften the open line ends and corners of stroked paths.
        b.addPath(addPathNodes(pathData), stroke = ink, strokeLineWidth = strokeWidth, strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round)
    }
    // The extra path is added after the main one, so it draws on top. It is stroked even when the
    // main path is filled, as with Mic.
    if (extraPath != null) {
        b.addPath(addPathNodes(extraPath), stroke = ink, strokeLineWidth = strokeWidth, strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round)
    }
    // Each call builds a new ImageVector, so the lazy properties in DsIcons build each icon only
    // once.
    return b.build()
}

/** A filled and an outlined form of one icon. */
class IconPair(val filled: ImageVector, val outlined: ImageVector)

/** The design system's own stroke icons. */
object DsIcons {
    /**
     * Each icon is built on first access and then reused. Mic is the only one with an extra path;
     * Clock, Expand, Remove and Snooze are stroked, and the two Skip icons are filled.
     */
    val Mic by lazy { strokeIcon("DsMic", "M12 14a3 3 0 0 0 3-3V6a3 3 0 0 0-6 0v5a3 3 0 0 0 3 3z", true, extraPath = "M7 11a5 5 0 0 0 10 0 M12 16v4 M9 20h6") }
    val Clock by lazy { strokeIcon("DsClock", "M12 3a9 9 0 1 0 0.01 0z M12 7v5l3 2", false) }
    val Expand by lazy { strokeIcon("DsExpand", "M14 4h6v6 M10 20H4v-6 M20 4l-6.5 6.5 M4 20l6.5-6.5", false) }
    val Remove by lazy { strokeIcon("DsRemove", "M6 12h12", false) }
    val Snooze by lazy { strokeIcon("DsSnooze", "M12 4a8 8 0 1 0 0.01 0z M12 8v4l2.5 1.5", false) }
    /**
     * evenOdd is left false here, so the filled Skip icons use NonZero.
     */
    val SkipNext by lazy { strokeIcon("DsSkipNext", "M6 6l8.5 6L6 18z M16 6h2.5v12H16z", true) }
    val SkipPrev by lazy { strokeIcon("DsSkipPrev", "M18 6l-8.5 6L18 18z M5.5 6H8v12H5.5z", true) }
}

/**
 * The icons the screens name. Material icons come from material-icons-core; where core has no
 * fitting icon the nearest one stands in (Home for the PCs, Send for the screenshot).
 */
object MaterialIcons {
    /**
     * Each pair combines the Filled and Outlined forms of the same Material icon.
     */
    val Check = IconPair(Icons.Filled.Check, Icons.Outlined.Check)
    val ExpandMore = IconPair(Icons.Filled.KeyboardArrowDown, Icons.Outlined.KeyboardArrowDown)
    val Devices = IconPair(Icons.Filled.Home, Icons.Outlined.Home)
    val Settings = IconPair(Icons.Filled.Settings, Icons.Outlined.Settings)
    val More = IconPair(Icons.Filled.MoreVert, Icons.Outlined.MoreVert)

    /** The two kept design-system icons: DsExpand and DsRemove. */
    val addIcon get() = DsIcons.Expand
    val removeIcon get() = DsIcons.Remove
    /**
     * Without these JvmName annotations, addIcon and AddIcon would both get the JVM getter name
     * getAddIcon, and removeIcon and RemoveIcon would both get getRemoveIcon, and the pairs would
     * clash.
     */
    @get:JvmName("getMaterialAdd") val AddIcon get() = Icons.Rounded.Add
    /**
     * Returns the same DsIcons.Remove as removeIcon.
     */
    @get:JvmName("getMaterialRemove") val RemoveIcon get() = DsIcons.Remove
    val Delete get() = Icons.Rounded.Delete
    val KeyboardArrowUp get() = Icons.Rounded.KeyboardArrowUp
    val KeyboardArrowDown get() = Icons.Rounded.KeyboardArrowDown
    val chevronUp get() = Icons.Rounded.KeyboardArrowUp
    val chevronDown get() = Icons.Rounded.KeyboardArrowDown
    val chevronRightIcon get() = Icons.AutoMirrored.Rounded.KeyboardArrowRight
    val playIcon get() = Icons.Rounded.PlayArrow
    val refreshIcon get() = Icons.Rounded.Refresh
    /**
     * replay10Icon and forward10Icon return the filled SkipPrev and SkipNext icons from DsIcons.
     */
    val replay10Icon get() = DsIcons.SkipPrev
    val forward10Icon get() = DsIcons.SkipNext
    val noProfiles get() = Icons.Outlined.Info
    val shot get() = Icons.AutoMirrored.Outlined.Send
    val edit get() = Icons.Outlined.Edit
    val pcs get() = Icons.Outlined.Home
    val settings get() = Icons.Outlined.Settings
    val more get() = Icons.Outlined.MoreVert
    /**
     * Function forms of chevronUp, chevronDown and Delete that return the same icons.
     */
    fun getChevronUpIcon(): ImageVector = Icons.Rounded.KeyboardArrowUp
    fun getChevronDownIcon(): ImageVector = Icons.Rounded.KeyboardArrowDown
    fun getDeleteIcon(): ImageVector = Icons.Rounded.Delete
}

/**
 * shot forwards to MaterialIcons, and expand and minus come from DsIcons. The rest are Material
 * icons; Undo uses the auto-mirrored back arrow, so it flips in right-to-left layouts.
 */
object AppIcons {
    val shot get() = MaterialIcons.shot
    val Settings get() = Icons.Outlined.Settings
    val check get() = Icons.Rounded.Check
    val expand get() = DsIcons.Expand
    val minus get() = DsIcons.Remove
    val plus get() = Icons.Rounded.Add
    val stop get() = Icons.Rounded.Close
    val Undo get() = Icons.AutoMirrored.Rounded.ArrowBack
}

object ExtraIcons {
    val Add get() = Icons.Rounded.Add
    /**
     * Macro is the stroked Clock icon from DsIcons.
     */
    val Macro get() = DsIcons.Clock
}

/** Run states (MacroScreens). */
object DeckIcons {
    val Running get() = Icons.Rounded.Refresh
    val Done get() = Icons.Rounded.CheckCircle
    val Failed get() = Icons.Rounded.Warning
}

object MatchRuleEditorIcons {
    val deleteIcon get() = Icons.Rounded.Delete
}

/**
 * Top-level copies of icons the objects above also provide. Here RemoveIcon returns DsIcons.Remove
 * and AddIcon the Material Add icon.
 */
val FaChevronUp get() = Icons.Rounded.KeyboardArrowUp
val FaChevronDown get() = Icons.Rounded.KeyboardArrowDown
val FaTrash get() = Icons.Rounded.Delete
val playIcon get() = Icons.Rounded.PlayArrow
val stopIcon get() = Icons.Rounded.Close
val AddIcon get() = Icons.Rounded.Add
val RemoveIcon get() = DsIcons.Remove
val DeleteIcon get() = Icons.Rounded.Delete
val ClearIcon get() = Icons.Rounded.Clear
/**
 * Same icon as FaChevronDown and MaterialIcons.chevronDown.
 */
val chevronDown get() = Icons.Rounded.KeyboardArrowDown
