package `fun`.harshit.keeldeck

import app.events.IslandAction
import app.events.IslandActivity
import app.events.IslandPublisher

import `fun`.harshit.keeldeck.logic.SharePlan
import `fun`.harshit.keeldeck.logic.ShotLogic
import `fun`.harshit.keeldeck.logic.ShotState

/**
 * Mirrors the screenshot → ChatGPT flow as a live island: a progress capsule while the flow
 * runs, a "ready" card once the screenshot waits to be opened, and an end when the flow goes idle.
 */
internal object ShotIsland {
  /**
   * The "ready" island is recognised by matching the receipt title against this computed title.
   * Any change to what doneTitle returns for this plan changes which Done states show the card.
   */
  private val waitingTitle = ShotLogic.doneTitle(SharePlan(false, true, null), true)

  /** A finished flow whose screenshot is waiting to be opened. */
  private fun waiting(d: ShotState.Done): Boolean = d.receipt.ok && d.receipt.title == waitingTitle && d.receipt.file != null

  /** What a step does to the island. */
  enum class Op { NONE, PUBLISH, UPDATE, END }

  /** One transition: the operation, the activity to show (if any) and the key now rendered. */
  class Step(val op: Op, val activity: IslandActivity?, val key: String?)

  /** The key last rendered; null when nothing is shown. */
  @Volatile
  private var last: String? = null

  /** Key for renderable states — null for everything that shows no island. */
  fun keyOf(s: ShotState): String? = when (s) {
    ShotState.Checking -> "checking"
    ShotState.Queued -> "queued"
    ShotState.Capturing -> "capturing"
    ShotState.Downloading -> "downloading"
    ShotState.Opening -> "opening"
    is ShotState.Done -> if (waiting(s)) "ready" else null
    else -> null
  }

  /**
   * The pure transition: an unchanged key is a no-op, going idle ends whatever was rendered,
   * and a new key publishes — or updates in place between two progress phases.
   */
  fun step(last: String?, s: ShotState, now: Long): Step {
    val key = keyOf(s)
    if (key == null) {
      // Nothing to end if nothing was rendered.
      return Step(if (last == null) Op.NONE else Op.END, null, null)
    }
    // Repeating the same state re-publishes nothing, so the countdown is not refreshed.
    if (key == last) return Step(Op.NONE, null, last)
    // Only a move between two progress keys updates in place. Any move into or out of "ready"
    // publishes anew, because the card has a different kind. For example, "queued" to "capturing"
    // gives UPDATE, "opening" to "ready" gives PUBLISH, and null to "checking" gives PUBLISH.
    val update = last != null && last != "ready" && key != "ready"
    return Step(if (update) Op.UPDATE else Op.PUBLISH, activity(s, now), key)
  }

  /** The island content for a state: a "ready" card with an Open action, else a progress capsule. */
  fun activity(s: ShotState, now: Long): IslandActivity? {
    val key = keyOf(s) ?: return null
    return if (key == "ready") {
      // The ready card lives 5 minutes and offers an Open action. Progress capsules last TTL_MS
      // and are renewed on each phase change.
      IslandActivity(
        id = ID,
        priority = PRIORITY,
        kind = "generic",
        title = "Screenshot ready",
        subtitle = "Open Keel Deck to send it to ChatGPT",
        icon = "check",
        progress = null,
        actions = listOf(IslandAction(id = "open", label = "Open", icon = "play")),
        expiresAtMs = now + 300_000, // 5 min
        deepLink = "app:$APP",
      )
    } else {
      IslandActivity(
        id = ID,
        priority = PRIORITY,
        kind = "progress",
        title = "Screenshot to ChatGPT",
        subtitle = s.label(),
        icon = "sparkle",
        progress = progressOf(key),
        actions = emptyList(),
        expiresAtMs = now + TTL_MS,
        deepLink = "",
      )
    }
  }

  /**
   * The fractions rise in the order of the flow. The 1f branch is only reached for "ready", and
   * that card shows no progress.
   */
  fun progressOf(key: String): Float = when (key) {
    "checking" -> 0.1f
    "queued" -> 0.25f
    "capturing" -> 0.5f
    "downloading" -> 0.75f
    "opening" -> 0.9f
    else -> 1f
  }

  /** Applies a new state to the island; failures are swallowed. */
  fun onState(s: ShotState) {
    try {
      val step = step(last, s, System.currentTimeMillis())
      // The last key is recorded before publishing, so if a publish fails it is not retried for
      // the same key.
      last = step.key
      val ctx = Deck.app
      when (step.op) {
        // The activity is non-null here because step only returns PUBLISH or UPDATE with a
        // non-null key, and activity returns content for every non-null key.
        Op.PUBLISH -> IslandPublisher.publishIsland(ctx, ACTION_PUBLISH, step.activity!!, step.activity.id, HOST_PACKAGE)
        Op.UPDATE -> IslandPublisher.publishIsland(ctx, ACTION_UPDATE, step.activity!!, step.activity.id, HOST_PACKAGE)
        // The end request has no activity, so it is addressed by the fixed ID.
        Op.END -> IslandPublisher.publishIsland(ctx, ACTION_END, null, ID, HOST_PACKAGE)
        Op.NONE -> {}
      }
    } catch (e: Throwable) {
    }
  }

  /** The island id for the flow. */
  const val ID = "shot"

  const val APP = "com.example.keeldeck"

  /** Lifetime of every progress phase. */
  const val TTL_MS = 120_000L

  private const val PRIORITY = 50

  /** Package the island requests are sent to. */
  private const val HOST_PACKAGE = "com.example.studylauncher"

  private const val ACTION_PUBLISH = "publish"
  private const val ACTION_UPDATE = "update"
  private const val ACTION_END = "end"
}
