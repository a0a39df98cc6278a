/*
 * Composes caller content inside a box node that fills the available size, then adds an indicator.
 * The indicator is placed through the box scope with E0.b_2.i and padded by bottomPadding. Content
 * is emitted first, so the indicator is the later child of the box.
 */
package app.ui.deck

class PaddedContent(
    val modifier: E0.q_2,
    val content: T3.e_2,
    val indicator: p0.e1,
    val bottomPadding: Float,
) : T3.e_2 {
    /**
     * This uses the same skip test as the other lambdas: low two bits equal to 2 and impl.C() true
     * means only impl.Q() runs.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        val composer = o as s0.m_2
        if (((o1 as Number).toInt() and 3) == 2 && (composer as s0.p_2).C()) {
            (composer as s0.p_2).Q()
        } else {
            val fillSize = androidx.compose.foundation.layout.c_2.c
            // The fill is appended after the caller's modifier instead of replacing it.
            val boxModifier = modifier.j(fillSize)
            val boxPolicy = Y.q_2.e(E0.b_2.b, false)
            val impl = composer as s0.p_2
            val compoundKey = impl.P_3
            val localMap = impl.n()
            val materialized = E0.a_2.d(boxModifier, composer)
            val constructor = c1.j_2.b
            impl.a0()
            if (impl.O) {
                impl.m(constructor)
            } else {
                impl.j0()
            }
            s0.d_2.T(c1.j_2.f, boxPolicy, composer)
            s0.d_2.T(c1.j_2.e, localMap, composer)
            val setCompoundKey = c1.j_2.g
            if (impl.O || impl.L() != compoundKey) {
                A.e_2.w(compoundKey, impl, compoundKey, setCompoundKey)
            }
            s0.d_2.T(c1.j_2.d, materialized, composer)
            val boxScope = androidx.compose.foundation.layout.b_2.a
            content.invoke(composer, 0)
            val indicatorModifier =
                androidx.compose.foundation.layout.a_2.m(
                    Y.e_2.h(boxScope.a(E0.q_2.Companion, E0.b_2.i)),
                    0.0F,
                    0.0F,
                    0.0F,
                    bottomPadding,
                    7,
                )
            UiKit.Indicator(indicator, indicatorModifier, composer, 6)
            // The box node is closed only after both children have been emitted.
            impl.q(true)
        }
        return G3.H_2.a
    }
}
