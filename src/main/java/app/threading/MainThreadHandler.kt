/*
 * Builds a Handler whose messages are asynchronous for a given Looper, picking the route by API
 * level. The object also holds one such handler for the main looper, wrapped in a CallbackRunner.
 */
package app.threading

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainThreadHandler {
    const val ZERO = 0

    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * Any exception while building the handler or the runner leaves this null instead of failing
     * object initialisation.
     */
    private val mainRunner: CallbackRunner? =
        runCatching { CallbackRunner(createMainHandler(Looper.getMainLooper())) }.getOrNull()

    @JvmStatic
    fun createMainHandler(looper: Looper): Handler {
        return if (Build.VERSION.SDK_INT >= 28) {
            Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        } else {
            val constructor =
                try {
                    Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType,
                    )
                } catch (error: NoSuchMethodException) {
                    // Without the three-argument constructor, falls back to a plain handler whose
                    // messages are not asynchronous.
                    return Handler(looper)
                }

            constructor.newInstance(looper, null, true)
        }
    }

}
