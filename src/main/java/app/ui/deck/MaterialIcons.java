/*
 * Supplies a fixed set of rounded vector icons and a general builder for icons made from path-data
 * strings. When the class is first used, the static block passes a series of IconCatalog2 and
 * StaticValueSupplier objects to i0_2.b and keeps six of the results in public fields. Each named
 * getter asks IconOverrides.find for its key first and returns that icon if one is found.
 * Otherwise it returns the icon held in its own static cache field, building it with the R0
 * builder and storing it on the first call. getRemoveIcon reads the stored removeIcon supplier
 * instead of building anything, and createIcon$default builds a fresh icon on every call without
 * caching it.
 */
package app.ui.deck;

import X2.B7;
import X2.E7;
import X2.F7;
import X2.G7;
import X2.I7;
import X2.J7;
import X2.K7;
import X2.N7;
import X2.O7;
import X2.R7;
import X2.i0_2;
import X2.r7;
import X2.s7;

import java.util.ArrayList;
import java.util.List;

public final class MaterialIcons {
    /**
     * These six fields hold the only kept results of the static block's registrations; each is
     * final and assigned exactly once during class initialization.
     */
    public static final G3.r_2 addIcon;
    /**
     * getRemoveIcon reads this field through getValue and casts the result to R0.g_2, so the value
     * behind it must be of that type or the cast throws ClassCastException.
     */
    public static final G3.r_2 removeIcon;
    /**
     * The four lazyIconSlot fields keep the i0_2.b results for IconCatalog2 arguments 8, 16, 19
     * and 20, in that order.
     */
    public static final G3.r_2 lazyIconSlot1;
    public static final G3.r_2 lazyIconSlot2;
    public static final G3.r_2 lazyIconSlot3;
    public static final G3.r_2 lazyIconSlot4;

    static {
        // Runs once when the class is initialized, which happens before any of the static getters
        // below can execute. Calls go out in the listed order, and 24 of the 30 results are
        // discarded.
        i0_2.b(new IconCatalog2(7));
        // Across the block, the IconCatalog2 arguments cover every value from 7 through 29 once,
        // and the StaticValueSupplier arguments cover 0 through 6 once; neither sequence is in
        // ascending order.
        i0_2.b(new IconCatalog2(9));
        i0_2.b(new IconCatalog2(21));
        i0_2.b(new IconCatalog2(22));
        i0_2.b(new IconCatalog2(23));
        i0_2.b(new IconCatalog2(24));
        i0_2.b(new IconCatalog2(25));
        i0_2.b(new IconCatalog2(26));
        i0_2.b(new IconCatalog2(27));
        i0_2.b(new IconCatalog2(28));
        i0_2.b(new IconCatalog2(18));
        i0_2.b(new IconCatalog2(29));
        // The two StaticValueSupplier results kept are those for 2 and 3, stored as addIcon and
        // removeIcon. getAddIcon never reads addIcon and builds its own vector instead.
        i0_2.b(new StaticValueSupplier(0));
        i0_2.b(new StaticValueSupplier(1));
        addIcon = i0_2.b(new StaticValueSupplier(2));
        removeIcon = i0_2.b(new StaticValueSupplier(3));
        i0_2.b(new StaticValueSupplier(4));
        i0_2.b(new StaticValueSupplier(5));
        i0_2.b(new StaticValueSupplier(6));
        // The kept IconCatalog2 results are interleaved with discarded ones, so reordering these
        // lines changes the call order seen by i0_2.b even though the field assignments stay the
        // same.
        lazyIconSlot1 = i0_2.b(new IconCatalog2(8));
        i0_2.b(new IconCatalog2(10));
        i0_2.b(new IconCatalog2(11));
        i0_2.b(new IconCatalog2(12));
        i0_2.b(new IconCatalog2(13));
        i0_2.b(new IconCatalog2(14));
        i0_2.b(new IconCatalog2(15));
        lazyIconSlot2 = i0_2.b(new IconCatalog2(16));
        i0_2.b(new IconCatalog2(17));
        lazyIconSlot3 = i0_2.b(new IconCatalog2(19));
        lazyIconSlot4 = i0_2.b(new IconCatalog2(20));
    }

    // Each getter prefers an overriding icon registered under its key, otherwise builds and caches the rounded vector.
    public static final R0.g_2 getAddIcon() {
        // The override lookup runs on every call, before the cache is checked. An "Add" override
        // therefore replaces this icon even after the built version has been cached, and removing
        // the override makes the cached copy visible again.
        R0.g_2 deployed = IconOverrides.find("Add");
        if (deployed != null) {
            return deployed;
        }
        // The static field a of B7 is read as a cache here; a null value means no icon has been
        // built yet for this key.
        R0.g_2 existing = B7.a;
        if (existing == null) {
            // The constructor receives the name "Rounded.Add", four 24.0F values, false and 96.
            // Every non-mirrored getter passes these same values apart from the name.
            R0.e_2 builder = new R0.e_2("Rounded.Add", 24.0F, 24.0F, 24.0F, 24.0F, false, 96);
            int pathFillType = R0.J_2.a;
            L0.B_2.Companion.getClass();
            long mattColor = L0.B_2.b;
            L0.t0_2 mattPath = new L0.t0_2(mattColor);
            L0.v0_2.Companion.getClass();
            L0.x0_2.Companion.getClass();
            R0.h_2 pathBuilder = new R0.h_2();
            pathBuilder.i(18.0F, 13.0F);
            pathBuilder.f(-5.0F);
            pathBuilder.m(5.0F);
            pathBuilder.d(0.0F, 0.55F, -0.45F, 1.0F, -1.0F, 1.0F);
            pathBuilder.k(-1.0F, -0.45F, -1.0F, -1.0F);
            pathBuilder.m(-5.0F);
            pathBuilder.e(6.0F);
            pathBuilder.d(-0.55F, 0.0F, -1.0F, -0.45F, -1.0F, -1.0F);
            pathBuilder.k(0.45F, -1.0F, 1.0F, -1.0F);
            pathBuilder.f(5.0F);
            pathBuilder.l(6.0F);
            pathBuilder.d(0.0F, -0.55F, 0.45F, -1.0F, 1.0F, -1.0F);
            pathBuilder.k(1.0F, 0.45F, 1.0F, 1.0F);
            pathBuilder.m(5.0F);
            pathBuilder.f(5.0F);
            pathBuilder.d(0.55F, 0.0F, 1.0F, 0.45F, 1.0F, 1.0F);
            pathBuilder.k(-0.45F, 1.0F, -1.0F, 1.0F);
            pathBuilder.b();
            // The finished node list is handed to the builder in one call, together with mattPath
            // and the constants 1.0F, 2 and 14336. Every getter in this class repeats this
            // argument pattern.
            R0.e_2.a(builder, pathBuilder.a, 0, "", mattPath, 1.0F, null, 1.0F, 1.0F, 0, 2, 1.0F, 14336);
            // builder.b() produces the icon that is stored and returned. Because the result is
            // written to B7.a, later calls skip every path step above.
            existing = builder.b();
            B7.a = existing;
        }
        return existing;
    }

    public static final R0.g_2 getBackIcon() {
        // Same override-then-cache order as getAddIcon, keyed "Back" and cached in r7.a.
        R0.g_2 deployed = IconOverrides.find("Back");
        if (deployed != null) {
            return deployed;
        }
        R0.g_2 existing = r7.a;
        if (existing == null) {
            // Of all the getters, only this one and getChevronRightIcon pass true as the sixth
            // constructor argument, and both pair it with an "AutoMirrored" name.
            R0.e_2 builder = new R0.e_2("AutoMirrored.Rounded.ArrowBack", 24.0F, 24.0F, 24.0F, 24.0F, true, 96);
            int pathFillType = R0.J_2.a;
            L0.B_2.Companion.getClass();
            long mattColor = L0.B_2.b;
            L0.t0_2 mattPath = new L0.t0_2(mattColor);
            L0.v0_2.Companion.getClass();
            L0.x0_2.Companion.getClass();
            R0.h_2 pathBuilder = new R0.h_2();
            pathBuilder.i(19.0F, 11.0F);
            pathBuilder.e(7.83F);
            pathBuilder.h(4.88F, -4.88F);
            pathBuilder.d(0.39F, -0.39F, 0.39F, -1.03F, 0.0F, -1.42F);
            pathBuilder.d(-0.39F, -0.39F, -1.02F, -0.39F, -1.41F, 0.0F);
            pathBuilder.h(-6.59F, 6.59F);
            pathBuilder.d(-0.39F, 0.39F, -0.39F, 1.02F, 0.0F, 1.41F);
            pathBuilder.h(6.59F, 6.59F);
            pathBuilder.d(0.39F, 0.39F, 1.02F, 0.39F, 1.41F, 0.0F);
            pathBuilder.d(0.39F, -0.39F, 0.39F, -1.02F, 0.0F, -1.41F);
            // The shape's absolute points, (19, 11) at the start and (7.83, 13) here, bracket the
            // relative segments between them. The closing e and k calls return the pen to the row
            // of the starting point.
            pathBuilder.g(7.83F, 13.0F);
            pathBuilder.e(19.0F);
            pathBuilder.d(0.55F, 0.0F, 1.0F, -0.45F, 1.0F, -1.0F);
            pathBuilder.k(-0.45F, -1.0F, -1.0F, -1.0F);
            pathBuilder.b();
            R0.e_2.a(builder, pathBuilder.a, 0, "", mattPath, 1.0F, null, 1.0F, 1.0F, 0, 2, 1.0F, 14336);
            existing = builder.b();
            r7.a = existing;
        }
        return existing;
    }

    public static final R0.g_2 getCheckIcon() {
        // Keyed "Check", with E7.a as its cache; the lookup and build steps otherwise match
        // getAddIcon.
        R0.g_2 deployed = IconOverrides.find("Check");
        if (deployed != null) {
            return deployed;
        }
        R0.g_2 existing = E7.a;
        if (existing == null) {
            R0.e_2 builder = new R0.e_2("Rounded.Check", 24.0F, 24.0F, 24.0F, 24.0F, false, 96);
            int pathFillType = R0.J_2.a;
            L0.B_2.Companion.getClass();
            long mattColor = L0.B_2.b;
            L0.t0_2 mattPath = new L0.t0_2(mattColor);
            L0.v0_2.Companion.getClass();
            L0.x0_2.Companion.getClass();
            R0.h_2 pathBuilder = new R0.h_2();
            // The outline starts with i(9, 16.17) and its final g call names the same pair, (9,
            // 16.17), before b() is called.
            pathBuilder.i(9.0F, 16.17F);
            pathBuilder.g(5.53F, 12.7F);
            pathBuilder.d(-0.39F, -0.39F, -1.02F, -0.39F, -1.41F, 0.0F);
            pathBuilder.d(-0.39F, 0.39F, -0.39F, 1.02F, 0.0F, 1.41F);
            pathBuilder.h(4.18F, 4.18F);
            pathBuilder.d(0.39F, 0.39F, 1.02F, 0.39F, 1.41F, 0.0F);
            pathBuilder.g(20.29F, 7.71F);
            pathBuilder.d(0.39F, -0.39F, 0.39F, -1.02F, 0.0F, -1.41F);
            pathBuilder.d(-0.39F, -0.39F, -1.02F, -0.39F, -1.41F, 0.0F);
            pathBuilder.g(9.0F, 16.17F);
            pathBuilder.b();
            R0.e_2.a(builder, pathBuilder.a, 0, "", mattPath, 1.0F, null, 1.0F, 1.0F, 0, 2, 1.0F, 14336);
            existing = builder.b();
            E7.a = existing;
        }
        return existing;
    }

    public static final R0.g_2 getChevronDownIcon() {
        // Keyed "ChevronDown", with J7.a as its cache. Its path mirrors getChevronUpIcon's about
        // the horizontal centre line: 9.29 pairs with 14.71, and 13.17 with 10.83, each pair
        // summing to 24.
        R0.g_2 deployed = IconOverrides.find("ChevronDown");
        if (deployed != null) {
            return deployed;
        }
        R0.g_2 existing = J7.a;
        if (existing == null) {
            R0.e_2 builder = new R0.e_2("Rounded.KeyboardArrowDown", 24.0F, 24.0F, 24.0F, 24.0F, false, 96);
            int pathFillType = R0.J_2.a;
            L0.B_2.Companion.getClass();
            long mattColor = L0.B_2.b;
            L0.t0_2 mattPath = new L0.t0_2(mattColor);
            L0.v0_2.Companion.getClass();
            L0.x0_2.Companion.getClass();
            R0.h_2 pathBuilder = new R0.h_2();
            pathBuilder.i(8.12F, 9.29F);
            pathBuilder.g(12.0F, 13.17F);
            pathBuilder.h(3.88F, -3.88F);
            pathBuilder.d(0.39F, -0.39F, 1.02F, -0.39F, 1.41F, 0.0F);
            pathBuilder.d(0.39F, 0.39F, 0.39F, 1.02F, 0.0F, 1.41F);
            pathBuilder.h(-4.59F, 4.59F);
            pathBuilder.d(-0.39F, 0.39F, -1.02F, 0.39F, -1.41F, 0.0F);
            pathBuilder.g(6.7F, 10.7F);
            pathBuilder.d(-0.39F, -0.39F, -0.39F, -1.02F, 0.0F, -1.41F);
            pathBuilder.d(0.39F, -0.38F, 1.03F, -0.39F, 1.42F, 0.0F);
            pathBuilder.b();
            R0.e_2.a(builder, pathBuilder.a, 0, "", mattPath, 1.0F, null, 1.0F, 1.0F, 0, 2, 1.0F, 14336);
            existing = builder.b();
            J7.a = existing;
        }
        return existing;
    }

    public static final R0.g_2 getChevronRightIcon() {
        // Keyed "ChevronRight", with s7.a as its cache. Like getBackIcon it uses a mirrored name
        // and passes true as the sixth constructor argument.
        R0.g_2 deployed = IconOverrides.find("ChevronRight");
        if (deployed != null) {
            return deployed;
        }
        R0.g_2 existing = s7.a;
        if (existing == null) {
            R0.e_2 builder = new R0.e_2("AutoMirrored.Rounded.KeyboardArrowRight", 24.0F, 24.0F, 24.0F, 24.0F, true, 96);
            int pathFillType = R0.J_2.a;
            L0.B_2.Companion.getClass();
            long mattColor = L0.B_2.b;
            L0.t0_2 mattPath = new L0.t0_2(mattColor);
            L0.v0_2.Companion.getClass();
            L0.x0_2.Companion.getClass();
            R0.h_2 pathBuilder = new R0.h_2();
            // The point pairs here are getChevronDownIcon's with x and y swapped; for example
            // (8.12, 9.29) becomes (9.29, 8.12).
            pathBuilder.i(9.29F, 15.88F);
            pathBuilder.g(13.17F, 12.0F);
            pathBuilder.g(9.29F, 8.12F);
            pathBuilder.d(-0.39F, -0.39F, -0.39F, -1.02F, 0.0F, -1.41F);
            pathBuilder.d(0.39F, -0.39F, 1.02F, -0.39F, 1.41F, 0.0F);
            pathBuilder.h(4.59F, 4.59F);
            pathBuilder.d(0.39F, 0.39F, 0.39F, 1.02F, 0.0F, 1.41F);
            pathBuilder.g(10.7F, 17.3F);
            pathBuilder.d(-0.39F, 0.39F, -1.02F, 0.39F, -1.41F, 0.0F);
            pathBuilder.d(-0.38F, -0.39F, -0.39F, -1.03F, 0.0F, -1.42F);
            pathBuilder.b();
            R0.e_2.a(builder, pathBuilder.a, 0, "", mattPath, 1.0F, null, 1.0F, 1.0F, 0, 2, 1.0F, 14336);
            existing = builder.b();
            s7.a = existing;
        }
        return existing;
    }

    public static final R0.g_2 getChevronUpIcon() {
        // Keyed "ChevronUp", with K7.a as its cache. Changing this path without changing
        // getChevronDownIcon's would break the 24-sum symmetry between the two.
        R0.g_2 deployed = IconOverrides.find("ChevronUp");
        if (deployed != null) {
            return deployed;
        }
        R0.g_2 existing = K7.a;
        if (existing == null) {
            R0.e_2 builder = new R0.e_2("Rounded.KeyboardArrowUp", 24.0F, 24.0F, 24.0F, 24.0F, false, 96);
            int pathFillType = R0.J_2.a;
            L0.B_2.Companion.getClass();
            long mattColor = L0.B_2.b;
            L0.t0_2 mattPath = new L0.t0_2(mattColor);
            L0.v0_2.Companion.getClass();
            L0.x0_2.Companion.getClass();
            R0.h_2 pathBuilder = new R0.h_2();
            pathBuilder.i(8.12F, 14.71F);
            pathBuilder.g(12.0F, 10.83F);
            pathBuilder.h(3.88F, 3.88F);
            pathBuilder.d(0.39F, 0.39F, 1.02F, 0.39F, 1.41F, 0.0F);
            pathBuilder.d(0.39F, -0.39F, 0.39F, -1.02F, 0.0F, -1.41F);
            pathBuilder.g(12.7F, 8.71F);
            pathBuilder.d(-0.39F, -0.39F, -1.02F, -0.39F, -1.41F, 0.0F);
            pathBuilder.g(6.7F, 13.3F);
            pathBuilder.d(-0.39F, 0.39F, -0.39F, 1.02F, 0.0F, 1.41F);
            pathBuilder.d(0.39F, 0.38F, 1.03F, 0.39F, 1.42F, 0.0F);
            pathBuilder.b();
            R0.e_2.a(builder, pathBuilder.a, 0, "", mattPath, 1.0F, null, 1.0F, 1.0F, 0, 2, 1.0F, 14336);
            existing = builder.b();
            K7.a = existing;
        }
        return existing;
    }

    public static final R0.g_2 getCloseIcon() {
        // Keyed "Close", with F7.a as its cache; a single closed outline is traced and passed in
        // one add call.
        R0.g_2 deployed = IconOverrides.find("Close");
        if (deployed != null) {
            return deployed;
        }
        R0.g_2 existing = F7.a;
        if (existing == null) {
            R0.e_2 builder = new R0.e_2("Rounded.Close", 24.0F, 24.0F, 24.0F, 24.0F, false, 96);
            int pathFillType = R0.J_2.a;
            L0.B_2.Companion.getClass();
            long mattColor = L0.B_2.b;
            L0.t0_2 mattPath = new L0.t0_2(mattColor);
            L0.v0_2.Companion.getClass();
            L0.x0_2.Companion.getClass();
            R0.h_2 pathBuilder = new R0.h_2();
            pathBuilder.i(18.3F, 5.71F);
            pathBuilder.d(-0.39F, -0.39F, -1.02F, -0.39F, -1.41F, 0.0F);
            // The points (12, 10.59), (10.59, 12), (12, 13.41) and (13.41, 12) sit 1.41 from the
            // centre (12, 12), one on each side.
            pathBuilder.g(12.0F, 10.59F);
            pathBuilder.g(7.11F, 5.7F);
            pathBuilder.d(-0.39F, -0.39F, -1.02F, -0.39F, -1.41F, 0.0F);
            pathBuilder.d(-0.39F, 0.39F, -0.39F, 1.02F, 0.0F, 1.41F);
            pathBuilder.g(10.59F, 12.0F);
            pathBuilder.g(5.7F, 16.89F);
            pathBuilder.d(-0.39F, 0.39F, -0.39F, 1.02F, 0.0F, 1.41F);
            pathBuilder.d(0.39F, 0.39F, 1.02F, 0.39F, 1.41F, 0.0F);
            pathBuilder.g(12.0F, 13.41F);
            pathBuilder.h(4.89F, 4.89F);
            pathBuilder.d(0.39F, 0.39F, 1.02F, 0.39F, 1.41F, 0.0F);
            pathBuilder.d(0.39F, -0.39F, 0.39F, -1.02F, 0.0F, -1.41F);
            pathBuilder.g(13.41F, 12.0F);
            pathBuilder.h(4.89F, -4.89F);
            pathBuilder.d(0.38F, -0.38F, 0.38F, -1.02F, 0.0F, -1.4F);
            pathBuilder.b();
            R0.e_2.a(builder, pathBuilder.a, 0, "", mattPath, 1.0F, null, 1.0F, 1.0F, 0, 2, 1.0F, 14336);
            existing = builder.b();
            F7.a = existing;
        }
        return existing;
    }

    public static final R0.g_2 getDeleteIcon() {
        // Keyed "Delete", with G7.a as its cache. Unlike the single-outline getters, this one
        // calls b() twice on the same path builder.
        R0.g_2 deployed = IconOverrides.find("Delete");
        if (deployed != null) {
            return deployed;
        }
        R0.g_2 existing = G7.a;
        if (existing == null) {
            R0.e_2 builder = new R0.e_2("Rounded.Delete", 24.0F, 24.0F, 24.0F, 24.0F, false, 96);
            int pathFillType = R0.J_2.a;
            L0.B_2.Companion.getClass();
            long mattColor = L0.B_2.b;
            L0.t0_2 mattPath = new L0.t0_2(mattColor);
            L0.v0_2.Companion.getClass();
            L0.x0_2.Companion.getClass();
            R0.h_2 pathBuilder = new R0.h_2();
            pathBuilder.i(6.0F, 19.0F);
            pathBuilder.d(0.0F, 1.1F, 0.9F, 2.0F, 2.0F, 2.0F);
            pathBuilder.f(8.0F);
            pathBuilder.d(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
            pathBuilder.l(9.0F);
            pathBuilder.d(0.0F, -1.1F, -0.9F, -2.0F, -2.0F, -2.0F);
            pathBuilder.e(8.0F);
            pathBuilder.d(-1.1F, 0.0F, -2.0F, 0.9F, -2.0F, 2.0F);
            pathBuilder.m(10.0F);
            // The first b() ends the shape that started at (6, 19). A second i call then starts a
            // new shape at (18, 4), and both shapes go out together when pathBuilder.a is passed
            // once below.
            pathBuilder.b();
            pathBuilder.i(18.0F, 4.0F);
            pathBuilder.f(-2.5F);
            pathBuilder.h(-0.71F, -0.71F);
            pathBuilder.d(-0.18F, -0.18F, -0.44F, -0.29F, -0.7F, -0.29F);
            pathBuilder.e(9.91F);
            pathBuilder.d(-0.26F, 0.0F, -0.52F, 0.11F, -0.7F, 0.29F);
            pathBuilder.g(8.5F, 4.0F);
            pathBuilder.e(6.0F);
            pathBuilder.d(-0.55F, 0.0F, -1.0F, 0.45F, -1.0F, 1.0F);
            pathBuilder.k(0.45F, 1.0F, 1.0F, 1.0F);
            pathBuilder.f(12.0F);
            pathBuilder.d(0.55F, 0.0F, 1.0F, -0.45F, 1.0F, -1.0F);
            pathBuilder.k(-0.45F, -1.0F, -1.0F, -1.0F);
            pathBuilder.b();
            R0.e_2.a(builder, pathBuilder.a, 0, "", mattPath, 1.0F, null, 1.0F, 1.0F, 0, 2, 1.0F, 14336);
            existing = builder.b();
            G7.a = existing;
        }
        return existing;
    }

    public static final R0.g_2 getInfoIcon() {
        // Keyed "Info", with I7.a as its cache. Three i-to-b sequences on one path builder are
        // passed together in a single add call.
        R0.g_2 deployed = IconOverrides.find("Info");
        if (deployed != null) {
            return deployed;
        }
        R0.g_2 existing = I7.a;
        if (existing == null) {
            R0.e_2 builder = new R0.e_2("Rounded.Info", 24.0F, 24.0F, 24.0F, 24.0F, false, 96);
            int pathFillType = R0.J_2.a;
            L0.B_2.Companion.getClass();
            long mattColor = L0.B_2.b;
            L0.t0_2 mattPath = new L0.t0_2(mattColor);
            L0.v0_2.Companion.getClass();
            L0.x0_2.Companion.getClass();
            R0.h_2 pathBuilder = new R0.h_2();
            pathBuilder.i(12.0F, 2.0F);
            // This is the only place in the outer shape where c is used, with absolute pairs
            // running from (12, 2) to (2, 12); the later k and j calls then complete the outline
            // back to (12, 2).
            pathBuilder.c(6.48F, 2.0F, 2.0F, 6.48F, 2.0F, 12.0F);
            pathBuilder.k(4.48F, 10.0F, 10.0F, 10.0F);
            pathBuilder.k(10.0F, -4.48F, 10.0F, -10.0F);
            pathBuilder.j(17.52F, 2.0F, 12.0F, 2.0F);
            pathBuilder.b();
            // The second and third sequences start at (12, 17) and (13, 9). Both lie inside the
            // outer outline from (2, 2) to (22, 22), so all three are drawn in the same 24 by 24
            // area.
            pathBuilder.i(12.0F, 17.0F);
            pathBuilder.d(-0.55F, 0.0F, -1.0F, -0.45F, -1.0F, -1.0F);
            pathBuilder.m(-4.0F);
            pathBuilder.d(0.0F, -0.55F, 0.45F, -1.0F, 1.0F, -1.0F);
            pathBuilder.k(1.0F, 0.45F, 1.0F, 1.0F);
            pathBuilder.m(4.0F);
            pathBuilder.d(0.0F, 0.55F, -0.45F, 1.0F, -1.0F, 1.0F);
            pathBuilder.b();
            pathBuilder.i(13.0F, 9.0F);
            pathBuilder.f(-2.0F);
            pathBuilder.g(11.0F, 7.0F);
            pathBuilder.f(2.0F);
            pathBuilder.m(2.0F);
            pathBuilder.b();
            R0.e_2.a(builder, pathBuilder.a, 0, "", mattPath, 1.0F, null, 1.0F, 1.0F, 0, 2, 1.0F, 14336);
            existing = builder.b();
            I7.a = existing;
        }
        return existing;
    }

    public static final R0.g_2 getPlayIcon() {
        // Keyed "Play", with N7.a as its cache. This is the only getter that fills a list directly
        // with R0 node objects instead of using the R0.h_2 path builder.
        R0.g_2 deployed = IconOverrides.find("Play");
        if (deployed != null) {
            return deployed;
        }
        R0.g_2 existing = N7.a;
        if (existing == null) {
            R0.e_2 builder = new R0.e_2("Rounded.PlayArrow", 24.0F, 24.0F, 24.0F, 24.0F, false, 96);
            int pathFillType = R0.J_2.a;
            L0.B_2.Companion.getClass();
            long mattColor = L0.B_2.b;
            L0.t0_2 mattPath = new L0.t0_2(mattColor);
            L0.v0_2.Companion.getClass();
            L0.x0_2.Companion.getClass();
            // The list is created with capacity 32 but receives eight entries. Its raw ArrayList
            // type is accepted wherever pathBuilder.a was passed in the other getters.
            ArrayList nodesList = new ArrayList(32);
            nodesList.add(new R0.p_2(8.0F, 6.82F));
            nodesList.add(new R0.B_2(10.36F));
            nodesList.add(new R0.u_2(0.0F, 0.79F, 0.87F, 1.27F, 1.54F, 0.84F));
            nodesList.add(new R0.w(8.14F, -5.18F));
            nodesList.add(new R0.u_2(0.62F, -0.39F, 0.62F, -1.29F, 0.0F, -1.69F));
            nodesList.add(new R0.o_2(9.54F, 5.98F));
            nodesList.add(new R0.m_2(8.87F, 5.55F, 8.0F, 6.03F, 8.0F, 6.82F));
            // The last entry is the shared static R0.l_2.c rather than a new object, so every Play
            // icon built here refers to the same instance.
            nodesList.add(R0.l_2.c);
            // nodesList takes the place of pathBuilder.a, and every other argument matches the
            // other getters.
            R0.e_2.a(builder, nodesList, 0, "", mattPath, 1.0F, null, 1.0F, 1.0F, 0, 2, 1.0F, 14336);
            existing = builder.b();
            N7.a = existing;
        }
        return existing;
    }

    public static final R0.g_2 getRefreshIcon() {
        // Keyed "Refresh", with O7.a as its cache. Its single outline is traced with relative d
        // steps, two absolute c steps and a final relative line back before b().
        R0.g_2 deployed = IconOverrides.find("Refresh");
        if (deployed != null) {
            return deployed;
        }
        R0.g_2 existing = O7.a;
        if (existing == null) {
            R0.e_2 builder = new R0.e_2("Rounded.Refresh", 24.0F, 24.0F, 24.0F, 24.0F, false, 96);
            int pathFillType = R0.J_2.a;
            L0.B_2.Companion.getClass();
            long mattColor = L0.B_2.b;
            L0.t0_2 mattPath = new L0.t0_2(mattColor);
            L0.v0_2.Companion.getClass();
            L0.x0_2.Companion.getClass();
            R0.h_2 pathBuilder = new R0.h_2();
            pathBuilder.i(17.65F, 6.35F);
            pathBuilder.d(-1.63F, -1.63F, -3.94F, -2.57F, -6.48F, -2.31F);
            pathBuilder.d(-3.67F, 0.37F, -6.69F, 3.35F, -7.1F, 7.02F);
            pathBuilder.c(3.52F, 15.91F, 7.27F, 20.0F, 12.0F, 20.0F);
            pathBuilder.d(3.19F, 0.0F, 5.93F, -1.87F, 7.21F, -4.56F);
            pathBuilder.d(0.32F, -0.67F, -0.16F, -1.44F, -0.9F, -1.44F);
            pathBuilder.d(-0.37F, 0.0F, -0.72F, 0.2F, -0.88F, 0.53F);
            pathBuilder.d(-1.13F, 2.43F, -3.84F, 3.97F, -6.8F, 3.31F);
            pathBuilder.d(-2.22F, -0.49F, -4.01F, -2.3F, -4.48F, -4.52F);
            pathBuilder.c(5.31F, 9.44F, 8.26F, 6.0F, 12.0F, 6.0F);
            pathBuilder.d(1.66F, 0.0F, 3.14F, 0.69F, 4.22F, 1.78F);
            pathBuilder.h(-1.51F, 1.51F);
            pathBuilder.d(-0.63F, 0.63F, -0.19F, 1.71F, 0.7F, 1.71F);
            pathBuilder.e(19.0F);
            pathBuilder.d(0.55F, 0.0F, 1.0F, -0.45F, 1.0F, -1.0F);
            pathBuilder.l(6.41F);
            pathBuilder.d(0.0F, -0.89F, -1.08F, -1.34F, -1.71F, -0.71F);
            pathBuilder.h(-0.64F, 0.65F);
            pathBuilder.b();
            R0.e_2.a(builder, pathBuilder.a, 0, "", mattPath, 1.0F, null, 1.0F, 1.0F, 0, 2, 1.0F, 14336);
            existing = builder.b();
            O7.a = existing;
        }
        return existing;
    }

    public static final R0.g_2 getRemoveIcon() {
        // No vector is built or cached here. Without a "Remove" override, the value comes from the
        // removeIcon supplier stored during class initialization, and its cast relies on that
        // supplier yielding an R0.g_2.
        R0.g_2 resolved = IconOverrides.find("Remove");
        return resolved == null ? (R0.g_2) removeIcon.getValue() : resolved;
    }

    public static final R0.g_2 getWarningIcon() {
        // Keyed "Warning", with R7.a as its cache. Like getInfoIcon, three sequences on one path
        // builder end up in a single add call.
        R0.g_2 deployed = IconOverrides.find("Warning");
        if (deployed != null) {
            return deployed;
        }
        R0.g_2 existing = R7.a;
        if (existing == null) {
            R0.e_2 builder = new R0.e_2("Rounded.Warning", 24.0F, 24.0F, 24.0F, 24.0F, false, 96);
            int pathFillType = R0.J_2.a;
            L0.B_2.Companion.getClass();
            long mattColor = L0.B_2.b;
            L0.t0_2 mattPath = new L0.t0_2(mattColor);
            L0.v0_2.Companion.getClass();
            L0.x0_2.Companion.getClass();
            R0.h_2 pathBuilder = new R0.h_2();
            // The outer shape's corners fall at (4.47, 21), (13.73, 4.99) and (2.74, 18) in
            // absolute terms; the relative d calls between them round each corner.
            pathBuilder.i(4.47F, 21.0F);
            pathBuilder.f(15.06F);
            pathBuilder.d(1.54F, 0.0F, 2.5F, -1.67F, 1.73F, -3.0F);
            pathBuilder.g(13.73F, 4.99F);
            pathBuilder.d(-0.77F, -1.33F, -2.69F, -1.33F, -3.46F, 0.0F);
            pathBuilder.g(2.74F, 18.0F);
            pathBuilder.d(-0.77F, 1.33F, 0.19F, 3.0F, 1.73F, 3.0F);
            pathBuilder.b();
            // The two inner sequences start at (12, 14) and (13, 18). Each ends with b() before
            // the next i call, which keeps them separate from the outer shape.
            pathBuilder.i(12.0F, 14.0F);
            pathBuilder.d(-0.55F, 0.0F, -1.0F, -0.45F, -1.0F, -1.0F);
            pathBuilder.m(-2.0F);
            pathBuilder.d(0.0F, -0.55F, 0.45F, -1.0F, 1.0F, -1.0F);
            pathBuilder.k(1.0F, 0.45F, 1.0F, 1.0F);
            pathBuilder.m(2.0F);
            pathBuilder.d(0.0F, 0.55F, -0.45F, 1.0F, -1.0F, 1.0F);
            pathBuilder.b();
            pathBuilder.i(13.0F, 18.0F);
            pathBuilder.f(-2.0F);
            pathBuilder.m(-2.0F);
            pathBuilder.f(2.0F);
            pathBuilder.m(2.0F);
            pathBuilder.b();
            R0.e_2.a(builder, pathBuilder.a, 0, "", mattPath, 1.0F, null, 1.0F, 1.0F, 0, 2, 1.0F, 14336);
            existing = builder.b();
            R7.a = existing;
        }
        return existing;
    }

    // Bits of bitmask: 8 ignores dayOnly, 16 uses the default stroke width 2, 32 drops the extra path.
    public static R0.g_2 createIcon$default(String iconName, String pathData, boolean alsoOnNight, boolean dayOnly, float strokeMatt, String alternateReference, int bitmask) {
        // Stays 0 unless both alsoOnNight and useDayReferenceFlag are true. The day flag is never
        // read on the else branch.
        int blendMode = 0;
        // Example: dayOnly true with bitmask 8 gives false, so blendMode stays 0 even when
        // alsoOnNight is true.
        boolean useDayReferenceFlag = (bitmask & 8) != 0 ? false : dayOnly;
        // Example: strokeMatt 1.5 with bitmask 16 gives 2.0, and with bitmask 0 it stays 1.5. On
        // the alsoOnNight branch matt is never passed for the primary path, only for the reference
        // path.
        float matt = (bitmask & 16) != 0 ? 2.0f : strokeMatt;
        // With bit 32 set, the reference path is skipped below however alternateReference was
        // passed, even if it is non-null.
        String referencePathData = (bitmask & 32) != 0 ? null : alternateReference;

        // Unlike the getters, this call passes the first two 24s as ints, false for the sixth
        // argument and 224 as the last value.
        R0.e_2 builder = new R0.e_2(iconName, 24, 24, 24.0F, 24.0F, false, 224);
        if (alsoOnNight) {
            // R0.J_2.a turns pathData into the List handed to the builder. The same conversion
            // runs on both branches, so a given pathData string yields the same list either way.
            List primaryPathNodes = R0.J_2.a(pathData);
            if (useDayReferenceFlag) {
                L0.h0_2.Companion.getClass();
                blendMode = 1;
            } else {
                L0.h0_2.Companion.getClass();
            }
            L0.B_2.Companion.getClass();
            long mattColor = L0.B_2.b;
            L0.t0_2 mattPath = new L0.t0_2(mattColor);

            // Here mattPath goes in the fifth argument position, every numeric value is zero, and
            // the mask is 16372. blendMode is the only input besides the nodes that varies with
            // the call.
            R0.e_2.a(builder, primaryPathNodes, blendMode, null, mattPath, 0.0F, null, 0.0F, 0.0F, 0, 0, 0.0F, 16372);
        } else {
            List primaryPathNodes = R0.J_2.a(pathData);
            L0.B_2.Companion.getClass();
            long mattColor2 = L0.B_2.b;
            L0.t0_2 mattPath = new L0.t0_2(mattColor2);

            L0.v0_2.Companion.getClass();
            L0.x0_2.Companion.getClass();

            // Here mattPath moves to the seventh position, matt goes in the ninth, the two int
            // arguments are 1 and 1, and the mask is 15454.
            R0.e_2.a(builder, primaryPathNodes, 0, null, null, 0.0F, mattPath, 0.0F, matt, 1, 1, 0.0F, 15454);
        }
        // Whichever branch ran, the reference path is added after the primary one with the else
        // branch's argument layout. It therefore always receives matt, even when alsoOnNight is
        // true.
        if (referencePathData != null) {
            List referenceNodes = R0.J_2.a(referencePathData);
            L0.B_2.Companion.getClass();
            long mattColor3 = L0.B_2.b;
            L0.t0_2 mattPath = new L0.t0_2(mattColor3);

            L0.v0_2.Companion.getClass();
            L0.x0_2.Companion.getClass();

            R0.e_2.a(builder, referenceNodes, 0, null, null, 0.0F, mattPath, 0.0F, matt, 1, 1, 0.0F, 15454);
        }
        // Each call returns a newly built icon. Callers that need the same icon repeatedly must
        // keep the result themselves.
        return builder.b();
    }
}
