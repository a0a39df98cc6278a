package `fun`.harshit.keeldeck.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.ui.deck.Spacing
/** Bulleted list of the first [cap] items, one line each in [style]. */
@Composable
internal fun ListView(
  items: List<String>,
  cap: Int,
  style: TextStyle,
) {
  Column(verticalArrangement = Arrangement.spacedBy(Spacing.medium)) {
    // take returns every item when there are fewer than cap, nothing when cap is 0, and throws for
    // a negative cap.
    items.take(cap).forEach { t -> Text("•  $t", style = style) }
  }
}
