package `fun`.harshit.keeldeck.data

import android.app.Application
import android.os.Build
import android.util.Log

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Crash + problem log. Two files under filesDir:
 *  - deck.log: ring of the last 200 lines, flushed at most every 2 s unless forced.
 *  - problems.log: recorded errors with stack traces, kept to the last 40 000 chars.
 *
 * Every write path swallows its own failures.
 */
object CrashLog {
  private const val MAX_LINES = 200
  private val lines = ArrayDeque<String>()
  private var lastFlush = 0L
  private var dir: File? = null
  private var installed = false

  private fun logFile(): File? = dir?.let { File(it, "deck.log") }
  private fun errFile(): File? = dir?.let { File(it, "problems.log") }

  private fun stamp(): String = SimpleDateFormat("MM-dd HH:mm:ss", Locale.US).format(Date())

  /** Install the uncaught-exception handler and load the tail from the last run. */
  fun install(app: Application) {
    // A second install would wrap this handler around itself and log each crash twice.
    if (installed) return
    installed = true
    dir = app.filesDir
    runCatching {
      logFile()?.takeIf { it.exists() }?.let { f ->
        val tail = f.readLines().takeLast(MAX_LINES)
        // The previous run's lines are restored before new ones arrive, so the ring continues
        // across restarts.
        synchronized(lines) { lines.addAll(tail) }
      }
    }
    // The earlier handler is kept and called after logging, so the platform's normal crash
    // handling still runs.
    val prev = Thread.getDefaultUncaughtExceptionHandler()
    Thread.setDefaultUncaughtExceptionHandler { t, e ->
      runCatching { error("CRASH in thread ${t.name}", e); flush(true) }
      prev?.uncaughtException(t, e)
    }
  }

  /** Log one line (breadcrumb of what the app just did); flushed lazily. */
  fun log(m: String) {
    synchronized(lines) {
      lines.addLast("${stamp()} $m")
      // The oldest lines are dropped once the ring passes 200.
      while (lines.size > MAX_LINES) lines.removeFirst()
    }
    flush(force = false)
  }

  /** Record a problem (with its stack trace, if any) in problems.log and log it. */
  fun error(what: String, e: Throwable? = null) {
    // Before install() there is no directory, so the error is not recorded and not logged at all.
    val f = errFile() ?: return
    runCatching {
      // Stack traces are capped at 3000 chars per entry.
      val tail = (e?.let { "\n" + Log.getStackTraceString(it).take(3000) }).orEmpty()
      val entry = "${stamp()} v0.7.0 $what$tail\n\n"
      val budget = 40_000
      // Each error rewrites the whole file. Trimming keeps the last 40 000 chars and may cut the
      // oldest entry mid-line.
      val all = (if (f.exists()) f.readText() else "") + entry
      f.writeText(if (all.length > budget) all.takeLast(budget) else all)
    }
    log("ERROR $what ${e?.javaClass?.simpleName.orEmpty()} ${e?.message.orEmpty().take(120)}")
    flush(force = true)
  }

  fun hasProblems(): Boolean = errFile()?.let { it.exists() && it.length() > 0 } == true

  fun clear() {
    runCatching { errFile()?.delete() }
    synchronized(lines) { lines.clear() }
    runCatching { logFile()?.delete() }
  }

  private fun flush(force: Boolean) {
    val now = System.currentTimeMillis()
    // Non-forced flushes run at most once every 2 s. Lines added in between reach disk on a later
    // flush.
    if (!force && now - lastFlush < 2_000) return
    lastFlush = now
    val f = logFile() ?: return
    runCatching {
      // The snapshot is taken under the lock and written outside it, so file I/O does not block
      // log().
      val snap = synchronized(lines) { lines.joinToString("\n") }
      f.writeText(snap)
    }
  }

  fun deviceInfo(): String =
    "Keel Deck 0.7.0 (12)\n" +
      "${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE}"

  /** Optional device header, heap use, problems (current file), then the last log lines. */
  fun report(header: Boolean = true): String {
    flush(force = true)
    val out = StringBuilder(if (header) deviceInfo() + "\n" else "")
    val rt = Runtime.getRuntime()
    // 1048576 = 1024 × 1024 bytes per MB.
    out.append("Heap ${(rt.totalMemory() - rt.freeMemory()) / 1048576} of ${rt.maxMemory() / 1048576} MB\n\n== Problems\n")
    // Only the last 12 000 chars are shown. A missing or blank file reports "none recorded".
    out.append(errFile()?.takeIf { it.exists() }?.readText()?.takeLast(12_000)?.ifBlank { null } ?: "none recorded\n")
    out.append("\n== Last log lines\n")
    out.append(synchronized(lines) { lines.joinToString("\n") })
    return out.toString()
  }
}
