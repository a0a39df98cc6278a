/*
 * A three-argument lambda whose kind picks one of four behaviors, and content is cast to a
 * different type in each. Kind 0 provides AnimationSpecs.localContentLevel set to 1 around
 * ContentLambda4 kind 1. Kind 1 calls the content directly, and kind 2 builds the padded column
 * itself. Any other kind treats content as a shape and returns a modifier instead of G3.H_2.a.
 * Kinds 0 to 2 take the composer from the second argument and the flags from the third.
 */
package app.ui.deck

class WrappedContent(
    val kind: Int,
    val content: Any?,
) : T3.f_2 {
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = o1 as s0.m_2
                // Here the mask is 0x11 and the expected value is 16, unlike the two-argument
                // lambdas, which test the low two bits against 2.
                if (((o2 as Number).toInt() and 0x11) == 16 && (composer as s0.p_2).C()) {
                    (composer as s0.p_2).Q()
                } else {
                    // ContentLambda4 kind 1 builds the same padded column as branch 2, so this
                    // branch differs only by the localContentLevel value it provides.
                    s0.d_2.a(
                        AnimationSpecs.localContentLevel.a(1),
                        A0.k_2.c(-294438370, ContentLambda4(content as A0.e_2, 1), composer),
                        composer,
                        56,
                    )
                }
                return G3.H_2.a
            }

            1 -> {
                val composer = o1 as s0.m_2
                if (((o2 as Number).toInt() and 0x11) == 16 && (composer as s0.p_2).C()) {
                    (composer as s0.p_2).Q()
                } else {
                    (content as A0.e_2).invoke(composer, 0)
                }
                return G3.H_2.a
            }

            2 -> {
                val composer = o1 as s0.m_2
                if (((o2 as Number).toInt() and 0x11) == 16 && (composer as s0.p_2).C()) {
                    (composer as s0.p_2).Q()
                } else {
                    val fillWidth = androidx.compose.foundation.layout.c_2.a
                    // This mirrors ContentLambda4 kind 1 exactly; keep the two modifier chains and
                    // node setups in sync.
                    val modifier =
                        Y.e_2.h(
                            E0.a_2.b(
                                androidx.compose.foundation.layout.a_2.m(
                                    androidx.compose.foundation.layout.a_2.k(fillWidth, Dimens.contentPadding(), 0.0F, 2),
                                    0.0F,
                                    0.0F,
                                    0.0F,
                                    Dimens.edgePadding(),
                                    7,
                                ),
                                Y.V_2(3, 3),
                            ),
                        )
                    val measurePolicy = Y.y_2.a(Y.l_2.c, E0.b_2.n, composer, 0)
                    val impl = composer as s0.p_2
                    val compoundKey = impl.P_3
                    val localMap = impl.n()
                    val materialized = E0.a_2.d(modifier, composer)
                    val constructor = c1.j_2.b
                    impl.a0()
                    if (impl.O) {
                        impl.m(constructor)
                    } else {
                        impl.j0()
                    }
                    s0.d_2.T(c1.j_2.f, measurePolicy, composer)
                    s0.d_2.T(c1.j_2.e, localMap, composer)
                    val setCompoundKey = c1.j_2.g
                    if (impl.O || impl.L() != compoundKey) {
                        A.e_2.w(compoundKey, impl, compoundKey, setCompoundKey)
                    }
                    s0.d_2.T(c1.j_2.d, materialized, composer)
                    (content as A0.e_2).invoke(Y.C_2.a, composer, 6)
                    impl.q(true)
                }
                return G3.H_2.a
            }

            else -> {
                // The first argument is the incoming modifier and the third is unused. This branch
                // has no skip test, so it always runs and returns the extended modifier.
                val modifier = o as E0.q_2
                val composer = o1 as s0.m_2
                val impl = composer as s0.p_2
                impl.W(-74270857)
                impl.W(520808966)
                var focusState = impl.L()
                val empty = s0.l_2.b
                // The focus flag starts as false and is created only while the slot holds the
                // sentinel. FocusChangeLambda(1, focused) is kept the same way and receives that
                // same state object.
                if (focusState === empty) {
                    focusState = s0.d_2.L(false, s0.T_2.L)
                    impl.g0(focusState)
                }
                val focused = focusState as s0.Z_2
                var focusChange = A.e_2.k(impl, false, 520810845)
                if (focusChange === empty) {
                    focusChange = FocusChangeLambda(1, focused)
                    impl.g0(focusChange)
                }
                val onFocusChanged = focusChange as T3.c_2
                impl.q(false)
                // Draws a border while focused
                val result =
                    androidx.compose.ui.focus.a_2
                        .b(modifier, onFocusChanged)
                        .j(
                            if (focused.value as Boolean) {
                                // content must be an L0.r0_2 on this branch. While focused is
                                // false, the bare companion modifier is appended instead.
                                X2.h5.a(
                                    E0.q_2.Companion,
                                    Borders.focusWidth,
                                    Theme.current().primary,
                                    content as L0.r0_2,
                                )
                            } else {
                                E0.q_2.Companion
                            },
                        )
                // This closes the outer impl.W group; the inner one was closed right after the
                // focus lambda was stored.
                impl.q(false)
                return result
            }
        }
    }
}
