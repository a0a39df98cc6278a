/*
 * Drives ShotIsland through a run of ShotStates and checks the broadcasts it sends to the
 * launcher. Five states yield four broadcasts, so one of them sends nothing: the run opens with a
 * publish, then an update, then a fresh publish for Done that carries the ready text, and Idle
 * ends it.
 */
package `fun`.harshit.keeldeck

import android.app.Application
import `fun`.harshit.keeldeck.logic.SharePlan
import `fun`.harshit.keeldeck.logic.ShotLogic
import `fun`.harshit.keeldeck.logic.ShotReceipt
import `fun`.harshit.keeldeck.logic.ShotState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShotIslandTest {
    @Test
    fun progressAndTheReadyCardAreBroadcastToTheIslandAndEndedWhenIdle() {
        val app: Application = RuntimeEnvironment.getApplication()
        // Passed Idle first so the run starts from the idle state whatever earlier tests left in
        // the shared island.
        ShotIsland.onState(ShotState.Idle)
        val ready = ShotReceipt(1, true, ShotLogic.doneTitle(SharePlan(false, true, null), true), "", null, "/x.jpg")
        for (s in listOf(ShotState.Checking, ShotState.Queued, ShotState.Queued, ShotState.Done(ready), ShotState.Idle)) ShotIsland.onState(s)
        // Filtered by action because the app may send other broadcasts as well.
        val sent = shadowOf(app).broadcastIntents.filter { it.action == "com.example.island.PUBLISH" }
        assertEquals(listOf("publish", "update", "publish", "end"), sent.map { it.getStringExtra("op") })
        // Every island broadcast goes to the one launcher package and uses the id "shot".
        assertTrue(sent.all { it.component!!.packageName == "com.example.studylauncher" && it.getStringExtra("id") == "shot" })
        assertTrue(sent[2].getStringExtra("activity")!!.contains("Screenshot ready"))
    }
}
