/*
 * A restartable composable call that redraws a list editor from a stored list, callback and change
 * flags, passing invoke's composer and changed value straight through. Kind 0 draws the editor
 * scope content, kind 1 the hints editor, and any other kind the triggers editor.
 */
package fun.harshit.keeldeck.ui;

import java.util.List;

// Composable restart lambda for list editors; kind selects the body.
public final class ListEditorLambda implements T3.e_2 {
  public final int kind;

  public final List items;

  public final T3.c_2 callback;

  public final int changedFlags;

  /**
   * Kind is the second parameter here, while the list comes last.
   */
  public ListEditorLambda(final int changedFlags, final int switching_field,
      final T3.c_2 callback, final List items) {
    this.changedFlags = changedFlags;
    this.kind = switching_field;
    this.callback = callback;
    this.items = items;
  }

  @Override
  public final Object invoke(final Object $composer, final Object $changed) {
    switch (this.kind) {
    case 0:
      {
        return EditorPartsKt.editorScopeContent(this.items, this.callback, this.changedFlags, (s0.m_2) $composer, (Integer) $changed);
      }
    case 1:
      {
        return ProfileEditorKt.hintsEditorContent(this.items, this.callback, this.changedFlags, (s0.m_2) $composer, (Integer) $changed);
      }
    default:
      {
        return ScriptScreensKt.triggersEditorContent(this.items, this.callback, this.changedFlags, (s0.m_2) $composer, (Integer) $changed);
      }
    }
  }
}
