/*
 * Repeats one of three calls with captured arguments, chosen by kind, which each constructor
 * fixes: ActionButton for kind 0, ChoiceList for kind 1, and restartDeckScreen for kind 2. The
 * fields are shared across kinds and change type with them, so invoke casts each field to the type
 * stored by that kind's constructor. Kinds 0 and 1 pass changed through s0.d_2.X after ORing in 1
 * and return G3.H_2.a. Kind 2 passes changed as is, unboxes changedArg, and returns
 * restartDeckScreen's result.
 */
package app.ui.deck;

import fun.harshit.keeldeck.net.ConnState;
import fun.harshit.keeldeck.ui.DeckNav;
import fun.harshit.keeldeck.ui.DeckScreenKt;

import java.util.List;

public final class ScreenContent implements T3.e_2 {
   // selects which constructor's content invoke renders
   public final int kind;
   public final Object payload;
   public final String text;
   public final Object navigation;
   public final Object onAction;
   public final E0.q_2 modifier;
   public final int changed;
   public final int defaultFlags;

   /**
    * Kind 2: payload holds the ConnState, navigation holds the DeckNav, and onAction holds a
    * T3.a_2.
    */
   public ScreenContent(final ConnState connection, final String text, final DeckNav navigation, final T3.a_2 onAction, final E0.q_2 modifier, final int changed, int defaultFlags) {
      this.kind = 2;
      this.payload = connection;
      this.text = text;
      this.navigation = navigation;
      this.onAction = onAction;
      this.modifier = modifier;
      this.changed = changed;
      this.defaultFlags = defaultFlags;
   }

   /**
    * Kind 0: navigation holds the ButtonVariant, payload holds a String, and onAction holds the
    * click action.
    */
   public ScreenContent(final String text, final E0.q_2 modifier, final ButtonVariant navigation, final String payload, final T3.a_2 onAction, final int changed, int defaultFlags) {
      this.kind = 0;
      this.text = text;
      this.modifier = modifier;
      this.navigation = navigation;
      this.payload = payload;
      this.onAction = onAction;
      this.changed = changed;
      this.defaultFlags = defaultFlags;
   }

   /**
    * Kind 1: navigation holds the option list, payload holds the second string, and onAction holds
    * the R0.g_2 icon rather than a callback.
    */
   public ScreenContent(final List options, final E0.q_2 modifier, final String text, final String text2, final R0.g_2 icon, final int changed, int defaultFlags) {
      this.kind = 1;
      this.navigation = options;
      this.modifier = modifier;
      this.text = text;
      this.payload = text2;
      this.onAction = icon;
      this.changed = changed;
      this.defaultFlags = defaultFlags;
   }

   @Override
   public final Object invoke(final Object composerArg, final Object changedArg) {
      switch (kind) {
      case 0: {
         final s0.m_2 c2 = (s0.m_2)composerArg;
         final int changed = s0.d_2.X(this.changed | 0x1);
         final T3.a_2 onAction = (T3.a_2)this.onAction;
         final int defaultFlags = this.defaultFlags;
         AppComponents.ActionButton(text, modifier, (ButtonVariant)navigation, (String)payload, onAction, c2, changed, defaultFlags);
         return G3.H_2.a;
      }
      case 1: {
         final s0.m_2 c3 = (s0.m_2)composerArg;
         final int changed2 = s0.d_2.X(this.changed | 0x1);
         final R0.g_2 onAction2 = (R0.g_2)this.onAction;
         final int defaultFlags2 = this.defaultFlags;
         AppComponents.ChoiceList((List)navigation, modifier, text, (String)payload, onAction2, c3, changed2, defaultFlags2);
         return G3.H_2.a;
      }
      default: {
         final s0.m_2 c = (s0.m_2)composerArg;
         final int s = (Integer)changedArg;
         final int changed3 = this.changed;
         final int defaultFlags3 = this.defaultFlags;
         return DeckScreenKt.restartDeckScreen((ConnState)payload, text, (DeckNav)navigation, (T3.a_2)onAction, modifier, changed3, defaultFlags3, c, s);
      }
      }
   }
}
