/*
 * Names the six states an agent connection can be in.
 */
package `fun`.harshit.keeldeck.net

enum class ConnState { None, Offline, Connecting, Authenticating, Online, Rejected }
