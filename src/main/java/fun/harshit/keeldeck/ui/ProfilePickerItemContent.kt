/*
 * Emits a profile row's trailing controls inside a row node. A "Pinned" label appears only when
 * pinned equals the profile's id, followed by an edit icon button whose click passes profile.id to
 * onEdit. The icon is taken from M1_2.a("Edit"), else from the static H7.a, else it is built as a
 * 24 by 24 vector and stored in H7.a. The click lambda is kept in the composer until g(onEdit) or
 * i(profile) is true.
 */
package `fun`.harshit.keeldeck.ui

import A3.M1_2
import A3.Q1_2
import A3.p2_2
import A3.v1_2
import E0.n_2
import E0.q_2
import R0.g_2
import X2.H7
import `fun`.harshit.keeldeck.model.Profile
import s0.p_2

/** Trailing row of a profile entry: the pinned marker, then the edit button. */
internal class ProfilePickerItemContent(
    private val pinned: String?,
    private val profile: Profile,
    private val onEdit: (String) -> Unit,
) : (s0.m_2, Int) -> Unit {
    /**
     * Hands only the profile's id to the edit callback given as t.
     */
    private fun notifyProfilePicked(t: (String) -> Unit, profile: Profile) {
        t.invoke(profile.id)
    }

    override fun invoke(p1: s0.m_2, p2: Int) {
        if ((p2 and 3) == 2) {
            val composer = p1 as p_2
            if (composer.C()) {
                composer.Q()
                return
            }
        }
        val vertical: E0.h_2 = E0.b_2.l
        // These local copies are what the click lambda captures, so the lambda uses the values of
        // this pass.
        val pinnedId = pinned
        val item = profile
        val edit = onEdit
        val companion: n_2 = q_2.Companion
        val measurePolicy: Y.r0_2 = Y.q0_2.a(Y.l_2.a, vertical, p1, 48)
        val composer = p1 as p_2
        val compositeKeyHash = composer.P_3
        val localMap: s0.n0 = composer.n()
        val modifier: q_2 = E0.a_2.d(companion, p1)
        val factory: c1.i = c1.j_2.b
        // The row node is set up between a0() and the final q(true). The hash step runs only when
        // O is set or L() differs from compositeKeyHash.
        composer.a0()
        if (composer.O) {
            composer.m(factory)
        } else {
            composer.j0()
        }
        s0.d_2.T(c1.j_2.f, measurePolicy, p1)
        s0.d_2.T(c1.j_2.e, localMap, p1)
        val setHash: c1.h_2 = c1.j_2.g
        if (composer.O || composer.L() != compositeKeyHash) {
            A.e_2.w(compositeKeyHash, composer, compositeKeyHash, setHash)
        }
        s0.d_2.T(c1.j_2.d, modifier, p1)
        composer.W(1615866233)
        // A null pinned never matches, since the profile id here is a non-null String.
        if (pinnedId == item.id) {
            v1_2.r(Q1_2.c(), "Pinned", null, p2_2.a().l, 0.0f, p1, 48, 20)
        }
        composer.q(false)
        // For example, a profile named Music gives "Edit Music".
        val description = "Edit ${item.name}"
        // The result of M1_2 is used without being stored; only the built icon goes into H7.a.
        var materialIcon: g_2? = M1_2.a("Edit")
        if (materialIcon == null) {
            materialIcon = H7.a
            if (materialIcon == null) {
                // Build the rounded edit icon once and cache it
                val builder = R0.e_2("Rounded.Edit", 24.0f, 24.0f, 24.0f, 24.0f, false, 96)
                val black = L0.B_2.b
                val fill = L0.t0_2(black)
                val path = R0.h_2()
                path.i(3.0f, 17.46f)
                path.m(3.04f)
                path.d(0.0f, 0.28f, 0.22f, 0.5f, 0.5f, 0.5f)
                path.f(3.04f)
                path.d(0.13f, 0.0f, 0.26f, -0.05f, 0.35f, -0.15f)
                path.g(17.81f, 9.94f)
                path.h(-3.75f, -3.75f)
                path.g(3.15f, 17.1f)
                path.d(-0.1f, 0.1f, -0.15f, 0.22f, -0.15f, 0.36f)
                path.b()
                path.i(20.71f, 7.04f)
                path.d(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f)
                path.h(-2.34f, -2.34f)
                path.d(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f)
                path.h(-1.83f, 1.83f)
                path.h(3.75f, 3.75f)
                path.h(1.83f, -1.83f)
                path.b()
                R0.e_2.a(builder, path.a, 0, "", fill, 1.0f, null, 1.0f, 1.0f, 0, 2, 1.0f, 14336)
                materialIcon = builder.b()
                H7.a = materialIcon
            }
        }
        val tint = p2_2.a().h
        composer.W(1615869767)
        // The cached click lambda is rebuilt when either check is true or when nothing is stored
        // yet.
        val changed = composer.g(edit) or composer.i(item)
        var onClick = composer.L()
        if (changed || onClick === s0.l_2.b) {
            onClick = { notifyProfilePicked(edit, item) }
            composer.g0(onClick)
        }
        @Suppress("UNCHECKED_CAST")
        val editProfile = onClick as () -> Unit
        composer.q(false)
        v1_2.s(editProfile, description, null, false, tint, false, null, null, materialIcon, p1, 0, 236)
        composer.q(true)
    }
}
