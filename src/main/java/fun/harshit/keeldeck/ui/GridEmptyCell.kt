/*
 * Draws a blank square grid slot with a centred "+" and reports its row and column through onEmpty
 * when tapped. The caller supplies the position and the side length cellW for each call to invoke.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import app.ui.deck.AppButtons
import app.ui.deck.AppTheme
import app.ui.deck.DeckShapes
import app.ui.deck.Dimens

internal class GridEmptyCell(
    private val onEmpty: (Int, Int) -> Unit,
) {
    @Composable
    fun invoke(row: Int, column: Int, cellW: Dp) {
        // Bordered empty cell showing "+"; tapping it adds a key at this position.
        Box(
            modifier = AppButtons.clickableCell(
                modifier = Modifier
                    .size(cellW)
                    .clip(DeckShapes.cell)
                    .border(Dimens.borderWidth, AppTheme.current.outline, DeckShapes.cell),
                onClick = { onEmpty(row, column) },
                shape = DeckShapes.cell,
                contentDescription = "Add a key here",
            ),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "+",
                color = AppTheme.current.onSurfaceVariant,
                style = AppTheme.current.typography.title,
            )
        }
    }
}
