/*
 * Saves a screenshot's bytes in a "shots" cache folder, makes a small preview, and hands the file
 * to another app through a FileProvider content URI. open writes the file and asks ShotLogic.plan
 * which app to target and whether to start it now. It then either starts the intent or posts a
 * notification that wraps it, and reports every outcome as a ShotReceipt. reopen rebuilds the
 * intent from a kept receipt's path, and sweep deletes the files that ShotLogic.expired names.
 * Failures become receipt text, false or null rather than exceptions.
 */
package `fun`.harshit.keeldeck

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.FileProvider

import `fun`.harshit.keeldeck.logic.ShotLogic
import `fun`.harshit.keeldeck.logic.ShotReceipt

import java.io.ByteArrayOutputStream
import java.io.File

/** Saves a screenshot from the PC and hands it to ChatGPT, or to a chooser. */
object ShotOpener {
    /**
     * Passed to FileProvider.getUriForFile, so the provider registered under this authority must
     * cover the shots folder, or intentFor throws.
     */
    const val AUTHORITY = "fun.harshit.keeldeck.shots"
    private const val CHANNEL = "screenshots"
    /**
     * Used both as the notification id and as the PendingIntent request code, so a newer
     * screenshot replaces the earlier notice and its intent.
     */
    private const val NOTE_ID = 4711

    /**
     * mkdirs runs on every call so writing and listing still work after the cache has been
     * cleared.
     */
    private fun dir(ctx: Context) = File(ctx.cacheDir, "shots").apply { mkdirs() }

    /**
     * getPackageInfo throws when the package is absent, and runCatching turns that into false.
     */
    fun chatGptInstalled(ctx: Context): Boolean =
        runCatching { ctx.packageManager.getPackageInfo("com.openai.chatgpt", 0); true }
            .getOrDefault(false)

    /** Deletes the cached picture at path, if there is one. */
    fun delete(path: String?) { if (path != null) runCatching { File(path).delete() } }

    /**
     * Build the intent that hands the picture to ChatGPT, or to a chooser.
     *
     * Throws IllegalArgumentException when the file is outside the provider's
     * roots; the callers catch Throwable.
     */
    fun intentFor(ctx: Context, file: File, prompt: String?, viaChatGpt: Boolean): Intent {
        val spec = ShotLogic.shareSpec(prompt, viaChatGpt)
        val uri = FileProvider.getUriForFile(ctx, AUTHORITY, file)
        val send = Intent(spec.action).setType(spec.mime)
            .putExtra(Intent.EXTRA_STREAM, uri)
        spec.text?.let { send.putExtra(Intent.EXTRA_TEXT, it) }
        spec.pkg?.let { send.setPackage(it) }
        // URI grant flags cover only the data and ClipData URIs, not extras, so the URI is copied
        // here for the read grant to reach it.
        send.clipData = ClipData.newRawUri("screenshot", uri)
        if (spec.grantRead) send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // NEW_TASK is needed because ctx may not be an activity; the chooser also gets the read
        // grant so it can pass the URI on.
        return if (viaChatGpt) {
            send.apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
        } else {
            Intent.createChooser(send, "Open the screenshot in")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }

    /** Save the jpeg, then hand it to ChatGPT, or put the tap-to-open notice on the lock screen. */
    fun open(ctx: Context, jpeg: ByteArray, prompt: String?, foreground: Boolean, at: Long): ShotReceipt {
        // The preview is made before saving, so even the save-failure receipt carries it.
        val thumb = thumbnail(jpeg)
        val file = runCatching { File(dir(ctx), ShotLogic.cacheName(at)).also { it.outputStream().use { o -> o.write(jpeg) } } }
            .getOrNull()
        if (file == null) return ShotReceipt(at, false, "Could not save the picture",
            "This phone has no room for it.", thumb)

        val got = chatGptInstalled(ctx)
        val plan = ShotLogic.plan(got, foreground)
        // The return inside getOrElse leaves open itself, because the lambda is inline.
        val intent = runCatching { intentFor(ctx, file, prompt, plan.viaChatGpt) }
            .getOrElse { return ShotReceipt(at, false, "Could not open ChatGPT",
                "The picture could not be shared.", thumb, file.absolutePath, prompt) }

        if (plan.startNow) {
            val ok = runCatching { ctx.startActivity(intent); true }.getOrDefault(false)
            val text = if (ok) plan.notice ?: "Sent to the ChatGPT app" else "Tap Open in ChatGPT to try again."
            return ShotReceipt(at, ok, ShotLogic.doneTitle(plan, ok), text, thumb, file.absolutePath, prompt)
        }
        // Not starting now: post a notification the user can tap instead.
        val putOnLock = notify(ctx, intent, plan.notice ?: "Tap to open the screenshot")
        return ShotReceipt(
            at, putOnLock,
            if (putOnLock) ShotLogic.doneTitle(plan, true) else "Waiting to open",
            if (putOnLock) plan.notice.orEmpty() else "Open Keel Deck and tap Open in ChatGPT.",
            thumb, file.absolutePath, prompt,
        )
    }

    /** "Open in ChatGPT" on a kept row, or the note for why not. */
    fun reopen(ctx: Context, receipt: ShotReceipt): String? {
        val file = receipt.file?.let(::File)?.takeIf { it.exists() }
            ?: return "The picture was deleted after 5 minutes. Take it again."
        // Always passes true for foreground, because reopen follows a tap inside the app; a null
        // result can mean success with no notice.
        val plan = ShotLogic.plan(chatGptInstalled(ctx), true)
        val ok = runCatching { ctx.startActivity(intentFor(ctx, file, receipt.prompt, plan.viaChatGpt)); true }.getOrDefault(false)
        return if (ok) plan.notice else "Could not open the picture."
    }

    // Deletes the cached pictures that ShotLogic reports as expired.
    fun sweep(ctx: Context, now: Long = System.currentTimeMillis()) {
        val d = dir(ctx)
        // If listFiles returns null, the map is empty and nothing is deleted.
        for (doomed in ShotLogic.expired(d.listFiles()?.associate { it.name to it.lastModified() } ?: emptyMap(), now)) File(d, doomed).delete()
    }

    private fun thumbnail(jpeg: ByteArray): ByteArray? = runCatching {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size, bounds)
        var sample = 1
        // Halves until one more halving would drop the width below 480: 2000 wide gives sample 4,
        // so the width is 500; a failed bounds decode leaves sample 1.
        while (bounds.outWidth / (sample * 2) >= 480) sample *= 2
        val small = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: return null
        val out = ByteArrayOutputStream()
        small.compress(Bitmap.CompressFormat.JPEG, 70, out)
        small.recycle()
        out.toByteArray()
    }.getOrNull()

    private fun notify(ctx: Context, intent: Intent, text: String): Boolean {
        val nm = NotificationManagerCompat.from(ctx)
        // Returning false lets open show the in-app fallback text instead.
        if (!nm.areNotificationsEnabled()) return false
        val man = ctx.getSystemService(NotificationManager::class.java)
        man?.createNotificationChannel(
            NotificationChannel(CHANNEL, "Screenshots", NotificationManager.IMPORTANCE_HIGH)
                .apply { description = "A screenshot from your PC, waiting to open in ChatGPT" },
        )
        // FLAG_UPDATE_CURRENT swaps in this intent, and the tap and the action button share the
        // same PendingIntent.
        val pi = PendingIntent.getActivity(
            ctx, NOTE_ID, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        val note = NotificationCompat.Builder(ctx, CHANNEL)
            .setSmallIcon(ctx.applicationInfo.icon)
            .setContentTitle("Screenshot from your PC")
            .setContentText(text)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setContentIntent(pi)
            .addAction(0, "Open in ChatGPT", pi)
            .build()
        return runCatching { nm.notify(NOTE_ID, note); true }.getOrDefault(false)
    }
}
