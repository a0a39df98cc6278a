/*
 * Immutable description of one clickable action: a label, a click callback, an enabled flag and an
 * optional icon.
 */
package app.ui.deck;

import functions.NoArgFunction;
import painter.IconPainter;

public final class ActionItem {
    public final String label;
    public final NoArgFunction onClick;
    public final boolean enabled;
    public final String description;
    public final IconPainter icon;

    // Set bits in i mark parameters that fall back to their defaults.
    public ActionItem(String str, NoArgFunction noArgFunction, boolean z, IconPainter iconPainter, int i) {
        boolean z2;
        // Only bits 4 and 16 of the mask are read. Bit 4 forces enabled to false, and bit 16 sets
        // the icon to null. description is always null.
        if ((i & 4) != 0) {
            z2 = false;
        } else {
            z2 = z;
        }
        iconPainter = (i & 16) != 0 ? null : iconPainter;
        this.label = str;
        this.onClick = noArgFunction;
        this.enabled = z2;
        this.description = null;
        this.icon = iconPainter;
    }
}
