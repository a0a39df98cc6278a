/*
 * Follows the same flow as DeckKeysSlotA. invoke turns both g_2 arguments into floats through G.
 * invoke_73KfpEQ then records change bits, tries to skip, and otherwise calls DeckKey with env and
 * the repacked flags.
 */
package `fun`.harshit.keeldeck.ui

import `fun`.harshit.keeldeck.model.Button
import s0.p_2
import x1.g_2

internal class DeckKeysSlotB(val env: KeyEnv) : (Button, g_2, g_2, s0.m_2, Int) -> Unit {
    override fun invoke(p1: Button, p2: g_2, p3: g_2, p4: s0.m_2, p5: Int) {
        invoke_73KfpEQ(p1, p2.G, p3.G, p4, p5)
    }

    fun invoke_73KfpEQ(btn: Button, w: Float, actualGap: Float, iconBox: s0.m_2, key: Int) {
        var i: Int
        // The btn bits, 4 or 2, come from g(btn) when key bit 8 is clear, else from i(btn). w adds
        // 32 or 16, and actualGap adds 256 or 128.
        if ((key and 6) == 0) {
            val composer = iconBox as p_2
            i = (if (if ((key and 8) == 0) composer.g(btn) else composer.i(btn)) 4 else 2) or key
        } else {
            i = key
        }
        if ((key and 0x30) == 0) {
            i = i or (if ((iconBox as p_2).d(w)) 32 else 16)
        }
        if ((key and 0x180) == 0) {
            i = i or (if ((iconBox as p_2).d(actualGap)) 256 else 128)
        }
        if ((i and 0x493) == 1170) {
            val composer = iconBox as p_2
            if (composer.C()) {
                composer.Q()
                return
            }
        }
        // Each argument's bit group moves up three places, except btn's group, which is kept as
        // is.
        val shifted = i shl 3
        DeckKeyKt.DeckKey_vz2T9sI(
            btn, env, w, actualGap, null, iconBox,
            Button.`$stable` or (i and 0xe) or (shifted and 0x380) or (shifted and 0x1c00), 16
        )
    }
}
