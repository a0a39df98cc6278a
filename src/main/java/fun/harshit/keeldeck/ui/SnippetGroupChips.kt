/*
 * Emits one chip for each name in ScriptTemplates.groups, marks the chip whose name equals the
 * group currently held in group, and makes a click store that name as the new selection.
 */
package `fun`.harshit.keeldeck.ui

import `fun`.harshit.keeldeck.logic.ScriptTemplates
import s0.Z_2
import s0.p_2

internal class SnippetGroupChips(
    private val group: Z_2
) : (s0.m_2, Int) -> Unit {

    override fun invoke(composer: s0.m_2, changed: Int) {
        val impl = composer as p_2
        if ((changed and 3) == 2) {
            if (impl.C()) {
                impl.Q()
                return
            }
        }
        // The selected name is read again for each chip, so exactly the chips whose name equals it
        // are marked, and if no name matches then none are.
        for (groupName in ScriptTemplates.groups) {
            val selected = groupName == getSelectedGroup(group)
            impl.W(-729277816)
            // Only groupName is compared, because group is the same state holder on every pass and
            // the lambda reads it at click time.
            val changedGroup = impl.g(groupName)
            var onSelect = impl.L()
            if (changedGroup || onSelect === s0.l_2.b) {
                onSelect = { selectGroup(groupName, group) }
                impl.g0(onSelect)
            }
            impl.q(false)
            A3.v1_2.g(groupName, selected, onSelect as () -> Unit, null, null, null, false, null, impl, 0, 248)
        }
    }

    companion object {
        /**
         * A repeat click on the chip that is already selected stores the same name again.
         */
        private fun selectGroup(groupName: String, group: Z_2) {
            setSelectedGroup(group, groupName)
        }
    }
}
