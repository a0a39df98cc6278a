/*
 * Measures every child at the full available width and sums their heights to get the layout
 * height. Along the way it builds, for each gap between children, the cumulative height above it
 * and the spacing in pixels, and publishes both arrays to a shared SampleState. The arrays are
 * rebuilt on every measure, but SampleState is written, and its progress counter bumped, only when
 * either array's contents differ. Placement of the measured children is handed to a DeckCallback.
 */
package app.ui.deck;

import constraints.ConstraintsKt;
import layout.Constraints2;
import layout.ParentDataBounds;
import layout.core.MeasurePolicy;
import layout.core.MeasureResult;
import layout.core.MeasureScope;
import layout.core.Measurable;
import layout.core.Placeable;
import util.AlignmentSpec;
import util.CollectionUtils;
import util.FloatArrayUtils;
import util.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class FlowMeasurePolicy implements MeasurePolicy {

    /**
     * Receives leftLevels for the cumulative heights and rightLevels for the gap sizes, plus a
     * progress counter that changes whenever they are replaced.
     */
    public final SampleState cache;
    /**
     * Default gap, converted through toPx, used when a child's ThemeProviderValue has no
     * ParentDataBounds or the child has no ThemeProviderValue.
     */
    public final float spacingDp;

    public FlowMeasurePolicy(SampleState sampleState, float f) {
        this.cache = sampleState;
        this.spacingDp = f;
    }

    @Override
    public final MeasureResult measure(MeasureScope measureScope, List list, long j) {
        int maxWidth = Constraints2.maxWidth(j);
        // Width is pinned to exactly maxWidth and height is unbounded, so each child picks its own
        // height.
        long p = ConstraintsKt.createConstraints(maxWidth, maxWidth, 0, Integer.MAX_VALUE);

        ArrayList arrayList = new ArrayList(ListUtils.sizeOrDefault(list, 10));
        Iterator<Measurable> it = list.iterator();
        while (it.hasNext()) {
            arrayList.add(it.next().measure(p));
        }

        // Despite its name, firstOrNull accumulates the total child height that becomes the layout
        // height.
        int firstOrNull = 0;
        for (Placeable placeable : (ArrayList<Placeable>) arrayList) {
            firstOrNull += placeable.height;
        }

        // arrayList6: gaps in px, arrayList7: running sizes, both for every child but the last
        ArrayList arrayList6 = new ArrayList();
        ArrayList arrayList7 = new ArrayList();
        int i = 0;
        int i2 = 0;
        for (Object o : arrayList) {
            int i3 = i + 1;
            ThemeProviderValue themeProviderValue = null;
            // Guards against the index wrapping negative past Integer.MAX_VALUE elements.
            if (i < 0) {
                CollectionUtils.throwIndexOverflow();
                throw null;
            }
            int i4 = ((Placeable)o).height;
            i2 += i4;
            // Parent data is read from the Measurable at the same index, so arrayList must stay in
            // the same order as list.
            Object parentData = ((Measurable) list.get(i)).parentData();
            if (parentData instanceof ThemeProviderValue) {
                themeProviderValue = (ThemeProviderValue)parentData;
            }

            // The last child never adds an entry, so both arrays hold at most size minus one
            // values. A child whose ThemeProviderValue has useDark false adds nothing, but its
            // height still counts in the running total.
            if (i < CollectionUtils.lastIndex(arrayList)) {
                if (themeProviderValue == null || themeProviderValue.useDark) {
                    // The running total includes this child. Heights 100, 50 and 80 give entries
                    // 100 and 150.
                    arrayList7.add(Float.valueOf((float)i2));
                    float toPxVal;
                    // A ThemeProviderValue with useDark true but a null source still counts as a
                    // gap and falls back to spacingDp.
                    ParentDataBounds parentDataBounds = (themeProviderValue != null) ? themeProviderValue.source : null;
                    float f = 0.0f;
                    if (parentDataBounds != null) {
                        f = parentDataBounds.fraction;
                    } else {
                        f = this.spacingDp;
                    }

                    // Both the fraction and spacingDp go through toPx, so gaps are stored in
                    // pixels like the cumulative heights.
                    toPxVal = measureScope.toPx(f);
                    arrayList6.add(Float.valueOf(toPxVal));
                }
            }
            i = i3;
        }

        float[] offsets = FloatArrayUtils.toFloatArray(arrayList7);
        float[] gaps = FloatArrayUtils.toFloatArray(arrayList6);

        SampleState state = this.cache;
        // Contents are compared, not references; fresh arrays are built each pass, so comparing
        // references would bump progress on every measure.
        if (!Arrays.equals(offsets, state.leftLevels) || !Arrays.equals(gaps, state.rightLevels)) {
            state.leftLevels = offsets;
            state.rightLevels = gaps;
            // Unchanged arrays, such as offsets 100 and 150 repeated from the last pass, leave
            // SampleState and its counter untouched.
            state.progress.setIntValue(state.progress.getIntValue() + 1);
        }

        DeckCallback callback = new DeckCallback(3, arrayList);
        MeasureResult measureResult = measureScope.layout(maxWidth, firstOrNull, AlignmentSpec.Default, callback);
        return measureResult;
    }
}
