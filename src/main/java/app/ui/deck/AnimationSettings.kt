package app.ui.deck

import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings

object AnimationSettings {
    val context: Context? = UiKit.context

    /**
     * Property initializers run before init, so both values are read once, before any observer is
     * registered.
     */
    val animatorScale: s0.d0_2 = s0.d_2.J(getAnimatorDurationScale())
    val animatorScaleState: s0.k0_2 = s0.d_2.L(isPowerSaveMode(), s0.T_2.L)

    init {
        // With a null context, or any failure during registration, nothing is observed and the
        // initial values stay.
        if (context != null) {
            runCatching {
                val contentResolver = context.contentResolver
                val uri = Settings.Global.getUriFor(Settings.Global.ANIMATOR_DURATION_SCALE)
                val handler = Handler(Looper.getMainLooper())
                contentResolver.registerContentObserver(uri, false, SettingsObserver(handler))
                val receiver = ConfigReceiver()
                val filter = IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED)
                if (Build.VERSION.SDK_INT >= 33) {
                    F1.e_2.a(context, receiver, filter, null, null, Context.RECEIVER_NOT_EXPORTED)
                } else {
                    F1.c_2.a(context, receiver, filter, null, null, Context.RECEIVER_NOT_EXPORTED)
                }
            }
        }
    }

    /**
     * True only for an exact 0.0F scale. A missing context or a failed read yields 1.0F, so the
     * result is false.
     */
    fun areAnimationsDisabled() = animatorScale.h() == 0.0F

    fun isPowerSaveMode(): Boolean =
        runCatching {
            context!!.getSystemService(PowerManager::class.java).isPowerSaveMode
        }.getOrDefault(false)

    fun getAnimatorDurationScale(): Float =
        runCatching {
            Settings.Global.getFloat(
                context!!.contentResolver,
                Settings.Global.ANIMATOR_DURATION_SCALE,
                1.0F,
            )
        }.getOrDefault(1.0F)
}
