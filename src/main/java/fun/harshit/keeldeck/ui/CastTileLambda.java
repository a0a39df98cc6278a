/*
 * A restartable composable call that redraws one window tile with its captured selected flag and
 * change flags. Kind 0 draws the full tile, and any other kind draws the compact tile.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.cast.WindowTile;

// Composable restart lambda for window tiles; kind selects the body.
public final class CastTileLambda implements T3.e_2 {
  public final int kind;

  public final WindowTile tile;

  public final boolean selected;

  public final int changedFlags;

  public CastTileLambda(final WindowTile tile, final boolean selected,
      final int changedFlags, final int switching_field) {
    this.tile = tile;
    this.selected = selected;
    this.changedFlags = changedFlags;
    // The caller chooses this value, and every value other than 0 reaches the compact branch.
    this.kind = switching_field;
  }

  @Override
  public final Object invoke(final Object $composer, final Object $changed) {
    switch (this.kind) {
    case 0:
      {
        return CastUiKt.windowTile(this.tile, this.selected, this.changedFlags, (s0.m_2) $composer, (Integer) $changed);
      }
    default:
      {
        return CastUiKt.windowTileCompact(this.tile, this.selected, this.changedFlags, (s0.m_2) $composer, (Integer) $changed);
      }
    }
  }
}
