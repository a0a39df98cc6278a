/*
 * A one-argument callback built by either of two constructors. The panel form (kind 0) receives an
 * Integer and reports a widget's new position, using the stored index. The trigger form (kind 1)
 * receives a String and updates the trigger at that index in the stored list, through the Z0
 * holder. The fields first and second change type with kind, and invoke casts them to match.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.model.Panel;
import fun.harshit.keeldeck.model.Widget;

import java.util.List;

import s0.Z0;

// One-argument callbacks for panel widgets and triggers; kind selects the body.
public final class PanelWidgetConsumer implements T3.c_2 {
  public final int kind;

  public final Object first;

  public final int index;

  public final T3.c_2 callback;

  public final Object second;

  public PanelWidgetConsumer(final Panel panel, final int index,
      final T3.c_2 callback, final Widget widget) {
    this.kind = 0;
    this.index = index;
    this.first = panel;
    this.second = widget;
    this.callback = callback;
  }

  public PanelWidgetConsumer(final Z0 holder,
      final T3.c_2 callback, final List list, final int index) {
    this.kind = 1;
    this.first = holder;
    this.callback = callback;
    this.second = list;
    this.index = index;
  }

  @Override
  public final Object invoke(final Object p1) {
    switch (this.kind) {
    case 0:
      {
        return PanelEditorKt$PanelEditor$1.onWidgetPositionChanged(this.index, (Panel) this.first, (Widget) this.second, this.callback, (Integer) p1);
      }
    default:
      {
        return ScriptScreensKt$TriggersEditor$1$1$1.onTriggerChanged((Z0) this.first, this.callback, (List) this.second, this.index, (String) p1);
      }
    }
  }
}
