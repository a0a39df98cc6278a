/*
 * Shows a Tonal "Snippets" button whose click sets the snippets flag to true, and its click lambda
 * is built once and then reused.
 */
package `fun`.harshit.keeldeck.ui

import s0.Z_2
import s0.p_2

internal class SnippetsButton(
    private val snippets: Z_2
) : (s0.m_2, Int) -> Unit {

    override fun invoke(composer: s0.m_2, changed: Int) {
        val impl = composer as p_2
        if ((changed and 3) == 2) {
            if (impl.C()) {
                impl.Q()
                return
            }
        }
        impl.W(-729383922)
        var onOpen = impl.L()
        // No inputs are compared because the lambda only captures the snippets holder.
        if (onOpen === s0.l_2.b) {
            onOpen = { openSnippets(snippets) }
            impl.g0(onOpen)
        }
        impl.q(false)
        A3.v1_2.e("Snippets", onOpen as () -> Unit, null, A3.s_2.Tonal, null, false, null, null, impl, 3126, 244)
    }

    companion object {
        private fun openSnippets(snippets: Z_2) {
            setShowSnippets(snippets, true)
        }
    }
}
