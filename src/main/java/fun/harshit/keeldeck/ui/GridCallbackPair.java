/*
 * Forwards a ColumnScope and a CastEvent from the caller, together with a captured page, two float
 * sizes and three lambdas, to gridCellContent. There is no case switch, so every call reaches that
 * one method.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.model.Page;

import functions.TwoArgFunction;

import input.CastEvent;

import scopes.ColumnScope;

import uistate.ComposeLambda;

public final class GridCallbackPair implements TwoArgFunction {
    public final Page page;
    public final float width;
    public final float height;
    public final ComposeLambda first;
    public final ComposeLambda second;
    public final ComposeLambda third;

    public GridCallbackPair(Page page, float f, float f2, ComposeLambda composeLambda, ComposeLambda composeLambda2, ComposeLambda composeLambda3) {
        this.page = page;
        this.width = f;
        this.height = f2;
        this.first = composeLambda;
        this.second = composeLambda2;
        this.third = composeLambda3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both casts fail with ClassCastException if the caller passes other types.
        return ProfileEditorKt$GridEditor$1$1$1.gridCellContent(this.page, this.width, this.height, this.first, this.second, this.third, (ColumnScope) obj, (CastEvent) obj2);
    }
}
