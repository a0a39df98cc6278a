/*
 * Tracks keeldeck hosts advertised on the local network over DNS-SD through Android's
 * `NsdManager`, and publishes them as a StateFlow list of `NsdHit`. Found services enter a queue
 * that resolves one at a time. `next` starts a resolve only when none is in flight, and every
 * resolve outcome calls `done`, which clears the flag and pulls the next entry. Lost services drop
 * their row by name.
 */
package `fun`.harshit.keeldeck.cast

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Finds `_keeldeck._tcp` services on the LAN through NsdManager. `start()`/`stop()` bracket
 * discovery. Resolution is serialized, one service at a time.
 */
class CastDiscovery {

    private val _hosts = MutableStateFlow<List<NsdHit>>(emptyList())
    /** Keyed by service name; a re-resolved service replaces its row. */
    val hosts: StateFlow<List<NsdHit>> = _hosts.asStateFlow()

    private var mgr: NsdManager? = null
    private var listener: NsdManager.DiscoveryListener? = null

    private val queue = ArrayDeque<NsdServiceInfo>()
    private var resolving = false
    private var session = 0

    @Synchronized private fun next() {
        // Another resolve is in flight; its `done` call will pick up this entry.
        if (resolving) return
        val info = if (queue.isEmpty()) null else queue.removeFirst()
        info ?: return
        resolving = true
        val g = session
        try {
            mgr?.resolveService(info, object : NsdManager.ResolveListener {
                override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
                    synchronized(this@CastDiscovery) { if (g == session) done() }
                }
                override fun onServiceResolved(info: NsdServiceInfo) = synchronized(this@CastDiscovery) {
                    if (g != session) return@synchronized
                    info.host?.hostAddress
                        ?.takeIf { !it.contains(':') } // IPv4 only
                        ?.takeIf { info.port in 1..65535 }
                        ?.let { ip ->
                            _hosts.value = _hosts.value
                                .filterNot { it.name == info.serviceName } + NsdHit(info.serviceName, ip, info.port)
                        }
                    done()
                }
            })
        } catch (_: Throwable) {
            // A throwing resolve call still releases the flag so the queue keeps moving.
            done()
        }
    }

    @Synchronized private fun done() { resolving = false; next() }

    @Synchronized private fun enqueue(info: NsdServiceInfo) {
        queue.addLast(info)
        next()
    }

    @Synchronized fun start(ctx: Context) {
        if (listener != null) return // arm once
        try {
            val m = ctx.applicationContext.getSystemService(Context.NSD_SERVICE) as? NsdManager ?: return
            val l = object : NsdManager.DiscoveryListener {
                override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
                    // Clearing the listener lets a later `start` try again.
                    synchronized(this@CastDiscovery) { listener = null }
                }
                override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {}
                override fun onDiscoveryStarted(serviceType: String) {}
                override fun onDiscoveryStopped(serviceType: String) {}
                override fun onServiceFound(info: NsdServiceInfo) { enqueue(info) }
                override fun onServiceLost(info: NsdServiceInfo) {
                    _hosts.value = _hosts.value.filterNot { it.name == info.serviceName }
                }
            }
            mgr = m; listener = l
            m.discoverServices("_keeldeck._tcp", NsdManager.PROTOCOL_DNS_SD, l)
        } catch (_: Throwable) {
            // Any exception while arming leaves the object unarmed so `start` can be retried.
            listener = null
        }
    }

    @Synchronized fun stop() {
        try { listener?.let { mgr?.stopServiceDiscovery(it) } } catch (_: Throwable) {}
        listener = null
        queue.clear()
        session++
        // Reset so that a resolve still in flight does not block the next session's queue; `hosts`
        // is left as it is.
        resolving = false
    }
}
