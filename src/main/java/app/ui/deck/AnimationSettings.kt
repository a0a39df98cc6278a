/*
 * Holds the system animator duration scale and the power-save flag in Compose state. Both are read
 * once at startup, and an observer and a broadcast receiver are registered for later changes.
 * Properties initialize top to bottom, so context must stay declared first: the readers below
 * depend on it, and with a null context they fall back to their defaults.
 */
package app.ui.deck

import android.content.Context
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat

object AnimationSettings {
    val context: Context? = AppButtons.appContext

    @JvmField val animatorScale: MutableFloatState = mutableFloatStateOf(getAnimatorDurationScale())
    @JvmField val animatorScaleState: MutableState<Boolean> = mutableStateOf(isPowerSaveMode())
    val isAnimatorScaleZero: State<Boolean> = derivedStateOf { animatorScale.floatValue == 0f }

    /**
     * Registration happens only when context is non-null. Any exception is swallowed, which leaves
     * the initial values in place. The receiver is registered as not exported.
     */
    init {
        val context = context
        if (context != null) {
            runCatching {
                val contentResolver = context.contentResolver
                val uri = Settings.Global.getUriFor(Settings.Global.ANIMATOR_DURATION_SCALE)
                val handler = Handler(Looper.getMainLooper())
                contentResolver.registerContentObserver(uri, false, SettingsObserver(handler))
                val receiver = ConfigReceiver()
                val filter = IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED)
                ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
            }
        }
    }

    /**
     * This tests the same condition as isAnimatorScaleZero, directly on the float state. A scale
     * of exactly 0 counts as disabled, while a small nonzero scale such as 0.5 does not.
     */
    fun areAnimationsDisabled() = animatorScale.floatValue == 0.0F

    @JvmStatic
    fun isPowerSaveMode(): Boolean =
        runCatching {
            // A null context or a missing service throws inside runCatching, so the result is
            // false.
            context!!.getSystemService(PowerManager::class.java)!!.isPowerSaveMode
        }.getOrDefault(false)

    @JvmStatic
    fun getAnimatorDurationScale(): Float =
        runCatching {
            Settings.Global.getFloat(
                context!!.contentResolver,
                Settings.Global.ANIMATOR_DURATION_SCALE,
                1.0F,
            )
        }.getOrDefault(1.0F)
}
