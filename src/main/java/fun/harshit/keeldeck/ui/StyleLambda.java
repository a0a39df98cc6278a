/*
 * A restartable composable call for two drawings. The list constructor sets kind 0 and redraws the
 * window list with its modifier, size, strings and callback. The glyph constructor sets kind 1 and
 * redraws the deck glyph with its style and color. Both branches forward changedFlags and
 * defaultFlags unchanged, along with invoke's composer and changed value.
 */
package fun.harshit.keeldeck.ui;

import E0.q_2;

import java.util.List;

// Composable restart lambda for the window list and the deck glyph; kind selects the body.
public final class StyleLambda implements T3.e_2 {
  public final int kind;

  public final q_2 modifier;

  public final float size;

  public final int changedFlags;

  /**
   * For kind 0 this is a List, and for kind 1 it is an l1.S_2 style.
   */
  public final Object payload;

  /**
   * For kind 0 this is the T3.c_2 callback, and for kind 1 it is the L0.B_2 color.
   */
  public final Object extra;

  public final String first;

  public final String second;

  public final int defaultFlags;

  public StyleLambda(final List list,
      final String first, final T3.c_2 callback, final q_2 modifier,
      final float size, final String second, final int changedFlags,
      final int defaultFlags) {
    this.kind = 0;
    this.payload = list;
    this.first = first;
    this.extra = callback;
    this.modifier = modifier;
    this.size = size;
    this.second = second;
    this.changedFlags = changedFlags;
    this.defaultFlags = defaultFlags;
  }

  public StyleLambda(final String first, final String second,
      final l1.S_2 style, final float size, final L0.B_2 color,
      final q_2 modifier, final int changedFlags, final int defaultFlags) {
    this.kind = 1;
    this.first = first;
    this.second = second;
    this.payload = style;
    this.size = size;
    this.extra = color;
    this.modifier = modifier;
    this.changedFlags = changedFlags;
    this.defaultFlags = defaultFlags;
  }

  @Override
  public final Object invoke(final Object $composer, final Object $changed) {
    switch (this.kind) {
    case 0:
      {
        return CastUiKt.windowList((List) this.payload, this.first, (T3.c_2) this.extra, this.modifier, this.size, this.second, this.changedFlags, this.defaultFlags, (s0.m_2) $composer, (Integer) $changed);
      }
    default:
      {
        return DeckStyleKt.deckGlyph(this.first, this.second, (l1.S_2) this.payload, this.size, (L0.B_2) this.extra, this.modifier, this.changedFlags, this.defaultFlags, (s0.m_2) $composer, (Integer) $changed);
      }
    }
  }
}
