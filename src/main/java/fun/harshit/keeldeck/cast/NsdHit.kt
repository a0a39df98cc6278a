package `fun`.harshit.keeldeck.cast

/** A service found on the LAN by network service discovery. */
data class NsdHit(val name: String, val host: String, val port: Int)
