/*
 * Supplies one of many prebuilt values, picked by the index given at construction: vector icons,
 * fonts, a map of deck entries by id, a toast notifier, the default theme, a unit value, a fixed
 * string, and serializers for the sync and ingest types. The supplier keeps no state beyond index,
 * so each invoke repeats the work of its case and builds any new objects again. DefaultIconSet
 * passes index 7 to X2.i0_2.b.
 */
package app.ui.deck;

import android.graphics.Typeface;

import fun.harshit.keeldeck.sync.DeckIngest;
import fun.harshit.keeldeck.sync.Snap;
import fun.harshit.keeldeck.sync.SyncEngine;

import java.util.LinkedHashMap;
import java.util.List;

import kotlinx.serialization.json.JsonElementSerializer;

public final class StaticValueSupplier implements T3.a_2 {
    /**
     * Chooses the switch case: 0 to 28 are explicit, and any other value, negative ones included,
     * falls to the default branch.
     */
    public final int index;

    public StaticValueSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        Object nullValue = null;
        switch (this.index) {
            case 0:
                // Icon cases 0 to 6 pass a name, path data and fixed flags to
                // MaterialIcons.createIcon. Only case 0 supplies a second path string, and its
                // last argument is 24 where the other six pass 56.
                return MaterialIcons.createIcon("DsMic", "M12 14a3 3 0 0 0 3-3V6a3 3 0 0 0-6 0v5a3 3 0 0 0 3 3z", true, false, 0.0F,
                        "M7 11a5 5 0 0 0 10 0 M12 16v4 M9 20h6", 24);
            case 1:
                return MaterialIcons.createIcon("DsClock", "M12 3a9 9 0 1 0 0.01 0z M12 7v5l3 2", false, false, 0.0F, null, 56);
            case 2:
                return MaterialIcons.createIcon("DsExpand", "M14 4h6v6 M10 20H4v-6 M20 4l-6.5 6.5 M4 20l6.5-6.5", false, false, 0.0F,
                        null, 56);
            case 3:
                return MaterialIcons.createIcon("DsRemove", "M6 12h12", false, false, 0.0F, null, 56);
            case 4:
                return MaterialIcons.createIcon("DsSnooze", "M12 4a8 8 0 1 0 0.01 0z M12 8v4l2.5 1.5", false, false, 0.0F, null, 56);
            case 5:
                return MaterialIcons.createIcon("DsSkipNext", "M6 6l8.5 6L6 18z M16 6h2.5v12H16z", true, false, 0.0F, null, 56);
            case 6:
                return MaterialIcons.createIcon("DsSkipPrev", "M18 6l-8.5 6L18 18z M5.5 6H8v12H5.5z", true, false, 0.0F, null, 56);
            case 7:
                Object createFailure;
                // The font is built from Typeface.create with style 0 (Typeface.NORMAL). Any
                // Throwable here, not only exceptions, is caught and handed to X2.j0_2.a rather
                // than escaping invoke.
                try {
                    createFailure = new q1.N_2(new s.z_2(4, Typeface.create("sans-serif-rounded", 0)));
                } catch (final Throwable t) {
                    createFailure = X2.j0_2.a(t);
                }
                // When the stored object is a G3.n_2 this case returns null, so index 7 may yield
                // null instead of a q1.r_2.
                return (q1.r_2) (!(createFailure instanceof G3.n_2) ? createFailure : nullValue);
            case 8:
                // The 45 entries are listed in a fixed order, and that order becomes the iteration
                // order of the returned LinkedHashMap.
                DeckEntry[] entries = new DeckEntry[45];
                final DeckEntry entry42 = DeckEntries.entry42;
                final DeckEntry entry43 = DeckEntries.entry43;
                entries[0] = DeckEntries.entry1;
                entries[1] = DeckEntries.entry2;
                entries[2] = DeckEntries.entry3;
                entries[3] = DeckEntries.entry4;
                entries[4] = DeckEntries.entry5;
                entries[5] = DeckEntries.entry6;
                entries[6] = DeckEntries.entry7;
                entries[7] = DeckEntries.entry8;
                entries[8] = DeckEntries.entry9;
                entries[9] = DeckEntries.entry10;
                entries[10] = DeckEntries.entry11;
                entries[11] = DeckEntries.entry12;
                entries[12] = DeckEntries.entry13;
                entries[13] = DeckEntries.entry14;
                entries[14] = DeckEntries.entry15;
                entries[15] = DeckEntries.entry16;
                entries[16] = DeckEntries.entry17;
                entries[17] = DeckEntries.entry18;
                entries[18] = DeckEntries.entry19;
                entries[19] = DeckEntries.entry20;
                entries[20] = DeckEntries.entry21;
                entries[21] = DeckEntries.entry22;
                entries[22] = DeckEntries.entry23;
                entries[23] = DeckEntries.entry24;
                entries[24] = DeckEntries.entry25;
                entries[25] = DeckEntries.entry26;
                entries[26] = DeckEntries.entry27;
                entries[27] = DeckEntries.entry28;
                entries[28] = DeckEntries.entry29;
                entries[29] = DeckEntries.entry30;
                entries[30] = DeckEntries.entry31;
                entries[31] = DeckEntries.entry32;
                entries[32] = DeckEntries.entry33;
                entries[33] = DeckEntries.entry34;
                entries[34] = DeckEntries.entry35;
                entries[35] = DeckEntries.entry36;
                entries[36] = DeckEntries.entry37;
                entries[37] = DeckEntries.entry38;
                entries[38] = DeckEntries.entry39;
                entries[39] = DeckEntries.entry40;
                entries[40] = DeckEntries.entry41;
                entries[41] = entry42;
                entries[42] = entry43;
                entries[43] = DeckEntries.entry44;
                entries[44] = DeckEntries.entry45;
                final Iterable iterable = H3.q_2.h(entries);
                final int capacity = H3.F_2.b(H3.r_2.l(iterable, 10));
                // The capacity derived from the entry iterable is raised to at least 16 before the
                // map is created.
                final LinkedHashMap linkedHashMap = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
                for (final Object next : iterable) {
                    // Entries are keyed by id. If two entries shared an id, the later value would
                    // replace the earlier one while the key kept its first position, and the map
                    // would hold fewer than 45 keys.
                    linkedHashMap.put(((DeckEntry) next).id, next);
                }
                return linkedHashMap;
            case 9:
                final s0.a1_2 toastLocal = ToastLocals.localToastNotifier;
                // Returns the static ToastNotifier.DEFAULT field, which is the same object on each
                // call while that field is unchanged.
                return ToastNotifier.DEFAULT;
            case 10:
                Object createFailure2;
                try {
                    // Failures are handled as in index 7: a Throwable from FontFamilies.load(14)
                    // goes to X2.j0_2.a, and a G3.n_2 result becomes null.
                    createFailure2 = FontFamilies.load(14);
                } catch (final Throwable t2) {
                    createFailure2 = X2.j0_2.a(t2);
                }
                return (q1.r_2) (!(createFailure2 instanceof G3.n_2) ? createFailure2 : nullValue);
            case 11:
                // Every color here comes from a literal passed through L0.l0.d: seventeen single
                // colors, a list of eight and a list of three, plus L0.B_2.c.
                final long d = L0.l0.d(4278979090L);
                final long d2 = L0.l0.d(4279570719L);
                final long d3 = L0.l0.d(4279965224L);
                final long d4 = L0.l0.d(4281083202L);
                final long d5 = L0.l0.d(4293782008L);
                final long d6 = L0.l0.d(4288320437L);
                final long d7 = L0.l0.d(4287267750L);
                final long d8 = L0.l0.d(4285228165L);
                final long d9 = L0.l0.d(4280951616L);
                final long d10 = L0.l0.d(4287331574L);
                final long d11 = L0.l0.d(4284173252L);
                final long d12 = L0.l0.d(4283096704L);
                final long d13 = L0.l0.d(4294472049L);
                final long d14 = L0.l0.d(4294288676L);
                final long d15 = L0.l0.d(4281908728L);
                final List list = H3.q_2.h(new L0.B_2[] {
                        new L0.B_2(L0.l0.d(4287331574L)),
                        new L0.B_2(L0.l0.d(4281193663L)),
                        new L0.B_2(L0.l0.d(4294668677L)),
                        new L0.B_2(L0.l0.d(4281908728L)),
                        new L0.B_2(L0.l0.d(4288931381L)),
                        new L0.B_2(L0.l0.d(4294677052L)),
                        new L0.B_2(L0.l0.d(4293425657L)),
                        new L0.B_2(L0.l0.d(4294626325L)) });
                final long d16 = L0.l0.d(4280723098L);
                final long d17 = L0.l0.d(4293874512L);
                L0.B_2.Companion.getClass();
                ThemeDimensions.Companion.getClass();
                // The DeckTheme constructor is positional, so the order of d through d17 and the
                // two lists decides which theme slot each color fills, and swapping two locals
                // swaps their roles. The theme is named "default" and also takes new spacing,
                // radii and typography objects, ShapeStyle.Full and ThemeDimensions.DEFAULT.
                return new DeckTheme("default", true, d, d2, d3, d4, d5, d6, d7, d8, d9, d10, d11, d12, d13, d14, d15, list, d16, d17,
                        L0.B_2.c, new ThemeSpacing(4f, 8f, 12f, 16f, 28, null), new ThemeRadii(4f, 8f, 12f, 16f, 24, 32),
                        new ThemeTypography(null, null, null, null, null, 1.0f, false), 1.0f, 0, false,
                        false, ShapeStyle.Full,
                        H3.q_2.h(new L0.B_2[] { new L0.B_2(L0.l0.d(4278518794L)),
                                new L0.B_2(L0.l0.d(4278913299L)),
                                new L0.B_2(L0.l0.d(4279438628L)) }),
                        1.0f, ThemeDimensions.DEFAULT);
            case 12:
                return G3.H_2.a;
            case 13:
                final B3.e_2 instance = B3.d_2.a;
                // Returns the fixed string "unknown".
                return "unknown";
            case 14:
                // Indexes 14 to 27 map to serializers without following child order. For example,
                // 14 returns DeckIngest's fifth child serializer and 20 its first, so the mapping
                // has to be looked up rather than computed.
                return DeckIngest.fifthChildSerializer();
            case 15:
                return DeckIngest.thirdChildSerializer();
            case 16:
                return DeckIngest.secondChildSerializer();
            case 17:
                return DeckIngest.eighthChildSerializer();
            case 18:
                return DeckIngest.seventhChildSerializer();
            case 19:
                return DeckIngest.sixthChildSerializer();
            case 20:
                return DeckIngest.firstChildSerializer();
            case 21:
                return DeckIngest.fourthChildSerializer();
            case 22:
                return Snap.secondChildSerializer();
            case 23:
                return SyncEngine.ninthChildSerializer();
            case 24:
                return SyncEngine.secondChildSerializer();
            case 25:
                return SyncEngine.fourthChildSerializer();
            case 26:
                return SyncEngine.firstChildSerializer();
            case 27:
                return SyncEngine.seventhChildSerializer();
            case 28:
                // Index 28 and the default branch return two different JsonElementSerializer
                // accessors, b() and c().
                return JsonElementSerializer.b();
            default:
                return JsonElementSerializer.c();
        }
    }
}
