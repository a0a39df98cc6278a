/*
 * A string input handler for one field of an action. Invoke casts its argument to String and
 * passes it, together with the stored callback, action and field, to one of seven EditorPartsKt
 * handlers chosen by kind. These cover optional text, hotkeys, integers, doubles, list items, JSON
 * arguments and steps. A non-String argument fails at the cast before any handler runs.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.logic.Field;
import fun.harshit.keeldeck.model.Action;

// String callbacks for action field editors; kind selects the body.
public final class EditorPartConsumer implements T3.c_2 {
  public final int kind;

  public final Field field;

  public final T3.c_2 callback;

  public final Action action;

  public EditorPartConsumer(final T3.c_2 callback,
      final Action action, final Field field, final int switching_field) {
    this.callback = callback;
    this.action = action;
    this.field = field;
    // Kind 6, and any value outside 0 to 5, reaches onStepChanged.
    this.kind = switching_field;
  }

  @Override
  public final Object invoke(final Object p1) {
    switch (this.kind) {
    case 0:
      {
        return EditorPartsKt.onOptionalInputChanged(this.callback, this.action, this.field, (String) p1);
      }
    case 1:
      {
        return EditorPartsKt.onHotkeyChanged(this.callback, this.action, this.field, (String) p1);
      }
    case 2:
      {
        return EditorPartsKt.onIntegerInputChanged(this.callback, this.action, this.field, (String) p1);
      }
    case 3:
      {
        return EditorPartsKt.onDoubleInputChanged(this.callback, this.action, this.field, (String) p1);
      }
    case 4:
      {
        return EditorPartsKt.onListItemChanged(this.callback, this.action, this.field, (String) p1);
      }
    case 5:
      {
        return EditorPartsKt.onJsonArgsChanged(this.callback, this.action, this.field, (String) p1);
      }
    default:
      {
        return EditorPartsKt.onStepChanged(this.callback, this.action, this.field, (String) p1);
      }
    }
  }
}
