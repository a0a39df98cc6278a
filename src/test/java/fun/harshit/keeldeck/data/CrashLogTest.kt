/*
 * Checks that CrashLog, once installed and cleared, includes both plain log lines and recorded
 * errors with their exception message in its report, reports problems after an error and forgets
 * them on clear.
 */
package `fun`.harshit.keeldeck.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CrashLogTest {
    @Test
    fun recordsProblemsAndLinesForTheReportUntilCleared() {
        CrashLog.install(ApplicationProvider.getApplicationContext())
        // Cleared first because CrashLog is shared across the process and may still hold lines
        // from earlier tests.
        CrashLog.clear()
        CrashLog.log("connection: Online")
        CrashLog.error("save failed", IllegalStateException("disk full"))
        assertTrue(CrashLog.hasProblems())
        val report = CrashLog.report()
        assertTrue(report.contains("save failed") && report.contains("disk full") && report.contains("connection: Online"))
        CrashLog.clear()
        assertFalse(CrashLog.hasProblems())
    }
}
