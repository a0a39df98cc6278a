package app.events

import android.content.Context
import android.content.SharedPreferences

/** One named SharedPreferences file with the typed reads and writes the deck uses. */
public class Prefs(ctx: Context, name: String) {
    public val preferences: SharedPreferences = ctx.getSharedPreferences(name, Context.MODE_PRIVATE)

    public fun getBoolean(key: String, default: Boolean): Boolean = preferences.getBoolean(key, default)
    public fun getString(key: String): String? = preferences.getString(key, null)

    public fun putBoolean(key: String, v: Boolean) { preferences.edit().putBoolean(key, v).apply() }
    /** A null value removes the key. */
    public fun putString(key: String, v: String?) { preferences.edit().putString(key, v).apply() }
}
