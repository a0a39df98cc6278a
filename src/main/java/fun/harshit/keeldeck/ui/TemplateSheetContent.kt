/*
 * Fills the template bottom sheet with a title, a warning that applying a template discards the
 * current source, and a scrollable column with one row for each entry in
 * ScriptTemplates.templates. Each row shows the template's name and about text. Picking a row
 * overwrites the code state with that template's source and then closes the sheet by clearing the
 * templates flag. The column node setup follows the same steps as the snippet sheet.
 */
package `fun`.harshit.keeldeck.ui

import A3.F2_2
import A3.o_2
import A3.p2_2
import E0.n_2
import E0.q_2
import X2.m5
import `fun`.harshit.keeldeck.logic.ScriptTemplates
import p0.L1_2
import s0.Z_2
import s0.p_2

internal class TemplateSheetContent(
    private val code: Z_2,
    private val templates: Z_2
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
        L1_2.b("Replace with a template", androidx.compose.foundation.layout.a_2.m(modifierBase, 0.0f, 0.0f, 0.0f, o_2.c(), 7),
            0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle.d, composer, 6, 0, 65532)
        // The warning matters because applyTemplate replaces the whole text instead of inserting
        // into it, and the old text is not kept anywhere in this code.
        A3.A1_2.a(6, 6, 0L, null, "This replaces the source you see now. Undo is not available, so copy it first if you need it.", composer)
        val scrollModifier: q_2 = m5.c(modifierBase, m5.b(composer))

        // Scrollable column, laid out inline
        val columnPolicy: Y.A_2 = Y.y_2.a(Y.l_2.c, E0.b_2.n, composer, 0)
        val hash = impl.P_3
        val locals: s0.n0 = impl.n()
        val materialized: q_2 = E0.a_2.d(scrollModifier, composer)
        val factory: c1.i = c1.j_2.b
        impl.a0()
        if (impl.O) {
            impl.m(factory)
        } else {
            impl.j0()
        }
        s0.d_2.T(c1.j_2.f, columnPolicy, composer)
        s0.d_2.T(c1.j_2.e, locals, composer)
        val setHash: c1.h_2 = c1.j_2.g
        // The hash is only written again when a new node is being built or when it no longer
        // matches the stored value.
        if (impl.O || impl.L() != hash) {
            A.e_2.w(hash, impl, hash, setHash)
        }
        s0.d_2.T(c1.j_2.d, materialized, composer)

        impl.W(1744721524)
        // Every template is listed, with no grouping or filter, so the order of the rows follows
        // ScriptTemplates.templates.
        for (template in ScriptTemplates.templates) {
            val name = template.name
            val about = template.about
            impl.W(-729246191)
            // Only code and template are compared, and templates is left out because the lambda
            // writes it only when the row is picked.
            val changedTemplate = impl.g(code) or impl.g(template)
            var onPick = impl.L()
            if (changedTemplate || onPick === s0.l_2.b) {
                onPick = { applyTemplate(template, code, templates) }
                impl.g0(onPick)
            }
            impl.q(false)
            A3.v1_2.x(name, null, about, null, null, onPick as () -> Unit, false, false, composer, 0)
        }
        impl.q(false)
        impl.q(true)
    }

    companion object {
        private fun applyTemplate(template: ScriptTemplates.Template, code: Z_2, templates: Z_2) {
            // The new state is built from template.source alone, so any existing text is dropped,
            // and the selection argument is 0L rather than a value made with x7.a as in
            // insertSnippet.
            setCodeState(code, r1.I_2(6, template.source, 0L))
            // The sheet closes only after the code has been replaced, so the template is applied
            // before the sheet goes away.
            setShowTemplates(templates, false)
        }
    }
}
