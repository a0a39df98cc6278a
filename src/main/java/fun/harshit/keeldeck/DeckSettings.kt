/*
 * Holds every deck preference in Compose state that is seeded once from the key-value store when
 * the object is built, so readers re-render as soon as a value changes. After that, the plain
 * getters read only that state, and each put sets the state and then writes the same key back to
 * the store. Panel-fold and widget-section flags are instead read lazily per id: a session map is
 * checked first, then the store. Hold duration is read and written as a long through the raw
 * preferences rather than the boolean and string helpers.
 */
package `fun`.harshit.keeldeck

import app.events.Prefs

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf

/// Persisted deck preferences. Values are held in Compose state so flipping one re-renders
/// readers immediately; every put also writes through to the key-value store.
class DeckSettings(private val kv: Prefs) : DeckPrefs {
  /**
   * The second argument is the first-run default, used until the key is first written; here,
   * haptics start on.
   */
  private val hapticsState = mutableStateOf(kv.getBoolean("haptics", true))
  override val haptics: Boolean get() = hapticsState.value

  private val keepAwakeState = mutableStateOf(kv.getBoolean("keepAwake", false))
  override val keepAwake: Boolean get() = keepAwakeState.value

  private val landscapeDeckState = mutableStateOf(kv.getBoolean("landscapeDeck", false))
  override val landscapeDeck: Boolean get() = landscapeDeckState.value

  private val immersiveState = mutableStateOf(kv.getBoolean("immersive", false))
  override val immersive: Boolean get() = immersiveState.value

  private val autoConnectState = mutableStateOf(kv.getBoolean("autoConnect", true))
  override val autoConnect: Boolean get() = autoConnectState.value

  private val keepConnectedState = mutableStateOf(kv.getBoolean("keepConnected", false))
  override val keepConnected: Boolean get() = keepConnectedState.value

  private val showLabelsState = mutableStateOf(kv.getBoolean("showLabels", true))
  override val showLabels: Boolean get() = showLabelsState.value

  private val compactGridState = mutableStateOf(kv.getBoolean("compactGrid", false))
  override val compactGrid: Boolean get() = compactGridState.value

  // Stored as a long; a failed read falls back to the default.
  private val holdMsState = mutableStateOf(runCatching { kv.preferences.getLong("holdMs", 450L) }.getOrDefault(450L).toInt())
  override val holdMs: Int get() = holdMsState.value

  private val confirmDeleteState = mutableStateOf(kv.getBoolean("confirmDelete", true))
  override val confirmDelete: Boolean get() = confirmDeleteState.value

  private val shotEnabledState = mutableStateOf(kv.getBoolean("shotEnabled", false))
  override val shotEnabled: Boolean get() = shotEnabledState.value

  /**
   * A missing string becomes empty, so shotPrompt is never null.
   */
  private val shotPromptState = mutableStateOf(kv.getString("shotPrompt") ?: "")
  override val shotPrompt: String get() = shotPromptState.value

  /**
   * Holds only the ids written through putPanelCollapsed this session; any other id falls through
   * to the stored key, which defaults to collapsed.
   */
  private val panelFolded = mutableStateMapOf<String, Boolean>()

  /**
   * Each put updates the state before the store, using the same key name that was read at
   * construction.
   */
  override fun putAutoConnect(v: Boolean) {
    autoConnectState.value = v; kv.putBoolean("autoConnect", v)
  }

  override fun putCompactGrid(v: Boolean) {
    compactGridState.value = v; kv.putBoolean("compactGrid", v)
  }

  override fun putConfirmDelete(v: Boolean) {
    confirmDeleteState.value = v; kv.putBoolean("confirmDelete", v)
  }

  override fun putHaptics(v: Boolean) {
    hapticsState.value = v; kv.putBoolean("haptics", v)
  }

  override fun putHoldMs(v: Int) {
    // Written as a long so the getLong read at construction finds the same type.
    holdMsState.value = v; kv.preferences.edit().putLong("holdMs", v.toLong()).apply()
  }

  override fun putImmersive(v: Boolean) {
    immersiveState.value = v; kv.putBoolean("immersive", v)
  }

  override fun putKeepAwake(v: Boolean) {
    keepAwakeState.value = v; kv.putBoolean("keepAwake", v)
  }

  override fun putKeepConnected(v: Boolean) {
    keepConnectedState.value = v; kv.putBoolean("keepConnected", v)
  }

  override fun putLandscapeDeck(v: Boolean) {
    landscapeDeckState.value = v; kv.putBoolean("landscapeDeck", v)
  }

  override fun putShotEnabled(v: Boolean) {
    shotEnabledState.value = v; kv.putBoolean("shotEnabled", v)
  }

  override fun putShotPrompt(v: String) {
    shotPromptState.value = v; kv.putString("shotPrompt", v)
  }

  override fun putShowLabels(v: Boolean) {
    showLabelsState.value = v; kv.putBoolean("showLabels", v)
  }

  /// The session value if set, else the persisted `panelCollapsed.<id>` key (collapsed by default).
  override fun panelCollapsed(profileId: String): Boolean = panelFolded[profileId] ?: kv.getBoolean("panelCollapsed.$profileId", true)

  override fun putPanelCollapsed(profileId: String, v: Boolean) {
    // Filling the map first lets later panelCollapsed calls answer without reading the store.
    panelFolded.put(profileId, v);
    kv.putBoolean("panelCollapsed.$profileId", v)
  }

  /**
   * Open/closed state of a widget section, keyed `<scope>/<widgetId>`. The session value wins;
   * otherwise the persisted `section.<scope>/<widgetId>` entry ("1" = open), else [default].
   */
  private val sectionState = mutableStateMapOf<String, Boolean>()
  /**
   * Example: sectionOpen("home", "w1", false) with no session entry returns true if the stored
   * value is "1", false if it is "0" (or any other string), and the default false if nothing is
   * stored.
   */
  fun sectionOpen(scope: String, widgetId: String, default: Boolean): Boolean =
    sectionState["$scope/$widgetId"] ?: kv.getString("section.$scope/$widgetId")?.let { it == "1" } ?: default

  fun putSectionOpen(scope: String, widgetId: String, v: Boolean) {
    sectionState.put("$scope/$widgetId", v)
    // Stored as "1" or "0", and "1" is the only value sectionOpen reads as open.
    kv.putString("section.$scope/$widgetId", if (v) "1" else "0")
  }
}
