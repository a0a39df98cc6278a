/*
 * Keeps paired agents, the last agent id, this device's identity and per-agent sync files for the
 * networking layer. Agents live as one JSON array under "agents" in the "deck" Prefs store, with
 * token and secret passed through Secrets.seal on save and Secrets.open on load. Device id, name
 * and public key are resolved lazily; the id and key are created on first use and reused
 * afterwards. Library and dirty maps are JSON files in a directory per agent, written through a
 * temp file.
 */
package `fun`.harshit.keeldeck.data

import app.events.Prefs

import android.app.Application
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64

import `fun`.harshit.keeldeck.model.Library
import `fun`.harshit.keeldeck.net.AgentRecord
import `fun`.harshit.keeldeck.net.DeckStorage
import `fun`.harshit.keeldeck.proto.bool
import `fun`.harshit.keeldeck.proto.deckJson
import `fun`.harshit.keeldeck.proto.int
import `fun`.harshit.keeldeck.proto.long
import `fun`.harshit.keeldeck.proto.obj
import `fun`.harshit.keeldeck.proto.parseObject
import `fun`.harshit.keeldeck.proto.str
import `fun`.harshit.keeldeck.proto.strList
import `fun`.harshit.keeldeck.sync.DeckIngest

import java.io.File
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.util.UUID

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

/** Persists paired agents (tokens and secrets sealed), the last agent, this device's identity,
 *  and per-agent library and dirty files. */
class DeckStore(private val app: Application) : DeckStorage {
  private val kv = Prefs(app, "deck")

  override fun lastAgent(): String? = kv.getString("lastAgent")
  override fun setLastAgent(id: String?) = kv.putString("lastAgent", id)

  override fun loadAgents(): List<AgentRecord> {
    val raw = kv.getString("agents") ?: return emptyList()
    // A missing, unparseable or non-array value gives an empty list instead of failing.
    val arr = runCatching { deckJson.parseToJsonElement(raw) as? JsonArray }.getOrNull() ?: return emptyList()
    // Entries that are not objects or lack "id" are dropped; other fields fall back to defaults
    // such as name "PC" and port 47821.
    return arr.mapNotNull { el ->
      val o = el as? JsonObject ?: return@mapNotNull null
      AgentRecord(
        id = o.str("id") ?: return@mapNotNull null,
        name = o.str("name") ?: "PC",
        hosts = o.strList("hosts"),
        port = o.int("port") ?: 47821,
        certSha256 = o.str("certSha256") ?: "",
        token = o.str("token")?.let { Secrets.open(it) },
        secret = o.str("secret")?.let { Secrets.open(it) },
        demo = o.bool("demo") ?: false,
        pairedAt = o.long("pairedAt") ?: 0L,
        lastSeen = o.long("lastSeen") ?: 0L,
      )
    }
  }

  override fun saveAgents(list: List<AgentRecord>) {
    // DeckIngest is handed the list before it is serialized.
    DeckIngest.agents(list)
    // Demo is passed as null when false, and loadAgents falls back to false whenever bool() yields
    // nothing, so false still reloads as false.
    val arr = JsonArray(list.map { a ->
      obj(
        "id" to a.id, "name" to a.name, "hosts" to a.hosts, "port" to a.port,
        "certSha256" to a.certSha256, "token" to a.token?.let(Secrets::seal),
        "secret" to a.secret?.let(Secrets::seal),
        "demo" to a.demo.takeIf { it }, "pairedAt" to a.pairedAt, "lastSeen" to a.lastSeen,
      )
    })
    kv.putString("agents", arr.toString())
  }

  /**
   * The first call stores a random UUID, so every later call returns that same id.
   */
  override fun deviceId(): String = kv.getString("deviceId") ?: run {
    UUID.randomUUID().toString().also { kv.putString("deviceId", it) }
  }

  /**
   * Not persisted here: with no stored name it is rebuilt on each call, e.g. manufacturer "x" and
   * model "Y1" give "X Y1", and a blank result gives "Android phone".
   */
  override fun deviceName(): String = kv.getString("deviceName")
    ?: listOf(Build.MANUFACTURER?.replaceFirstChar { it.uppercase() }, Build.MODEL)
      .filterNotNull().joinToString(" ").ifBlank { "Android phone" }

  /** This install's Android Keystore EC public key (Base64), generated on first call.
   *  Empty if the keystore fails. */
  override fun devicePubKey(): String = runCatching {
    // AndroidKeyStore must be loaded before any lookup.
    val ks = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
    val alias = "keeldeck_device"
    val cert = ks.getCertificate(alias)
    // Reuses the key under the alias if a certificate exists; otherwise generates an EC pair for
    // signing and verifying with SHA-256, whose private key stays in the keystore.
    val pub = cert?.publicKey
      ?: KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore").apply {
        initialize(
          KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY)
            .setDigests(KeyProperties.DIGEST_SHA256).build(),
        )
      }.generateKeyPair().public
    Base64.encodeToString(pub.encoded, Base64.NO_WRAP)
  }.getOrDefault("")

  // ---- Per-agent files under filesDir/deck/<sanitized agent id>.

  private fun dir(): File = File(app.filesDir, "deck").apply { mkdirs() }
  private fun agentDir(id: String): File {
    // Keeps only letters, digits, '-' and '_', e.g. "ab/../c d" becomes "abcd", and an id with
    // nothing left maps to "x"; distinct ids can therefore share a directory.
    val safe = id.filter { it.isLetterOrDigit() || it == '-' || it == '_' }.ifEmpty { "x" }
    return File(dir(), safe).apply { mkdirs() }
  }

  /** Writes via a .tmp file and rename; falls back to writing [f] directly if the rename fails.
   *  Failures are swallowed. */
  private fun write(f: File, text: String) {
    runCatching {
      // The temp file sits beside the target so the rename stays within one directory.
      val tmp = File(f.parentFile, f.name + ".tmp")
      tmp.writeText(text)
      if (!tmp.renameTo(f)) { f.writeText(text); tmp.delete() }
    }
  }

  /**
   * A missing or unparseable file gives an empty map, and entries whose value is not an object are
   * dropped.
   */
  override fun loadDirty(agentId: String): Map<String, JsonObject> = runCatching {
    val f = File(agentDir(agentId), "dirty.json").takeIf { it.exists() } ?: return@runCatching null
    parseObject(f.readText())?.mapNotNull { (k, v) -> (v as? JsonObject)?.let { k to it } }?.toMap()
  }.getOrNull().orEmpty()
  override fun saveDirty(agentId: String, dirty: Map<String, JsonObject>) =
    write(File(agentDir(agentId), "dirty.json"), JsonObject(dirty).toString())

  /**
   * Returns null for a missing or unreadable file, so callers can tell there is no cached library.
   */
  override fun loadLibrary(agentId: String): Library? = runCatching {
    val f = File(agentDir(agentId), "library.json").takeIf { it.exists() } ?: return@runCatching null
    parseObject(f.readText())?.let { Library.from(it) }
  }.getOrNull()
  override fun saveLibrary(agentId: String, lib: Library) =
    write(File(agentDir(agentId), "library.json"), lib.toJson().toString())
}
