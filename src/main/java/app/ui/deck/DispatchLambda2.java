/*
 * Packs many small one-argument callbacks into a single class, selected by the id given at
 * construction. The branches cover semantics setters, graphics-layer tweaks, an animated content
 * transform, canvas drawing for an outline and the themed background, and converters that format
 * bytes, pull keys from rules and events, or configure JSON builders. invoke switches on id, and
 * each branch casts its argument to the type it expects, so the caller must pair each id with the
 * matching argument type. Drawing, layer and semantics branches return UnitResult.INSTANCE; the
 * others return their computed value. Ids 0 to 28 have their own cases, and every other id,
 * including negative ones, falls to the default branch.
 */
package app.ui.deck;

import animation.BezierEasing;
import animation.DefaultSpec;
import animation.FiniteSpec;
import callbacks.OffsetLambda;
import collections.Lists;
import core.UnitResult;
import coroutines.ContextElement;
import drawing.CanvasDrawScope;
import drawing.StrokeStyle;
import app.events.StoredEvent;
import fun.harshit.keeldeck.logic.ActionKinds;
import fun.harshit.keeldeck.logic.Matching;
import fun.harshit.keeldeck.logic.ShotLogic;
import fun.harshit.keeldeck.model.MatchRule;
import fun.harshit.keeldeck.model.Trigger;
import fun.harshit.keeldeck.proto.JsonUtilKt;
import fun.harshit.keeldeck.sync.Snap;
import fun.harshit.keeldeck.sync.SyncKeys;
import fun.harshit.keeldeck.tools.DeckTools;
import functions.OneArgFunction;
import geometry.Size;
import graphics.BrushFactory;
import graphics.Color2;
import graphics.InputEvent;
import graphics.LayerScope;
import graphics.PaintBrush;
import lifecycle.Dispatcher;
import semantics.SemanticsProps;
import semantics.SemanticsReceiver;
import transition.ButtonModel;
import transition.ContentScope;
import transition.ContentTransform;
import transition.Enter;
import transition.Exit;
import transition.SlideSpec;
import transition.TransitionData;
import transition.Transitions;
import util.CornerRadius;
import util.Offset;

import java.util.Arrays;
import java.util.Map;

import kotlinx.serialization.json.JsonBuilder;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;

public final class DispatchLambda2 implements OneArgFunction {
    /**
     * Fixed per instance; it picks the single branch that invoke runs.
     */
    public final int id;

    public DispatchLambda2(int i) {
        this.id = i;
    }

    @Override // functions.OneArgFunction
    public final Object invoke(Object obj) {
        // Only case 9 reads this flag. It starts true and is cleared when the target state is not
        // above the initial one.
        boolean forward = true;
        UnitResult unit = UnitResult.INSTANCE;
        switch (this.id) {
            case 0:
                SemanticsProps.heading((SemanticsReceiver) obj);
                return unit;
            case 1:
                SemanticsProps.heading((SemanticsReceiver) obj);
                return unit;
            case 2: {
                // Casts the argument and sets no property, so a wrong argument type still throws.
                SemanticsReceiver receiver = (SemanticsReceiver) obj;
                return unit;
            }
            case 3: {
                // Moves the layer 10 density units to the right and 4 up; at density 2.0 that is
                // 20 px and -8 px.
                LayerScope layer = (LayerScope) (InputEvent) obj;
                layer.setTranslationX(layer.getDensity() * 10);
                layer.setTranslationY(-(layer.getDensity() * 4));
                return unit;
            }
            case 4:
                SemanticsProps.heading((SemanticsReceiver) obj);
                return unit;
            case 5:
                SemanticsProps.heading((SemanticsReceiver) obj);
                return unit;
            case 6: {
                SemanticsReceiver receiver = (SemanticsReceiver) obj;
                // Unlike the heading cases, this branch assigns a role through
                // SemanticsProps.setRole.
                SemanticsProps.setRole(receiver);
                return unit;
            }
            case 7:
                SemanticsProps.heading((SemanticsReceiver) obj);
                return unit;
            case 8: {
                // The argument must also be a LayerScope; its compositing strategy is set to 1.
                InputEvent inputEvent = (InputEvent) obj;
                ((LayerScope) inputEvent).setCompositingStrategy(1);
                return unit;
            }
            case 9: {
                ContentScope scope = (ContentScope) (ButtonModel) obj;
                // forward stays true only when the integer target state is greater than the
                // initial one, as in a change from 2 to 3. A change from 3 to 2, or no change,
                // clears it, and both direction-aware DispatchLambda offsets (ids 2 and 3) receive
                // that value.
                if (((Number) scope.getTargetState()).intValue() <= ((Number) scope.getInitialState()).intValue()) {
                    forward = false;
                }
                BezierEasing easing = AnimationSpecs.standardEasing;
                FiniteSpec enterSpring = AnimationSpecs.slowSpringOrDefault();
                DispatchLambda enterOffset = new DispatchLambda(2, forward);
                DefaultSpec defaultSpec = Transitions.defaultSpec;
                OffsetLambda enterSlide = new OffsetLambda(12, enterOffset);
                // Enter combines a slide, driven by the id-2 offset and the slow spring, with a
                // 120 ms fade-in.
                Enter enter = new Enter(new TransitionData(null, new SlideSpec(enterSlide, enterSpring), null, null, false, null, 61))
                        .plus(Transitions.fadeIn(AnimationSpecs.tweenMillis(120), 2));
                FiniteSpec exitSpring = AnimationSpecs.slowSpringOrDefault();
                DispatchLambda exitOffset = new DispatchLambda(3, forward);
                OffsetLambda exitSlide = new OffsetLambda(13, exitOffset);
                // Exit mirrors enter, using the id-3 offset inside OffsetLambda 13 and the quick
                // fade-out.
                Exit exit = new Exit(new TransitionData(null, new SlideSpec(exitSlide, exitSpring), null, null, false, null, 61))
                        .plus(Transitions.fadeOut(AnimationSpecs.quickFade(), 2));
                return new ContentTransform(enter, exit);
            }
            case 10:
                // String.valueOf turns a null argument into the text "null" rather than throwing.
                return String.valueOf(obj);
            case 11: {
                String text = (String) obj;
                return unit;
            }
            case 12: {
                CanvasDrawScope canvasDrawScope = (CanvasDrawScope) obj;
                long outline = AppTheme.current().outlineColor;
                float radius = canvasDrawScope.toPx(AppTheme.current().shapes.cornerRadius);
                // Strokes a rounded rectangle in the theme outline colour. The theme corner radius
                // is converted to px for both axes, and the stroke width comes from
                // Dimens.spacingSmall in px.
                CanvasDrawScope.drawRoundRect(canvasDrawScope, outline, 0L, 0L, CornerRadius.of(radius, radius), new StrokeStyle(canvasDrawScope.toPx(Dimens.spacingSmall), 0.0F, 0, 0, 30), 230);
                return unit;
            }
            case 13:
                SemanticsProps.heading((SemanticsReceiver) obj);
                return unit;
            case 14:
                SemanticsProps.heading((SemanticsReceiver) obj);
                return unit;
            case 15: {
                CanvasDrawScope canvasDrawScope = (CanvasDrawScope) obj;
                ThemeColors theme = AppTheme.current();
                // Solid fill plus three soft radial glows for the full background style
                if (theme.backgroundStyle == BackgroundStyle.Full && !LowPowerMode.isEnabled()) {
                    float width = Size.width(canvasDrawScope.size());
                    float height = Size.height(canvasDrawScope.size());
                    BrushFactory brushes = PaintBrush.Companion;
                    CanvasDrawScope.drawRectBrush(canvasDrawScope, BrushFactory.solid(brushes, theme.backgroundColor), 0L, 0L, 0.0F, null, 0, 126);
                    Color2[] thirdGlow = new Color2[2];
                    Color2[] secondGlow = new Color2[2];
                    Color2[] firstGlow = new Color2[2];
                    // All three glow alphas scale with glowIntensity: at 1.0 they are 0.26, 0.12
                    // and 0.13, and at 0.5 each is halved.
                    float intensity = theme.glowIntensity;
                    long first = Color2.withAlpha(theme.accentColor, 0.26F * intensity);
                    firstGlow[0] = new Color2(first);
                    long transparent = Color2.TRANSPARENT;
                    firstGlow[1] = new Color2(transparent);
                    // The accent glow is centred near the top left at 15% of the width and 5% of
                    // the height, with a radius of 90% of the width. On a 1000 by 2000 canvas that
                    // is (150, 100) with radius 900.
                    CanvasDrawScope.drawRectBrush(canvasDrawScope, BrushFactory.radial(brushes, Lists.of(firstGlow), Offset.of(0.15F * width, 0.05F * height), 0.9F * width), 0L, 0L,
                            0.0F, null, 0, 126);
                    long second = Color2.withAlpha(theme.secondaryColor, intensity * 0.12F);
                    secondGlow[0] = new Color2(second);
                    secondGlow[1] = new Color2(transparent);
                    // The secondary glow sits at the right edge, 45% of the way down, with a
                    // radius of 80% of the width.
                    CanvasDrawScope.drawRectBrush(canvasDrawScope, BrushFactory.radial(brushes, Lists.of(secondGlow), Offset.of(width * 0.95F, 0.45F * height), 0.8F * width), 0L, 0L,
                            0.0F, null, 0, 126);
                    // Reads entry 6 of theme.palette, so the palette needs at least seven entries.
                    // This glow sits near the bottom left.
                    long third = Color2.withAlpha(((Color2) theme.palette.get(6)).value, intensity * 0.13F);
                    thirdGlow[0] = new Color2(third);
                    thirdGlow[1] = new Color2(transparent);
                    CanvasDrawScope.drawRectBrush(canvasDrawScope, BrushFactory.radial(brushes, Lists.of(thirdGlow), Offset.of(0.3F * width, height * 0.95F), width * 0.85F), 0L, 0L,
                            0.0F, null, 0, 126);
                }
                return unit;
            }
            case 16:
                Object[] args = {(Byte) obj};
                // Formats one byte as two lowercase hex digits. Negative bytes are shown unsigned,
                // so (byte) -1 gives "ff" and 10 gives "0a".
                return String.format("%02x", Arrays.copyOf(args, 1));
            case 17:
                return ((StoredEvent) obj).dedupe;
            case 18:
                return Trigger.describeElement((JsonElement) obj);
            case 19:
                return JsonUtilKt.configureDeckJson((JsonBuilder) obj);
            case 20:
                return JsonUtilKt.configurePrettyDeckJson((JsonBuilder) obj);
            case 21: {
                ContextElement element = (ContextElement) obj;
                // Returns the element cast to Dispatcher, or null when it is some other kind of
                // context element.
                return element instanceof Dispatcher ? (Dispatcher) element : null;
            }
            case 22:
                return ActionKinds.capitalizeFirst((String) obj);
            case 23:
                return Matching.priorityKey((MatchRule) obj);
            case 24:
                return Matching.specificityKey((MatchRule) obj);
            case 25:
                return ShotLogic.parseShot((String) obj);
            case 26:
                return Snap.fromEntry((Map.Entry) obj);
            case 27:
                return SyncKeys.keyFor((Byte) obj);
            case 28:
                return DeckTools.describeDevice((Map.Entry) obj);
            default:
                // Default branch for every id not listed above; it expects a JsonObject.
                return DeckTools.enabledText((JsonObject) obj);
        }
    }
}
