/*
 * Two text helpers that draw a string through p0.L1_2.b, using body or caption typography from
 * ThemeStore. Each builds a change-flag int from the caller's changed and defaults masks. It skips
 * the work when nothing changed and the composer allows skipping. It then registers a restart
 * lambda with the composer's scope so it can rerun with the same arguments.
 */
package app.ui.deck;

public abstract class ComposeSections {
    static {
        Object companion = g0.c0_2.Companion;
        r1.u_2.Companion.getClass();
        new g0.c0_2(null, 9, 123);
        new g0.c0_2(null, 3, 123);
    }

    public static final void bodyText(int changed, int defaults, long colorOverride, E0.q_2 modifier, String text, s0.m_2 composer) {
        s0.p_2 impl = (s0.p_2) composer;
        impl.Y(-659175968);
        // Compose change flags: record which parameters changed since the last composition
        int flags;
        if ((changed & 6) == 0) {
            // Each parameter uses two bits: 4 means the text differs from the stored value, 2
            // means it is equal. A bit the caller already set in mask 6 is kept instead.
            flags = (impl.g(text) ? 4 : 2) | changed;
        } else {
            flags = changed;
        }
        // Bit 2 of defaults means the caller omitted modifier, so it is marked unchanged (0x30)
        // and later replaced by E0.q_2.Companion.
        int modifierDefault = defaults & 2;
        E0.q_2 finalModifier;
        if (modifierDefault != 0) {
            flags |= 0x30;
            finalModifier = modifier;
        } else if ((changed & 0x30) == 0) {
            finalModifier = modifier;
            flags |= impl.g(modifier) ? 32 : 16;
        } else {
            finalModifier = modifier;
        }
        if ((changed & 0x180) == 0) {
            int colorFlag;
            // An omitted color (defaults bit 4) never counts as changed, because it is taken from
            // the theme below.
            if ((defaults & 4) == 0 && impl.f(colorOverride)) {
                colorFlag = 256;
            } else {
                colorFlag = 128;
            }
            flags |= colorFlag;
        }
        // Skip when nothing changed and skipping is allowed
        if ((flags & 0x93) == 146 && impl.C()) {
            // Example: changed 0, defaults 0 and all three values equal give 2 | 16 | 128 = 146,
            // so the check holds and only Q runs.
            impl.Q();
        } else {
            impl.S();
            // When bit 1 of changed is set and A() is false, the Q path runs and defaulted values
            // are not recomputed; the color flags are still cleared if color was omitted.
            if ((changed & 1) != 0 && !impl.A()) {
                impl.Q();
                if ((defaults & 4) != 0) {
                    flags &= ~0x380;
                }
            } else {
                finalModifier = modifierDefault != 0 ? E0.q_2.Companion : finalModifier;
                if ((defaults & 4) != 0) {
                    // The default color is read from the current theme on each run that recomputes
                    // defaults.
                    colorOverride = ThemeStore.current().textColor;
                    flags &= ~0x380;
                }
            }
            impl.r();
            p0.L1_2.b(text, finalModifier, colorOverride, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ThemeStore.current().typography.body, impl, flags & 0x3fe, 0, 65528);
        }
        s0.t0_2 scope = impl.u();
        if (scope != null) {
            // The restart lambda keeps the original changed and defaults masks, not the computed
            // flags, and uses mode 2.
            scope.d = new SectionUpdate(text, finalModifier, colorOverride, changed, defaults, 2);
        }
    }

    public static final void captionText(String text, E0.q_2 modifier, s0.m_2 composer, int changed) {
        s0.p_2 impl = (s0.p_2) composer;
        impl.Y(-1514949752);
        // The modifier is always marked unchanged (0x30). For example, changed 0 with equal text
        // gives 2 | 0x30 = 0x32, whose bits under 0x13 equal 18, which allows the skip.
        int flags = ((changed & 6) == 0 ? (impl.g(text) ? 4 : 2) | changed : changed) | 0x30;
        E0.q_2 finalModifier;
        if ((flags & 0x13) == 18 && impl.C()) {
            impl.Q();
            finalModifier = modifier;
        } else {
            E0.n_2 defaultModifier = E0.q_2.Companion;
            AppTypography typography = ThemeStore.current().typography;
            p0.L1_2.b(text, defaultModifier, ThemeStore.current().secondaryTextColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, typography.caption, impl, flags & 0x7e, 0, 65528);
            finalModifier = defaultModifier;
        }
        s0.t0_2 scope = impl.u();
        if (scope != null) {
            scope.d = new OverlayLambda(changed, 0, finalModifier, text);
        }
    }
}
