/*
 * Emits the top strip in order. ShotStrip comes first, with a callback that calls
 * DeckScreen$lambda$17 on shotOpenDelegate with true. CastStrip follows, with the phase and window
 * read from the two Z0 delegates and a callback that passes "cast" to nav.open. Each callback is
 * held in the composer and rebuilt only when g() is true for its captured value or L() returns
 * s0.l_2.b.
 */
package `fun`.harshit.keeldeck.ui

import `fun`.harshit.keeldeck.cast.CastPhase
import s0.Z0
import s0.Z_2
import s0.p_2

/** The top area's content: the shot strip, then the cast strip whose action opens the cast screen. */
internal class DeckScreenCastStripContent(
    private val shotOpenDelegate: Z_2,
    private val nav: DeckNav,
    private val castPhaseDelegate: Z0,
    private val castWindowDelegate: Z0,
) : (Y.B_2, s0.m_2, Int) -> Unit {
    private fun open_cast_panel(t: DeckNav) {
        t.open.invoke("cast")
    }

    private fun show_shot_strip(t: Z_2) {
        DeckScreenKt.`DeckScreen$lambda$17`(t, true)
    }

    override fun invoke(p1: Y.B_2, p2: s0.m_2, p3: Int) {
        // For example, p3 = 16 tries the skip, while p3 = 17 or p3 = 0 always draws.
        if ((p3 and 0x11) == 16) {
            val composer = p2 as p_2
            if (composer.C()) {
                composer.Q()
                return
            }
        }
        val composer = p2 as p_2
        composer.W(-11586783)
        val shotChanged = composer.g(shotOpenDelegate)
        val shotOpen = shotOpenDelegate
        var onShot = composer.L()
        val empty: s0.T_2 = s0.l_2.b
        if (shotChanged || onShot === empty) {
            onShot = { show_shot_strip(shotOpen) }
            composer.g0(onShot)
        }
        @Suppress("UNCHECKED_CAST")
        val showShot = onShot as () -> Unit
        composer.q(false)
        ShotUiKt.ShotStrip(showShot, null, composer, 0, 2)
        // Both delegates are read on every pass that is not skipped, whether or not the cached
        // callback is reused.
        val phase: CastPhase = DeckScreenKt.`DeckScreen$lambda$29`(castPhaseDelegate)
        val castWindow = DeckScreenKt.`DeckScreen$lambda$30`(castWindowDelegate)
        composer.W(-11584670)
        val navChanged = composer.g(nav)
        val deckNav = nav
        var onCast = composer.L()
        if (navChanged || onCast === empty) {
            onCast = { open_cast_panel(deckNav) }
            composer.g0(onCast)
        }
        @Suppress("UNCHECKED_CAST")
        val openCast = onCast as () -> Unit
        composer.q(false)
        CastUiKt.CastStrip(phase, castWindow, openCast, null, composer, 0, 8)
    }
}
