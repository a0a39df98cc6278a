/*
 * Lays out the deck body as a column: PanelDock appears only when PanelLogic finds visible widgets
 * for panel under state, and the keys lambda follows in every case. The dock gets a height cap
 * taken from p1, the profile's collapsed flag from DeckPrefs, and a callback that writes that flag
 * back under the same profile id.
 */
package `fun`.harshit.keeldeck.ui

import A3.o_2
import E0.n_2
import E0.q_2
import Y.x_2
import androidx.compose.foundation.layout.FillElement
import `fun`.harshit.keeldeck.DeckPrefs
import `fun`.harshit.keeldeck.logic.PanelLogic
import `fun`.harshit.keeldeck.model.Panel
import `fun`.harshit.keeldeck.model.Profile
import kotlinx.serialization.json.JsonElement
import s0.p_2

/** The body column: the collapsible PanelDock when the panel has visible widgets,
 *  then the keys grid passed as [keys]. */
internal class DeckBodyPanelContent(
    private val panel: Panel?,
    private val state: Map<String, JsonElement>,
    private val settings: DeckPrefs,
    private val profile: Profile,
    private val keys: (q_2, s0.m_2, Int) -> Unit,
) : (Y.w, s0.m_2, Int) -> Unit {
    override fun invoke(p1: Y.w, p2: s0.m_2, p3: Int) {
        val composer = p2 as p_2
        // If p3 has neither bit of mask 6 set, those bits are filled from g(p1): 4 when it returns
        // true, else 2. For example, p3 = 0 with a false result gives i = 2, which fails the skip
        // test below.
        val i = if ((p3 and 6) == 0) p3 or (if (composer.g(p1)) 4 else 2) else p3
        // Skip when the inputs are unchanged and the composer allows it
        if ((i and 0x13) == 18 && composer.C()) {
            composer.Q()
            return
        }
        // The !! throws NullPointerException when panel is null, and an empty widget list keeps
        // the dock out of the column.
        val empty = PanelLogic.visibleWidgets(panel!!, state).isEmpty()
        val panelCollapsed = settings.panelCollapsed(profile.id)
        // The dock may take up to 40% of the available height
        val maxBodyH = (p1 as x_2).a() * 0.4f
        val companion: n_2 = q_2.Companion
        val fill: FillElement = androidx.compose.foundation.layout.c_2.c
        companion.j(fill)
        val arrangement: Y.i = Y.l_2.g(o_2.c())
        val measurePolicy: Y.A_2 = Y.y_2.a(arrangement, E0.b_2.n, p2, 0)
        val compositeKeyHash = composer.P_3
        val localMap: s0.n0 = composer.n()
        val modifier: q_2 = E0.a_2.d(fill, p2)
        val factory: c1.i = c1.j_2.b
        // The node setup runs in a fixed order from a0() to the final q(true). The hash step runs
        // only when O is set or L() differs from compositeKeyHash.
        composer.a0()
        if (composer.O) {
            composer.m(factory)
        } else {
            composer.j0()
        }
        s0.d_2.T(c1.j_2.f, measurePolicy, p2)
        s0.d_2.T(c1.j_2.e, localMap, p2)
        val setHash: c1.h_2 = c1.j_2.g
        if (composer.O || composer.L() != compositeKeyHash) {
            A.e_2.w(compositeKeyHash, composer, compositeKeyHash, setHash)
        }
        s0.d_2.T(c1.j_2.d, modifier, p2)
        composer.W(-526003891)
        if (!empty) {
            val pid = profile.id
            composer.W(-526002223)
            // The stored toggle is reused until settings or profile report a change, or until L()
            // returns s0.l_2.b.
            val invalid = composer.i(settings) or composer.i(profile)
            var onToggle = composer.L()
            if (invalid || onToggle === s0.l_2.b) {
                val prefs = settings
                val owner = profile
                onToggle = { collapsed: Boolean -> prefs.putPanelCollapsed(owner.id, collapsed) }
                composer.g0(onToggle)
            }
            @Suppress("UNCHECKED_CAST")
            val f1 = onToggle as (Boolean) -> Unit
            composer.q(false)
            DataPanelKt.PanelDock_PfoAEA0(panel, state, pid, panelCollapsed, f1, maxBodyH, null, p2, Panel.`$stable`, 64)
        }
        composer.q(false)
        keys.invoke(Y.B_2.a(companion).j(androidx.compose.foundation.layout.c_2.a), p2, 48)
        composer.q(true)
    }
}
