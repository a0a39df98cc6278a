/*
 * Immutable screen state holding a three-valued found flag, text, window tiles, selected id, busy
 * flag and optional message.
 */
package `fun`.harshit.keeldeck.ui

import `fun`.harshit.keeldeck.cast.WindowTile

data class CastHomeState(
    val found: Boolean?,
    val title: String,
    val detail: String?,
    val tiles: List<WindowTile>,
    val selectedId: String,
    val busy: Boolean,
    val message: String? = null,
)
