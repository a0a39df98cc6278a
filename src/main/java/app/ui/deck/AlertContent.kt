/*
 * Builds a dialog-style alert body as a composable lambda. It takes the hosting window from the
 * view tree and keeps a dim effect for it, then opens an outer column node. That column holds a
 * header (text, optional caption, optional icon column), a divider, and one or two buttons. Every
 * input is a constructor field, so changing one needs a new instance. All nodes and groups are
 * opened and closed on the same composer `impl` in a strict nested order, and `subtitle` and
 * `stacked` decide how the buttons are arranged.
 */
package app.ui.deck

import android.view.View
import android.view.Window
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt

/**
 * titleAction and titleColor go to the primary button built from title, and subtitleAction goes to
 * the secondary button built from subtitle. icon is composed only when it is non-null.
 */
class AlertContent(
    val dimAmount: Float,
    val offsetY: Float,
    val subtitle: String?,
    val title: String?,
    val titleAction: T3.a_2,
    val titleColor: Long,
    val stacked: Boolean,
    val subtitleAction: T3.a_2,
    val text: String?,
    val caption: String?,
    val icon: T3.f_2?,
) : T3.e_2 {
    /**
     * The second argument is read as an Int flag word. When its low two bits equal 2 and impl.C()
     * is true, only impl.Q() runs. Otherwise the whole body is emitted. Either way the method
     * returns G3.H_2.a.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        val composer = o as s0.m_2
        if (((o1 as Number).toInt() and 3) == 2 && (composer as s0.p_2).C()) {
            (composer as s0.p_2).Q()
        } else {
            val localView = AndroidCompositionLocals_androidKt.f
            val impl = composer as s0.p_2
            // A window is found only when the composed view's parent is a B1.B_2. For any other
            // parent, dialogWindow is null and WindowDimEffect receives null.
            val parent = (impl.l(localView) as View).parent
            val windowProvider = if (parent is B1.B_2) parent else null
            val dialogWindow: Window? = windowProvider?.a()

            // Remembered side effect that applies the dim amount to the dialog window
            impl.W(773723812)
            // The effect is rebuilt only when impl reports a change in the window or in dimAmount,
            // or when the slot still holds the s0.l_2.b sentinel. Otherwise the instance from the
            // previous pass is reused.
            val changed = impl.i(dialogWindow) or impl.d(dimAmount)
            var dimEffect = impl.L()
            val empty = s0.l_2.b
            if (changed || dimEffect === empty) {
                dimEffect = WindowDimEffect(dialogWindow, dimAmount)
                impl.g0(dimEffect)
            }
            val effect = dimEffect as T3.a_2
            // Each impl.W call in this method is closed by impl.q(false), and each node opened
            // with impl.a0() is closed by impl.q(true). These pairs nest, so keep every pair and
            // its nesting intact when editing.
            impl.q(false)
            s0.d_2.h(effect, impl)

            val modifierCompanion = E0.q_2.Companion
            val sized =
                androidx.compose.foundation.layout.c_2.f(
                    androidx.compose.foundation.layout.c_2.n(
                        androidx.compose.foundation.layout.a_2.k(modifierCompanion, Dimens.edgePadding(), 0.0F, 2),
                        0.0F,
                        300.0F,
                        1,
                    ),
                    0.0F,
                    offsetY,
                    1,
                )
            // The clip always uses AlertShapes.container; the second shape depends on the theme's
            // corner style.
            val clipped = E0.a_2.b(sized, AlertShapes.container)
            // The style must equal "continuous" exactly; any other string, including one that
            // differs only in case, falls through to Corners.rounded().
            val shaped =
                X2.r0_2.a(
                    clipped,
                    if (Theme.current().style.cornerStyle == "continuous") {
                        SmoothCornerShape(14, Theme.current().corners.smoothing)
                    } else {
                        Corners.rounded()
                    },
                )
            val isDark = Theme.current().isDark
            val variant = X2.k6.g(1, 0, 2)
            // Variant 0 gives surface in both modes. Variant 1 gives background when dark and
            // surface when light. Any other variant gives surfaceContainer when light, and when
            // dark it gives L0.l0.p applied to background and onSurface with 0.065.
            val containerColor =
                if (variant != 0) {
                    if (variant != 1) {
                        if (isDark) {
                            L0.l0.p(Theme.current().background, Theme.current().onSurface, 0.065F)
                        } else {
                            Theme.current().surfaceContainer
                        }
                    } else {
                        if (isDark) Theme.current().background else Theme.current().surface
                    }
                } else {
                    Theme.current().surface
                }
            val rectangleShape = L0.l0.a
            val background = androidx.compose.foundation.a_2.a(shaped, containerColor, rectangleShape)

            // Outer column
            val startAlignment = E0.b_2.n
            val columnPolicy = Y.y_2.a(Y.l_2.c, startAlignment, impl, 0)
            val columnKey = impl.P_3
            val columnLocals = impl.n()
            val columnModifier = E0.a_2.d(background, impl)
            val constructor = c1.j_2.b
            // Every column or row here is set up the same way: read the compound key and locals,
            // materialize the modifier, then call impl.m(constructor) if impl.O is true or
            // impl.j0() if not. The policy, locals and modifier setters always run. The
            // compound-key setter runs only when impl.O is true or the stored value differs from
            // the key.
            impl.a0()
            if (impl.O) {
                impl.m(constructor)
            } else {
                impl.j0()
            }
            val setMeasurePolicy = c1.j_2.f
            s0.d_2.T(setMeasurePolicy, columnPolicy, impl)
            val setLocals = c1.j_2.e
            s0.d_2.T(setLocals, columnLocals, impl)
            val setCompoundKey = c1.j_2.g
            if (impl.O || impl.L() != columnKey) {
                A.e_2.w(columnKey, impl, columnKey, setCompoundKey)
            }
            val setModifier = c1.j_2.d
            s0.d_2.T(setModifier, columnModifier, impl)
            val columnScope = Y.C_2.a

            // Scrollable header with text, caption and icon
            val headerModifier =
                androidx.compose.foundation.layout.a_2.m(
                    androidx.compose.foundation.layout.a_2.k(
                        X2.m5.c(columnScope.c(modifierCompanion, false), X2.m5.b(impl)),
                        Dimens.contentPadding(),
                        0.0F,
                        2,
                    ),
                    0.0F,
                    Dimens.contentPadding(),
                    0.0F,
                    Dimens.itemSpacing(),
                    5,
                )
            val centerAlignment = E0.b_2.o
            // Header children are spaced by Dimens.headerSpacing() and use the center alignment,
            // while the outer column and icon column use the start alignment.
            val headerPolicy = Y.y_2.a(Y.l_2.g(Dimens.headerSpacing()), centerAlignment, impl, 48)
            val headerKey = impl.P_3
            val headerLocals = impl.n()
            val headerMaterialized = E0.a_2.d(headerModifier, impl)
            impl.a0()
            if (impl.O) {
                impl.m(constructor)
            } else {
                impl.j0()
            }
            s0.d_2.T(setMeasurePolicy, headerPolicy, impl)
            s0.d_2.T(setLocals, headerLocals, impl)
            if (impl.O || impl.L() != headerKey) {
                A.e_2.w(headerKey, impl, headerKey, setCompoundKey)
            }
            s0.d_2.T(setModifier, headerMaterialized, impl)
            val fillWidth = androidx.compose.foundation.layout.c_2.a
            impl.W(745151570)
            var semantics = impl.L()
            // SemanticsLambda(5) is created once and kept for all later passes, because this check
            // tests only for the sentinel and depends on no inputs.
            if (semantics === empty) {
                semantics = SemanticsLambda(5)
                impl.g0(semantics)
            }
            val semanticsBlock = semantics as T3.c_2
            impl.q(false)
            val textModifier = j1.p_2.a(fillWidth, false, semanticsBlock)
            val textStyle = UiKit.typography().i
            val textColor = Theme.current().onSurface
            val textAlign = w1.w(3)
            // text can be null and is passed through unchecked; only caption and icon are guarded.
            p0.L1_2.b(
                text, textModifier, textColor, 0L, null, null, null, 0L, null, textAlign, 0L, 0, false, 0, 0, null,
                textStyle, impl, 0, 0, 65016,
            )
            impl.W(745154977)
            val captionText = caption
            // caption uses onSurfaceVariant with style l, and text uses onSurface with style i.
            // Both share the alignment value w1.w(3).
            if (captionText != null) {
                val captionStyle = UiKit.typography().l
                p0.L1_2.b(
                    captionText, fillWidth, Theme.current().onSurfaceVariant, 0L, null, null, null, 0L, null, w1.w(3),
                    0L, 0, false, 0, 0, null, captionStyle, impl, 48, 0, 65016,
                )
            }
            impl.q(false)
            impl.W(745159513)
            val iconContent = icon
            // The icon content goes inside its own column node, spaced by Dimens.itemSpacing() and
            // padded with Dimens.iconSpacing(). It receives columnScope and flag 6.
            if (iconContent != null) {
                val iconModifier =
                    androidx.compose.foundation.layout.a_2.m(fillWidth, 0.0F, Dimens.iconSpacing(), 0.0F, 0.0F, 13)
                val iconPolicy = Y.y_2.a(Y.l_2.g(Dimens.itemSpacing()), startAlignment, impl, 0)
                val iconKey = impl.P_3
                val iconLocals = impl.n()
                val iconMaterialized = E0.a_2.d(iconModifier, impl)
                impl.a0()
                if (impl.O) {
                    impl.m(constructor)
                } else {
                    impl.j0()
                }
                s0.d_2.T(setMeasurePolicy, iconPolicy, impl)
                s0.d_2.T(setLocals, iconLocals, impl)
                if (impl.O || impl.L() != iconKey) {
                    A.e_2.w(iconKey, impl, iconKey, setCompoundKey)
                }
                s0.d_2.T(setModifier, iconMaterialized, impl)
                iconContent.invoke(columnScope, impl, 6)
                impl.q(true)
            }
            impl.q(false)
            // This closes the header node; the button area is added to the outer column after it.
            impl.q(true)

            // Buttons
            AlertParts.Divider(null, impl, 0)
            val primaryText = title
            val secondaryText = subtitle
            val primaryAction = titleAction
            val primaryColor = titleColor
            // When subtitle is null, only the primary button is shown at full width, and
            // subtitleAction and stacked are ignored.
            if (secondaryText == null) {
                impl.W(268934877)
                AlertParts.Button(primaryText, primaryAction, true, primaryColor, fillWidth, impl, 24960)
                impl.q(false)
            } else {
                val secondaryAction = subtitleAction
                // The stacked order is primary, divider, secondary. The side-by-side row reverses
                // it, placing the secondary button first and the primary last.
                if (stacked) {
                    impl.W(-252831232)
                    AlertParts.Button(primaryText, primaryAction, true, primaryColor, fillWidth, impl, 24960)
                    AlertParts.Divider(null, impl, 0)
                    AlertParts.Button(
                        secondaryText, secondaryAction, false, Theme.current().primary, fillWidth, impl, 24960,
                    )
                    impl.q(false)
                } else {
                    impl.W(-252569871)
                    val rowModifier = androidx.compose.foundation.layout.a_2.f(fillWidth)
                    val rowPolicy = Y.q0_2.a(Y.l_2.a, E0.b_2.k, impl, 0)
                    val rowKey = impl.P_3
                    val rowLocals = impl.n()
                    val rowMaterialized = E0.a_2.d(rowModifier, impl)
                    impl.a0()
                    if (impl.O) {
                        impl.m(constructor)
                    } else {
                        impl.j0()
                    }
                    s0.d_2.T(setMeasurePolicy, rowPolicy, impl)
                    s0.d_2.T(setLocals, rowLocals, impl)
                    if (impl.O || impl.L() != rowKey) {
                        A.e_2.w(rowKey, impl, rowKey, setCompoundKey)
                    }
                    s0.d_2.T(setModifier, rowMaterialized, impl)
                    val secondaryColor = Theme.current().primary
                    // Both row buttons get the same weight, 1.0, and fill the row height. Between
                    // them sits a box of AlertParts.dividerThickness filled with the outline
                    // color.
                    val weighted = Y.s0_2.a(modifierCompanion, 1.0F)
                    val fillHeight = androidx.compose.foundation.layout.c_2.b
                    AlertParts.Button(
                        secondaryText, secondaryAction, false, secondaryColor, weighted.j(fillHeight), impl, 384,
                    )
                    Y.q_2.a(
                        androidx.compose.foundation.a_2.a(
                            androidx.compose.foundation.layout.c_2
                                .m(modifierCompanion, AlertParts.dividerThickness)
                                .j(fillHeight),
                            Theme.current().outline,
                            rectangleShape,
                        ),
                        impl,
                        0,
                    )
                    AlertParts.Button(
                        primaryText,
                        primaryAction,
                        true,
                        primaryColor,
                        Y.s0_2.a(modifierCompanion, 1.0F).j(fillHeight),
                        impl,
                        384,
                    )
                    impl.q(true)
                    // This closes the row node and then the group opened for this branch.
                    impl.q(false)
                }
            }
            // This closes the outer column node opened before the header.
            impl.q(true)
        }
        return G3.H_2.a
    }
}
