/*
 * A restartable composable call for six editor sections, chosen by kind. They are the steps editor
 * (0), icon selector (1), format editor (2), setup content (3), panel editor content (4), and
 * profile editor content (5 or any other value). Three constructors fill the same untyped fields
 * in different orders, and invoke casts them back per kind. So first, second and callback must
 * hold the types the chosen branch expects.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.logic.Field;
import fun.harshit.keeldeck.model.Action;
import fun.harshit.keeldeck.model.Library;
import fun.harshit.keeldeck.model.Panel;

import java.util.List;

// Composable restart lambda for editor sections; kind selects the body.
public final class LibraryEditorLambda implements T3.e_2 {
  public final int kind;

  public final Object second;

  public final Object first;

  /**
   * This is declared as G3.f_2 so it can hold either the T3.c_2 handler passed to two of the
   * constructors or the G3.f_2 value passed to the other. Each branch casts it to T3.c_2 or T3.a_2
   * as it needs.
   */
  public final G3.f_2 callback;

  public final int changedFlags;

  /**
   * This fixes kind 4. The panel goes into second and the list into first, matching the casts in
   * the kind 4 branch.
   */
  public LibraryEditorLambda(final Panel panel, final List list,
      final T3.c_2 callback, final int changedFlags) {
    this.kind = 4;
    this.second = panel;
    this.first = list;
    this.callback = callback;
    this.changedFlags = changedFlags;
  }

  public LibraryEditorLambda(final Object first,
      final G3.f_2 callback, final Object second, final int changedFlags,
      final int switching_field) {
    this.kind = switching_field;
    this.first = first;
    this.callback = callback;
    this.second = second;
    this.changedFlags = changedFlags;
  }

  public LibraryEditorLambda(final Object first,
      final Object second, final T3.c_2 callback, final int changedFlags,
      final int switching_field) {
    this.kind = switching_field;
    this.first = first;
    this.second = second;
    this.callback = callback;
    this.changedFlags = changedFlags;
  }

  @Override
  public final Object invoke(final Object $composer, final Object $changed) {
    switch (this.kind) {
    case 0:
      {
        return EditorPartsKt.stepsEditor((List) this.first, (T3.c_2) this.callback, (Library) this.second, this.changedFlags, (s0.m_2) $composer, (Integer) $changed);
      }
    case 1:
      {
        return EditorPartsKt.iconSelector((String) this.first, (T3.c_2) this.callback, (T3.a_2) this.second, this.changedFlags, (s0.m_2) $composer, (Integer) $changed);
      }
    case 2:
      {
        return EditorPartsKt.formatEditor((Field) this.first, (Action) this.second, (T3.c_2) this.callback, this.changedFlags, (s0.m_2) $composer, (Integer) $changed);
      }
    // Kind 3 casts all three stored values to T3.a_2, so the constructor must have been given
    // three such instances.
    case 3:
      {
        return PairScreensKt.setupContent((T3.a_2) this.first, (T3.a_2) this.callback, (T3.a_2) this.second, this.changedFlags, (s0.m_2) $composer, (Integer) $changed);
      }
    case 4:
      {
        return PanelEditorKt.panelEditorContent((Panel) this.second, (List) this.first, (T3.c_2) this.callback, this.changedFlags, (s0.m_2) $composer, (Integer) $changed);
      }
    default:
      {
        return ProfileEditorKt.profileEditorContent((T3.a_2) this.first, (Library) this.second, (T3.c_2) this.callback, this.changedFlags, (s0.m_2) $composer, (Integer) $changed);
      }
    }
  }
}
