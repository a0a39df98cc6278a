package app.events

import android.app.Application
import android.content.Intent
import app.util.encodeIslandActivity
import java.security.MessageDigest

public object IslandPublisher {
    /**
     * Dedupe key for an event: the first 40 hex chars of
     * sha256Hex("$app|$kind|$ts||<first 16 hex chars of sha256Hex(subjectKey)>").
     */
    public fun computeDedupeKey(app: String, kind: String, ts: Long, subjectKey: String): String {
        // Inner hash is cut to 16 hex chars and the outer to 40, so the key is always 40 lowercase
        // hex chars, even for an empty subjectKey.
        return sha256Hex("$app|$kind|$ts||${sha256Hex(subjectKey).take(16)}").take(40)
    }

    /**
     * Sends the island publish broadcast (op/app/id plus the optional activity)
     * to the receiver in [audiencePackage]. Returns false if sending failed.
     */
    public fun publishIsland(application: Application, op: String, data: IslandActivity?, id: String, audiencePackage: String): Boolean = runCatching {
        // setClassName makes the intent explicit, aimed at one receiver class in audiencePackage.
        val intent = Intent("com.example.island.PUBLISH")
            .setClassName(audiencePackage, "com.example.studylauncher.island.IslandReceiver")
            .putExtra("op", op)
            .putExtra("app", "com.example.keeldeck")
            .putExtra("id", id)
        if (data != null) intent.putExtra("activity", encodeIslandActivity(data))
        // Only receivers holding this permission get the broadcast; any throw here makes
        // publishIsland return false.
        application.sendBroadcast(intent, "com.example.permission.SHARE_TOKEN")
        true
    }.getOrElse { false }

    private fun sha256Hex(s: String): String {
        val md = MessageDigest.getInstance("SHA-256")
        val digest = md.digest(s.toByteArray(Charsets.UTF_8))
        // Adding 0x100 and dropping the first digit pads each byte to two hex digits, e.g. 0x0A
        // gives "10a", then "0a".
        return digest.joinToString("") { b -> ((b.toInt() and 0xFF) + 0x100).toString(16).substring(1) }
    }
}
