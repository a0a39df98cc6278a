package `fun`.harshit.keeldeck.ui

import A3.Q1_2
import A3.p2_2
import A3.v1_2
import s0.p_2

/** Marks the "follow the focus" entry as selected when no profile is pinned. */
internal class ProfilePickerSelectedLabel(private val pinned: String?) : (s0.m_2, Int) -> Unit {
    override fun invoke(p1: s0.m_2, p2: Int) {
        if ((p2 and 3) == 2) {
            val composer = p1 as p_2
            if (composer.C()) {
                composer.Q()
                return
            }
        }
        // With no pinned profile the label reads "Selected". When a profile is pinned, nothing is
        // drawn.
        if (pinned == null) {
            v1_2.r(Q1_2.c(), "Selected", null, p2_2.a().l, 0.0f, p1, 48, 20)
        }
    }
}
