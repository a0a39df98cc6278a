/*
 * Wraps one content lambda and calls it in one of three ways chosen by kind. Kind 0 passes only
 * the composer. Kind 1 places the content in a padded column node and passes Y.C_2.a with flag 6.
 * Any other kind passes Y.C_2.a with flag 0 and creates no node. Every branch uses the same
 * flag-and-C() skip test and returns G3.H_2.a.
 */
package app.ui.deck

class ContentLambda4(
    val content: A0.e_2,
    val kind: Int,
) : T3.e_2 {
    override fun invoke(o: Any?, o1: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = o as s0.m_2
                // Skip when nothing changed and the composer allows skipping
                if (((o1 as Number).toInt() and 3) == 2 && (composer as s0.p_2).C()) {
                    (composer as s0.p_2).Q()
                } else {
                    content.invoke(composer, 0)
                }
                return G3.H_2.a
            }

            1 -> {
                val composer = o as s0.m_2
                if (((o1 as Number).toInt() and 3) == 2 && (composer as s0.p_2).C()) {
                    (composer as s0.p_2).Q()
                } else {
                    val fillWidth = androidx.compose.foundation.layout.c_2.a
                    // The chain applies Dimens.contentPadding() and Dimens.edgePadding() through
                    // the positional padding calls, then E0.a_2.b with Y.V_2(3, 3), then Y.e_2.h.
                    // WrappedContent kind 2 builds the identical chain, so mirror any edit there.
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
                    // The compound-key setter runs only for a new node or when the stored value
                    // differs from compoundKey.
                    if (impl.O || impl.L() != compoundKey) {
                        A.e_2.w(compoundKey, impl, compoundKey, setCompoundKey)
                    }
                    s0.d_2.T(c1.j_2.d, materialized, composer)
                    content.invoke(Y.C_2.a, composer, 6)
                    // impl.q(true) closes the node opened by impl.a0() and has to come after the
                    // content call, so the content lands inside the column.
                    impl.q(true)
                }
                return G3.H_2.a
            }

            else -> {
                val composer = o as s0.m_2
                if (((o1 as Number).toInt() and 3) == 2 && (composer as s0.p_2).C()) {
                    (composer as s0.p_2).Q()
                } else {
                    content.invoke(Y.C_2.a, composer, 0)
                }
                return G3.H_2.a
            }
        }
    }
}
