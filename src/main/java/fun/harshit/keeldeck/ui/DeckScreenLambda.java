/*
 * A restartable composable call for parts of the deck screen. Kinds 0 to 2 come from the caller
 * along with a profile, key environment and scale, and they redraw the plain, alternate or
 * standard key strip. The four-argument constructor fixes kind 3, which redraws a
 * modifier-and-content wrapper through A3.d2_2.a. The fields first and second hold different types
 * for each kind, so the casts in invoke depend on kind matching the constructor.
 */
package fun.harshit.keeldeck.ui;

import E0.q_2;

import fun.harshit.keeldeck.model.Profile;

// Composable restart lambda for deck screen parts; kind selects which call runs.
public final class DeckScreenLambda implements T3.e_2 {
  public final int kind;

  public final Object first;

  public final Object second;

  public final float scale;

  public final int changedFlags;

  public DeckScreenLambda(
      final q_2 modifier,
      final float scale,
      final T3.e_2 content,
      final int changedFlags) {
    this.kind = 3;
    this.first = modifier;
    this.scale = scale;
    this.second = content;
    this.changedFlags = changedFlags;
  }

  public DeckScreenLambda(
      final Profile profile,
      final KeyEnv env,
      final float scale,
      final int changedFlags,
      final int switching_field) {
    this.kind = switching_field;
    this.first = profile;
    this.second = env;
    this.scale = scale;
    this.changedFlags = changedFlags;
  }

  @Override
  public final Object invoke(final Object $composer, final Object $changed) {
    switch (this.kind) {
    case 0:
      {
        return DeckScreenKt.keyStripPlain((Profile) this.first, (KeyEnv) this.second, this.scale, this.changedFlags, (s0.m_2) $composer, (Integer) $changed);
      }
    case 1:
      {
        return DeckScreenKt.keyStripAlt((Profile) this.first, (KeyEnv) this.second, this.scale, this.changedFlags, (s0.m_2) $composer, (Integer) $changed);
      }
    case 2:
      {
        return DeckScreenKt.keyStrip((Profile) this.first, (KeyEnv) this.second, this.scale, this.changedFlags, (s0.m_2) $composer, (Integer) $changed);
      }
    default:
      {
        // Unlike the other branches, this one calls the composable itself rather than a
        // DeckScreenKt helper, and it sets the lowest change bit before passing the flags to
        // s0.d_2.X. For example, changedFlags 6 becomes 6 | 1 = 7.
        s0.m_2 composer = (s0.m_2) $composer;
        int flags = s0.d_2.X(this.changedFlags | 1);
        A3.d2_2.a((q_2) this.first, this.scale, (T3.e_2) this.second, composer, flags);
        return G3.H_2.a;
      }
    }
  }
}
