/*
 * Builds the script editor's action row as a function value that takes a row scope, a composer and
 * change flags. While running is true it shows a Stop button for the current run; otherwise it
 * shows a Run button whose canRun argument depends on the online flag and the current code text.
 * It then shows Save and an overflow holding Duplicate and Delete script. Each click lambda is
 * cached and rebuilt only when one of the inputs it captures reports a change. Run, Save and
 * Duplicate hand a task object to z_2.r with the shared scope, while Delete only raises the delete
 * dialog flag in del.
 */
package `fun`.harshit.keeldeck.ui

import R0.g_2
import android.view.View
import b4.q_2
import e4.x_2
import e4.z_2
import `fun`.harshit.keeldeck.model.Script
import `fun`.harshit.keeldeck.net.DeckHub
import `fun`.harshit.keeldeck.net.Run
import s0.Z0
import s0.Z_2
import s0.p_2

/**
 * All state arrives through the constructor and invoke reads none of it back, so a fresh instance
 * is needed whenever any of these values should change.
 */
internal class ScriptEditorActions(
    private val running: Boolean,
    private val run: Run?,
    private val hub: DeckHub,
    private val online: Boolean,
    private val scope: x_2,
    private val ackError: Z_2,
    private val dirty: Boolean,
    private val current: Script,
    private val base: Z_2,
    private val snack: A3.b2_2,
    private val clickedAt: Z_2,
    private val runId: Z_2,
    private val view: View,
    private val lib: Z0,
    private val nav: DeckNav,
    private val code: Z_2,
    private val del: Z_2
) : (Y.s0_2, s0.m_2, Int) -> Unit {

    override fun invoke(rowScope: Y.s0_2, composer: s0.m_2, changed: Int) {
        val impl = composer as p_2
        // The work is skipped only when the masked flags equal 16 and impl.C() returns true; in
        // every other case the full row is emitted.
        if ((changed and 0x11) == 16) {
            if (impl.C()) {
                impl.Q()
                return
            }
        }
        val empty = s0.l_2.b
        if (running) {
            impl.W(1744605320)
            impl.W(1744605788)
            // The Stop lambda captures only hub and run, so only those two are compared before it
            // is rebuilt.
            val changedStop = impl.i(run) or impl.i(hub)
            var onStop = impl.L()
            if (changedStop || onStop === empty) {
                onStop = { stopRunAction(hub, run) }
                impl.g0(onStop)
            }
            impl.q(false)
            A3.v1_2.e("Stop", onStop as () -> Unit, null, A3.s_2.Danger, null, false, null, A3.Q1_2.g(), impl, 3078, 116)
            impl.q(false)
        } else {
            impl.W(-1751670643)
            val runIcon: g_2 = A3.Q1_2.j()
            // For example, online true with q_2.A returning false for the code text gives canRun
            // true, and being offline always gives false.
            val canRun = online && !q_2.A(getCodeState(code).a.G)
            impl.W(1744610208)
            // This list of compared inputs must match the ten values captured below, or the cached
            // lambda could keep using stale state such as an old dirty flag or script.
            val changedRun = impl.i(scope) or impl.g(ackError) or impl.h(dirty) or impl.i(hub) or impl.i(current) or
                impl.g(base) or impl.i(snack) or impl.g(clickedAt) or impl.g(runId) or impl.i(view)
            var onRun = impl.L()
            if (changedRun || onRun === empty) {
                onRun = { runScriptAction(scope, dirty, hub, current, view, ackError, snack, base, clickedAt, runId) }
                impl.g0(onRun)
            }
            impl.q(false)
            A3.v1_2.e("Run", onRun as () -> Unit, null, A3.s_2.Tonal, null, canRun, null, runIcon, impl, 3078, 84)
            impl.q(false)
        }
        impl.W(1744628479)
        // Save compares five inputs, and dirty and online are not among them because the lambda
        // does not capture them.
        val changedSave = impl.i(scope) or impl.i(hub) or impl.i(current) or impl.g(base) or impl.i(snack)
        var onSave = impl.L()
        if (changedSave || onSave === empty) {
            onSave = { saveScriptAction(scope, snack, current, hub, base) }
            impl.g0(onSave)
        }
        impl.q(false)
        // Save uses the Primary style only when there are unsaved changes, otherwise Ghost, and it
        // receives dirty && online, so a clean script or an offline deck gives false.
        A3.v1_2.e("Save", onSave as () -> Unit, null, if (dirty) A3.s_2.Primary else A3.s_2.Ghost, null, dirty && online, null, null, impl, 6, 212)
        impl.W(1744636071)
        val changedDuplicate = impl.i(scope) or impl.i(current) or impl.g(lib) or impl.i(hub) or impl.g(nav) or impl.i(snack)
        var onDuplicate = impl.L()
        if (changedDuplicate || onDuplicate === empty) {
            onDuplicate = { duplicateScriptAction(scope, current, hub, nav, snack, lib) }
            impl.g0(onDuplicate)
        }
        impl.q(false)
        val duplicateItem = A3.W1_2("Duplicate", onDuplicate as () -> Unit, false, null, 28)
        impl.W(1744646858)
        // This lambda captures only del and compares no inputs, so it is built once and reused
        // until the stored value is the empty sentinel again.
        var onDelete = impl.L()
        if (onDelete === empty) {
            onDelete = { showDeleteConfirm(del) }
            impl.g0(onDelete)
        }
        impl.q(false)
        // Duplicate and Delete script go into a single overflow, and the Delete entry passes true
        // where Duplicate passes false.
        A3.v1_2.z(H3.q_2.h(arrayOf(duplicateItem, A3.W1_2("Delete script", onDelete as () -> Unit, true, null, 24))), null, null, null, null, impl, 0, 30)
    }

    companion object {
        private fun stopRunAction(deckHub: DeckHub, run: Run?) {
            // A null run does nothing, so pressing Stop without a run to stop is harmless.
            if (run != null) {
                deckHub.stopRun(run)
            }
        }

        private fun duplicateScriptAction(scope: x_2, script: Script, deckHub: DeckHub, deckNav: DeckNav, snack: A3.b2_2, lib: Z0) {
            z_2.r(scope, null, null, DuplicateScriptTask(script, deckHub, deckNav, snack, lib, null), 3)
        }

        private fun saveScriptAction(scope: x_2, snack: A3.b2_2, script: Script, deckHub: DeckHub, base: Z_2) {
            z_2.r(scope, null, null, SaveScriptTask(snack, script, deckHub, base, null), 3)
        }

        private fun runScriptAction(scope: x_2, dirty: Boolean, deckHub: DeckHub, script: Script, view: View, ackError: Z_2, snack: A3.b2_2, base: Z_2, clickedAt: Z_2, runId: Z_2) {
            z_2.r(scope, null, null, RunScriptTask(dirty, deckHub, script, view, ackError, snack, base, clickedAt, runId, null), 3)
        }

        /**
         * Delete does not remove the script here; it only sets the flag that shows the
         * confirmation dialog.
         */
        private fun showDeleteConfirm(del: Z_2) {
            setShowDeleteDialog(del, true)
        }
    }
}
