/*
 * Enumerates cast actions: none, ticket fetch, connect, socket close and server stop.
 */
package `fun`.harshit.keeldeck.cast

enum class CastEffect { None, FetchTicket, Connect, CloseSocket, StopOnServer }
