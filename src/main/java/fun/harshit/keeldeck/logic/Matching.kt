package `fun`.harshit.keeldeck.logic

import `fun`.harshit.keeldeck.model.Focus
import `fun`.harshit.keeldeck.model.MatchRule
import `fun`.harshit.keeldeck.model.Profile
import java.util.regex.Pattern

/**
 * Pure rule matching. No Android imports, so it is fully JVM-testable.
 *
 * Resolution order: a rule matches when every configured field matches; the
 * winner is the highest `priority`, ties broken by `specificity` (count of
 * non-blank patterns), then profile order. No match -> the profile flagged
 * `default`, or a null profile if there is none.
 */
object Matching {

    /** A resolved profile and the rule that picked it, if any. */
    class Result(val profile: Profile?, val rule: MatchRule?, val isDefault: Boolean) {
        /**
         * Checks run in this order, so a null profile reads "no profile" even when a rule or the
         * default flag is set.
         */
        val reason: String
            get() = when {
                profile == null -> "no profile"
                rule != null -> describe(rule)
                isDefault -> "default profile"
                else -> "chosen by hand"
            }
    }

    /**
     * Scans every rule of every profile. A rule replaces the current best only when strictly
     * better, so on equal priority and specificity the earlier profile, then the earlier rule,
     * wins.
     */
    fun best(profiles: List<Profile>, f: Focus): Result {
        var bestProfile: Profile? = null
        var bestRule: MatchRule? = null
        for (p in profiles) {
            for (r in p.match) {
                if (!matches(r, f)) continue
                val cur = bestRule
                if (cur == null ||
                    r.priority > cur.priority ||
                    (r.priority == cur.priority && specificity(r) > specificity(cur))
                ) {
                    bestProfile = p
                    bestRule = r
                }
            }
        }
        // bestRule is always non-null here, since both are set together.
        if (bestProfile != null) return Result(bestProfile, bestRule, isDefault = false)
        // Only the first profile flagged default is used. With none, the result has a null profile
        // but isDefault is still true.
        val def = profiles.firstOrNull { it.default }
        return Result(def, null, isDefault = true)
    }

    /**
     * One row per configured field of [r]: the field's key, its pattern, and
     * whether it matched the same field of [f].
     */
    fun breakdown(r: MatchRule, f: Focus): List<Triple<String, String, Boolean>> = buildList {
        fun add(key: String, pattern: String?, raw: String?) {
            // field() returns null for a blank pattern, so blank fields get no row and pattern is
            // non-blank below.
            val ok = field(pattern, raw) ?: return
            add(Triple(key, pattern!!, ok))
        }
        add("process", r.process, f.process)
        add("exe", r.exe, f.exe)
        add("title", r.title, f.title)
        add("url", r.url, f.url)
        add("pageTitle", r.pageTitle, f.pageTitle)
    }

    /**
     * Build a rule from the current [f]. [process] is escaped-literal and
     * anchored; [url] is scheme+host escaped, so other pages on the same origin
     * match too; and [title] is escaped.
     *
     * [base] lets other matcher fields survive: captured fields replace their
     * own slot only.
     */
    fun capture(
        f: Focus,
        what: Capture = Capture(),
        base: MatchRule = MatchRule(),
    ): MatchRule {
        var r = base
        f.process?.takeIf { what.process && it.isNotBlank() }?.let {
            // "Code.exe" gives "^Code$". removeSuffix is case-sensitive, so "CODE.EXE" keeps its
            // suffix.
            r = r.copy(process = "^${escape(it.removeSuffix(".exe"))}\$")
        }
        if (what.url) {
            f.url?.takeIf { it.isNotBlank() }?.let { url ->
                // Only the origin is kept; without one the whole URL is escaped.
                val origin = Regex("^(https?://[^/?#]+)").find(url)?.groupValues?.get(1)
                r = r.copy(url = origin?.let { "^${escape(it)}(/|\$)" } ?: escape(url))
            }
        }
        if (what.title) {
            f.title?.takeIf { it.isNotBlank() }?.let { title ->
                // Keep only the last ` - ` / ` — ` segment of the title; fall
                // back to the whole title when that segment is empty.
                val stable = title.split(" - ", " — ").lastOrNull()?.trim()?.ifEmpty { null }
                    ?: title
                r = r.copy(title = escape(stable))
            }
        }
        return r
    }

    /** Which Focus fields [capture] stores. */
    data class Capture(
        val process: Boolean = true,
        val title: Boolean = false,
        val url: Boolean = true,
    )

    /**
     * Only regex metacharacters are escaped, e.g. "a.b(1)" becomes "a\.b\(1\)".
     */
    fun escape(s: String): String = buildString {
        for (c in s) {
            if (c in "\\^\$.|?*+()[]{}") append('\\')
            append(c)
        }
    }

    fun describe(r: MatchRule): String {
        val parts = buildList {
            r.process?.takeIf { it.isNotBlank() }?.let { add("process ~ $it") }
            r.exe?.takeIf { it.isNotBlank() }?.let { add("exe ~ $it") }
            r.title?.takeIf { it.isNotBlank() }?.let { add("title ~ $it") }
            r.url?.takeIf { it.isNotBlank() }?.let { add("url ~ $it") }
            r.pageTitle?.takeIf { it.isNotBlank() }?.let { add("page ~ $it") }
        }
        return if (parts.isEmpty()) "empty rule" else parts.joinToString(", ")
    }

    /** True only when every *configured* field matches its Focus field
     *  (regex, find-anywhere). Blank fields are ignored; a rule with no fields
     *  never matches. */
    fun matches(r: MatchRule, f: Focus): Boolean {
        // all() over an empty list is true, so a rule with no configured field is rejected here.
        if (r.isEmpty()) return false
        val checks = listOf(
            field(r.process, f.process),
            field(r.exe, f.exe),
            field(r.title, f.title),
            field(r.url, f.url),
            field(r.pageTitle, f.pageTitle),
        ).filterNotNull()
        return checks.all { it }
    }

    /**
     * Explains the profile with [profileId]: its best matching rule for [f]
     * (by priority, then specificity), or none. Without [f] no rule is looked up.
     */
    fun explain(profiles: List<Profile>, profileId: String, f: Focus?): Result {
        val profile = profiles.firstOrNull { it.id == profileId } ?: return Result(null, null, false)
        // Ranks only this profile's rules. On ties maxWithOrNull keeps the earliest rule, as
        // best() does.
        val rule = f?.let { fx -> profile.match.filter { matches(it, fx) }.maxWithOrNull(compareBy({ it.priority }, { specificity(it) })) }
        // isDefault is also true when f is null and the profile is the default.
        return Result(profile, rule, rule == null && profile.default)
    }

    private fun field(pattern: String?, value: String?): Boolean? {
        if (pattern.isNullOrBlank()) return null
        // A configured pattern against a missing value fails the rule rather than being skipped.
        if (value == null) return false
        // An invalid pattern fails the field instead of throwing, so its rule never matches.
        val re = compileRegex(pattern) ?: return false
        // Unanchored: "ode" matches "Code" unless the pattern has ^ or $.
        return re.containsMatchIn(value)
    }

    /** Count of non-null, non-blank pattern fields. */
    fun specificity(r: MatchRule): Int =
        listOf(r.process, r.exe, r.title, r.url, r.pageTitle).count { !it.isNullOrBlank() }

    private fun compileRegex(pattern: String): Regex? = runCatching { Regex(pattern) }.getOrNull()

    /**
     * First line of the [java.util.regex.Pattern] syntax error for [pattern],
     * or null when it compiles (or is blank).
     */
    fun patternError(pattern: String?): String? {
        if (pattern.isNullOrBlank()) return null
        // Pattern error messages span several lines; only the first is kept.
        return runCatching { Pattern.compile(pattern); null }
            .getOrElse { it.message?.lineSequence()?.firstOrNull() ?: "Invalid pattern" }
    }
}
