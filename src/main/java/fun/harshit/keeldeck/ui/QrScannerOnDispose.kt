/*
 * Tears down the scanner's camera resources when the owning effect leaves composition.
 */
package `fun`.harshit.keeldeck.ui

import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.barcode.BarcodeScanner
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean

class QrScannerOnDispose(
    private val done: AtomicBoolean,
    private val thisDisposableEffect: DisposableEffectScope,
    private val executor: ExecutorService,
    private val future: ListenableFuture<ProcessCameraProvider>,
    private val scanner: BarcodeScanner,
) : DisposableEffectResult {

    override fun dispose() {
        // The flag is set before anything is released.
        done.set(true)
        // future.get() blocks until the provider is ready, and it throws if the provider failed.
        // runCatching keeps a failure in either step from skipping the scanner close and the
        // executor shutdown that follow.
        runCatching { future.get().unbindAll() }
        runCatching { scanner.close() }
        executor.shutdown()
    }
}
