package `fun`.harshit.keeldeck

import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts

internal class MainActivity : ComponentActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Draw behind the system bars with the default bar styles.
    enableEdgeToEdge()
    // The POST_NOTIFICATIONS ask, handed to Deck so it can be fired when needed (Android 13+).
    // The result is ignored.
    val askNotifs = registerForActivityResult(ActivityResultContracts.RequestPermission()) { }
    Deck.askNotifications = {
      if (Build.VERSION.SDK_INT >= 33) {
        // Any failure to launch the request is dropped, so asking can never crash the caller.
        runCatching { askNotifs.launch("android.permission.POST_NOTIFICATIONS") }
      }
    }
    // A cold deep-link open; skipped on recreation.
    if (savedInstanceState == null) {
      DeckLinks.handle(intent)
    }
    setContent { DeckForge.App() }
  }

  // A warm deep-link open lands here.
  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // Replaces the activity's intent so later reads of it see this link rather than the launch
    // intent.
    setIntent(intent)
    DeckLinks.handle(intent)
  }

  // The deck's foreground/background hooks bracket the visible window.
  override fun onStart() {
    super.onStart()
    Deck.onForeground()
  }

  override fun onStop() {
    super.onStop()
    Deck.onBackground()
  }
}
