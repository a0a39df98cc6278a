/*
 * A suspend lambda, written as a state machine, that animates step toward scrollState.G with
 * AnimationSpecs.shortEmphasizedSpec(). invoke builds a fresh copy through create and starts it,
 * so every call begins at label 0.
 */
package app.ui.deck

class ScrollToCoroutine(
    val step: S.d_2,
    val scrollState: G3.k_2,
    continuation: K3.d_2?,
) : M3.j_2(2, continuation),
    T3.e_2 {
    var label: Int = 0

    override fun create(o: Any?, continuation: K3.d_2): K3.d_2 = ScrollToCoroutine(step, scrollState, continuation)

    override fun invoke(o: Any?, o1: Any?): Any? =
        (create(o as e4.x_2, o1 as K3.d_2) as ScrollToCoroutine).invokeSuspend(G3.H_2.a)

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = L3.a_2.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                X2.j0_2.b(result)
                val target = scrollState.G
                val spec = AnimationSpecs.shortEmphasizedSpec()
                // label is set before the call so that a resume after suspension enters branch 1
                // and finishes, instead of starting the animation again.
                label = 1
                if (S.d_2.c(step, target, spec, null, this, 12) === suspended) {
                    return suspended
                }
            }

            1 -> {
                X2.j0_2.b(result)
            }

            else -> {
                // A label other than 0 or 1 means the coroutine was resumed before it was started.
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
        return G3.H_2.a
    }
}
