/*
 * Read-only values for one device entry, including an optional connection state and demo flag.
 */
package `fun`.harshit.keeldeck.ui

import `fun`.harshit.keeldeck.net.ConnState

internal class DeviceRow(val id: String, val name: String, val detail: String, val state: ConnState?, val demo: Boolean)
