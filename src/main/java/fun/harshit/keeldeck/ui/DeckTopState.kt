/*
 * Read-only bundle of a deck's name, pinned flag, connection state and optional detail.
 */
package `fun`.harshit.keeldeck.ui

import `fun`.harshit.keeldeck.net.ConnState

 class DeckTopState(val name: String, val pinned: Boolean,
                         val conn: ConnState, val detail: String?)
