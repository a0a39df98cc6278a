/*
 * Emits the picker's "Follow the focus" entry through v1_2.q. It passes a fixed headline and
 * supporting text, a leading lambda from the DeckScreen singletons, and a trailing
 * ProfilePickerSelectedLabel bound to pinned. Its click calls onPick with null, through a lambda
 * the composer keeps until g(onPick) is true or L() returns s0.l_2.b.
 */
package `fun`.harshit.keeldeck.ui

import A3.v1_2
import s0.p_2

internal class ProfilePickerFollowFocusContent(
    private val onPick: (String?) -> Unit,
    private val pinned: String?,
) : (s0.m_2, Int) -> Unit {
    /**
     * Passing null matches the case in which ProfilePickerSelectedLabel shows "Selected".
     */
    private fun notifyPickCleared(t: (String?) -> Unit) {
        t.invoke(null)
    }

    override fun invoke(p1: s0.m_2, p2: Int) {
        if ((p2 and 3) == 2) {
            val composer = p1 as p_2
            if (composer.C()) {
                composer.Q()
                return
            }
        }
        val leading = `ComposableSingletons$DeckScreenKt`.INSTANCE.`getLambda_2$app_release`()
        val trailing: A0.e_2 = A0.k_2.c(1274391428, ProfilePickerSelectedLabel(pinned), p1)
        val composer = p1 as p_2
        composer.W(-205932822)
        val changed = composer.g(onPick)
        val pick = onPick
        var onClick = composer.L()
        if (changed || onClick === s0.l_2.b) {
            onClick = { notifyPickCleared(pick) }
            composer.g0(onClick)
        }
        @Suppress("UNCHECKED_CAST")
        val clearPick = onClick as () -> Unit
        composer.q(false)
        v1_2.q(
            "Follow the focus", null, "Switches by itself when you change app", leading, null, 0L, trailing, false,
            clearPick, false, false, 0, composer, 1576326, 0, 3762
        )
    }
}
