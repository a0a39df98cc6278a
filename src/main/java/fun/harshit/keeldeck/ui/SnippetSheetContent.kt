/*
 * Fills the snippet bottom sheet with a title, the group chips and a scrollable column of snippets
 * from the selected group. Each row shows the snippet title and a preview built from its first
 * code line. Picking a row inserts the snippet's code at the start of the current selection in
 * code, moves the cursor to the position that ScriptTemplates.insert returns, and closes the sheet
 * by clearing the snippets flag. The chips and this list read the same group state, so a change of
 * group also changes which rows appear.
 */
package `fun`.harshit.keeldeck.ui

import A3.F2_2
import A3.o_2
import A3.p2_2
import E0.n_2
import E0.q_2
import X2.m5
import X2.x7
import `fun`.harshit.keeldeck.logic.ScriptTemplates
import p0.L1_2
import s0.Z_2
import s0.p_2

internal class SnippetSheetContent(
    private val group: Z_2,
    private val code: Z_2,
    private val snippets: Z_2
) : (Y.B_2, s0.m_2, Int) -> Unit {

    override fun invoke(sheetScope: Y.B_2, composer: s0.m_2, changed: Int) {
        val impl = composer as p_2
        if ((changed and 0x11) == 16) {
            if (impl.C()) {
                impl.Q()
                return
            }
        }
        val titleStyle: F2_2 = p2_2.a().x
        val modifierBase: n_2 = q_2.Companion
        L1_2.b("SDK snippets", androidx.compose.foundation.layout.a_2.m(modifierBase, 0.0f, 0.0f, 0.0f, o_2.c(), 7), 0L, 0L, null,
            null, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle.d, composer, 6, 0, 65532)
        // The chips get the same group holder that the list filters on below, which keeps the chip
        // marks and the rows in step.
        A3.v1_2.h(null, A0.k_2.c(977353695, SnippetGroupChips(group), composer), composer, 48)
        val scrollModifier: q_2 = m5.c(modifierBase, m5.b(composer))

        // Scrollable column, laid out inline
        val columnPolicy: Y.A_2 = Y.y_2.a(Y.l_2.c, E0.b_2.n, composer, 0)
        val hash = impl.P_3
        val locals: s0.n0 = impl.n()
        val materialized: q_2 = E0.a_2.d(scrollModifier, composer)
        val factory: c1.i = c1.j_2.b
        // The column node is either created through the factory or reused depending on impl.O, and
        // then its layout policy, locals and modifier are set on it.
        impl.a0()
        if (impl.O) {
            impl.m(factory)
        } else {
            impl.j0()
        }
        s0.d_2.T(c1.j_2.f, columnPolicy, composer)
        s0.d_2.T(c1.j_2.e, locals, composer)
        val setHash: c1.h_2 = c1.j_2.g
        // The hash is written again only for a new node or when it differs from the stored value.
        if (impl.O || impl.L() != hash) {
            A.e_2.w(hash, impl, hash, setHash)
        }
        s0.d_2.T(c1.j_2.d, materialized, composer)

        impl.W(1744697247)
        // The filter is redone on every pass, and a group with no snippets leaves the column
        // empty.
        val shown = ScriptTemplates.snippets.filter { it.group == getSelectedGroup(group) }
        for (snippet in shown) {
            val title = snippet.title
            // Code with no text still yields one empty line, so first() does not throw here.
            val preview = b4.q_2.S(80, snippet.code.lineSequence().first())
            impl.W(-729268872)
            // The comparison covers code and snippet but not snippets, because that holder is only
            // written when the row is picked.
            val changedSnippet = impl.g(code) or impl.g(snippet)
            var onPick = impl.L()
            if (changedSnippet || onPick === s0.l_2.b) {
                onPick = { insertSnippet(snippet, code, snippets) }
                impl.g0(onPick)
            }
            impl.q(false)
            A3.v1_2.x(title, null, preview, null, null, onPick as () -> Unit, false, false, composer, 0)
        }
        impl.q(false)
        impl.q(true)
    }

    companion object {
        private fun insertSnippet(snippet: ScriptTemplates.Snippet, code: Z_2, showSnippets: Z_2) {
            val text = getCodeState(code).a.G
            val selection = getCodeState(code).b
            // The high 32 bits of the packed selection are used as the insert offset; for example,
            // a selection whose high half is 12 inserts at offset 12.
            val inserted: G3.k_2 = ScriptTemplates.insert(text, (selection shr 32).toInt(), snippet.code)
            val source = inserted.G as String
            val cursor = (inserted.H as Number).toInt()
            // The returned pair gives the new source and the cursor, and the selection is
            // collapsed so it starts and ends at that cursor.
            setCodeState(code, r1.I_2(4, source, x7.a(cursor, cursor)))
            setShowSnippets(showSnippets, false)
        }
    }
}
