/*
 * Captures a page, two float sizes, a function and four lambdas, and sends each incoming CastEvent
 * with them to handleGridEvent. This is the single-argument counterpart of the two-argument grid
 * cell content adapter.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.model.Page;

import functions.OneArgFunction;

import input.CastEvent;

import uistate.ComposeLambda;

public final class GridCellCallback implements OneArgFunction {
    public final Page page;
    public final float width;
    public final float height;
    public final OneArgFunction callback;
    public final ComposeLambda first;
    public final ComposeLambda second;
    public final ComposeLambda third;
    public final ComposeLambda fourth;

    public GridCellCallback(Page page, float f, float f2, OneArgFunction oneArgFunction, ComposeLambda composeLambda, ComposeLambda composeLambda2, ComposeLambda composeLambda3, ComposeLambda composeLambda4) {
        this.page = page;
        this.width = f;
        this.height = f2;
        this.callback = oneArgFunction;
        this.first = composeLambda;
        this.second = composeLambda2;
        this.third = composeLambda3;
        this.fourth = composeLambda4;
    }

    @Override
    public final Object invoke(Object obj) {
        // Every field is passed unchanged in constructor order, with the event last, so adding a
        // field means changing both the constructor and this call.
        return ProfileEditorKt$GridEditor$1$1$1.handleGridEvent(this.page, this.width, this.height, this.callback, this.first, this.second, this.third, this.fourth, (CastEvent) obj);
    }
}
