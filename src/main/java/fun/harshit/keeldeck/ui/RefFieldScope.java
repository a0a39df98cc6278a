/*
 * Kind 0 renders through EditorPartsKt.refFieldScope, and every other kind through
 * ProfileEditorKt.stateKeyField. Both receive the captured fields in the same order, followed by
 * the composer and the unboxed int.
 */
package fun.harshit.keeldeck.ui;

import java.util.List;

/** Calls either the editor-parts or the profile-editor field composable with the
 *  captured title, value, items and change callback. */
public final class RefFieldScope implements T3.e_2 {
    public final int kind;
    public final String first;
    public final String second;
    public final List items;
    public final T3.c_2 onChange;
    public final int index;

    public RefFieldScope(String first, String second, List items, T3.c_2 onChange, int index, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.items = items;
        this.onChange = onChange;
        this.index = index;
    }

    @Override
    public final Object invoke(Object value, Object otherValue) {
        // The second argument must be a non-null Integer. A null fails on unboxing before either
        // branch is reached.
        s0.m_2 composer = (s0.m_2) value;
        int intValue = (Integer) otherValue;
        T3.c_2 callback = onChange;
        int i = index;
        switch (kind) {
            case 0: {
                return EditorPartsKt.refFieldScope(first, second, items, callback, i, composer, intValue);
            }
            default: {
                return ProfileEditorKt.stateKeyField(first, second, items, callback, i, composer, intValue);
            }
        }
    }
}
