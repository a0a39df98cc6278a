/*
 * A restartable composable call that replays one of three captured calls, passing along the
 * composer and changed value given to invoke. Kind 0 draws a cast picker, kind 1 a string field
 * input, and kind 2 or any other value a rule chip. The general constructor takes kind from the
 * caller and stores untyped fields. The arguments must therefore match the casts in that kind's
 * branch, or invoke throws ClassCastException.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.logic.Field;
import fun.harshit.keeldeck.model.Action;
import fun.harshit.keeldeck.model.Library;

import java.util.List;

// Composable restart lambda; kind selects which captured call runs.
public final class CastEditorLambda implements T3.e_2 {
  public final int kind;

  public final Object first;

  public final Object second;

  public final Object third;

  public final T3.c_2 callback;

  public final int changedFlags;

  public CastEditorLambda(
      final Object first,
      final Object second,
      final T3.c_2 callback,
      final Object third,
      final int changedFlags,
      final int switching_field) {
    this.first = first;
    this.second = second;
    this.callback = callback;
    this.third = third;
    this.changedFlags = changedFlags;
    this.kind = switching_field;
  }

  /**
   * The first parameter is stored in second and the second in first. The default branch passes
   * second before first, so ruleChip receives the two strings in constructor order.
   */
  public CastEditorLambda(
      final String second,
      final String first,
      final String third,
      final T3.c_2 callback,
      final int changedFlags) {
    this.kind = 2;
    this.second = second;
    this.first = first;
    this.third = third;
    this.callback = callback;
    this.changedFlags = changedFlags;
  }

  @Override
  public final Object invoke(final Object $composer, final Object $changed) {
    switch (this.kind) {
    case 0:
      {
        // The third field must be a T3.a_2 instance for this branch, while kind 1 reads the same
        // field as a Library.
        return CastUiKt.castPicker((List) this.first, (String) this.second, this.callback, (T3.a_2) this.third, this.changedFlags, (s0.m_2) $composer, (Integer) $changed);
      }
    case 1:
      {
        return EditorPartsKt.stringFieldInput((Field) this.first, (Action) this.second, this.callback, (Library) this.third, this.changedFlags, (s0.m_2) $composer, (Integer) $changed);
      }
    default:
      {
        return ProfileEditorKt.ruleChip((String) this.second, (String) this.first, (String) this.third, this.callback, this.changedFlags, (s0.m_2) $composer, (Integer) $changed);
      }
    }
  }
}
