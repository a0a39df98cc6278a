package `fun`.harshit.keeldeck

/**
 * The settings and persisted panel-fold state the deck reads. [DeckSettings] is the
 * stored implementation.
 */
interface DeckPrefs {
    val autoConnect: Boolean
    val compactGrid: Boolean
    val confirmDelete: Boolean
    val haptics: Boolean

    /// Hold-to-fire duration, in milliseconds.
    val holdMs: Int
    val immersive: Boolean
    val keepAwake: Boolean
    val keepConnected: Boolean
    val landscapeDeck: Boolean
    val showLabels: Boolean

    /// Whether the screenshot → ChatGPT feature is shown.
    val shotEnabled: Boolean

    /// Optional prompt for screenshot sends; empty when unset.
    val shotPrompt: String

    /**
     * Fold state is kept per profile id, so each profile's panel opens or closes on its own.
     */
    fun panelCollapsed(profileId: String): Boolean
    /**
     * Each put changes what the matching property returns; the stored implementation also persists
     * it.
     */
    fun putAutoConnect(v: Boolean)
    fun putCompactGrid(v: Boolean)
    fun putConfirmDelete(v: Boolean)
    fun putHaptics(v: Boolean)
    fun putHoldMs(v: Int)
    fun putImmersive(v: Boolean)
    fun putKeepAwake(v: Boolean)
    fun putKeepConnected(v: Boolean)
    fun putLandscapeDeck(v: Boolean)
    fun putPanelCollapsed(profileId: String, v: Boolean)
    fun putShotEnabled(v: Boolean)
    fun putShotPrompt(v: String)
    fun putShowLabels(v: Boolean)
}
