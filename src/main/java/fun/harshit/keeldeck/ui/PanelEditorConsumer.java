/*
 * A string handler for one panel property. Invoke casts its argument to String and passes it, with
 * the stored panel and callback, to the name handler (kind 0), the label handler (kind 1) or the
 * icon handler (any other kind).
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.model.Panel;

// String callbacks for the panel editor; kind selects the body.
public final class PanelEditorConsumer implements T3.c_2 {
  public final int kind;

  public final Panel panel;

  public final T3.c_2 callback;

  /**
   * Kind is the first parameter here, whereas most sibling classes take it last.
   */
  public PanelEditorConsumer(final int switching_field, final T3.c_2 callback,
      final Panel panel) {
    this.kind = switching_field;
    this.panel = panel;
    this.callback = callback;
  }

  @Override
  public final Object invoke(final Object p1) {
    switch (this.kind) {
    case 0:
      {
        return PanelEditorKt$PanelEditor$1.onNameChanged(this.panel, this.callback, (String) p1);
      }
    case 1:
      {
        return PanelEditorKt$PanelEditor$1.onLabelChanged(this.panel, this.callback, (String) p1);
      }
    default:
      {
        return PanelEditorKt$PanelEditor$1.onIconChanged(this.panel, this.callback, (String) p1);
      }
    }
  }
}
