/*
 * Parses condition strings into a small tree and evaluates them against values supplied by a
 * caller's lookup function. Both check and eval go through parse, which returns a cached tree
 * built by the recursive-descent Parser. eval then walks that tree with run, whose operators use
 * truthy, equal and compare; these coerce values through num, coerceBool and text. A parse failure
 * throws ExprError with a zero-based position: check turns it into a message with a one-based
 * column, and eval turns it into false. The parse cache is shared and guarded by synchronizing on
 * it.
 */
package `fun`.harshit.keeldeck.logic

/**
 * Conditional "when" strings: key (op) value joined by && and ||.
 *
 * context:
 *   state.face == "blue"        equality (and != , < <= > >=)
 *   state.volume > 50           numbers compare numerically
 *   state.muted                 truthiness (false / 0 / "" / missing = off)
 *   a == "x" && b == "y"        && binds tighter than ||, parens group, ! negates
 */
object Expr {

    /** Checks the syntax only. Returns "<message> at <column 1 based>",
     * or null if valid or blank.
    */
    fun check(src: String): String? {
        if (src.isBlank()) return null
        // Because parse also calls end, trailing text is an error: "a b" yields "Unexpected 'b' at
        // 3", since b sits at index 2.
        return try { parse(src); null } catch (e: ExprError) { "${e.message} at ${e.pos + 1}" }
    }

    // blank condition is true; a parse error just means the condition can't resolve (false)
    fun eval(src: String?, lookup: (String) -> Any?): Boolean {
        if (src.isNullOrBlank()) return true
        return try {
            // Only parse errors are caught here, so an exception thrown by lookup still
            // propagates.
            truthy(run(parse(src), lookup))
        } catch (_: ExprError) { false }
    }

    // ── AST ──────────────────────────────────────────────────────────────
    sealed class Node {
        data class Lit(val v: Any?) : Node()
        data class Key(val name: String) : Node()
        data class Not(val x: Node) : Node()
        data class Bin(val op: String, val a: Node, val b: Node) : Node()
    }

    // && and || always evaluate both sides
    private fun run(n: Node, lk: (String) -> Any?): Any? = when (n) {
        is Node.Lit -> n.v
        is Node.Key -> lk(n.name).let { if (it is Number) it.toDouble() else it }
        is Node.Not -> !truthy(run(n.x, lk))
        is Node.Bin -> when (n.op) {
            "||" -> truthy(run(n.a, lk)) or truthy(run(n.b, lk))
            "&&" -> truthy(run(n.a, lk)) and truthy(run(n.b, lk))
            "==" -> equal(run(n.a, lk), run(n.b, lk))
            "!=" -> !equal(run(n.a, lk), run(n.b, lk))
            else -> compare(n.op, run(n.a, lk), run(n.b, lk))
        }
    }

    /**
     * Only an exact "0" or a case-insensitive "false" counts as off, so "0.0" and " " both read as
     * on.
     */
    fun truthy(v: Any?): Boolean = when (v) {
        null -> false
        is Boolean -> v
        is Number -> v.toDouble() != 0.0
        is String -> v.isNotEmpty() && !v.equals("false", true) && v != "0"
        else -> true
    }

    private fun num(v: Any?): Double? = when (v) {
        is Number -> v.toDouble()
        is String -> v.trim().toDoubleOrNull() // only numeric strings (after trimming) coerce
        else -> null
    }

    fun equal(a: Any?, b: Any?): Boolean {
        // null equals only null, so a missing key equals the null literal but not "".
        if (a == null || b == null) return a == null && b == null
        // When one side is Boolean, the other side goes through coerceBool, where only "true" or
        // "1" strings map to true. So true == "TRUE" holds, and false == "no" holds as well.
        if (a is Boolean) return a == coerceBool(b)
        if (b is Boolean) return b == coerceBool(a)
        val na = num(a); val nb = num(b)
        // A key holding the string "50" equals the literal 50 here because both sides parse to
        // 50.0. Non-numeric text compares case-sensitively.
        return if (na != null && nb != null) kotlin.math.abs(na - nb) < 1e-9
        else text(a) == text(b)
    }

    private fun coerceBool(v: Any?): Boolean = when (v) {
        is Boolean -> v
        is Number -> v.toDouble() != 0.0
        is String -> v.equals("true", true) || v == "1"
        else -> true
    }

    private fun compare(op: String, a: Any?, b: Any?): Boolean {
        // A missing side makes every ordering false, so for a missing key both > 0 and <= 0 are
        // false.
        if (a == null || b == null) return false
        // "10" < "9" compares 10.0 with 9.0, which is false. 5 < "abc" falls back to comparing the
        // text "5" with "abc", which is true.
        val c = num(a)?.let { na -> num(b)?.let { nb -> na.compareTo(nb) } }
            ?: text(a).compareTo(text(b)) // both numeric compare numerically, else compare text
        return when (op) { "<" -> c < 0; ">" -> c > 0; "<=" -> c <= 0; else -> c >= 0 }
    }

    // booleans as True or False Whole-number Doubles as ints
    private fun text(v: Any): String = when (v) {
        is Boolean -> if (v) "True" else "False"
        is Number -> { val d = v.toDouble()
            // The 1e15 bound keeps toLong exact, so 3.0 prints "3" while 2.5 stays "2.5".
            if (d == Math.rint(d) && kotlin.math.abs(d) < 1e15) d.toLong().toString() else d.toString() }
        else -> v.toString()
    }

    // ── Parser / lexer ───────────────────────────────────────────────────
    // AST parsed once per source string and cached
    private val cache = object : LinkedHashMap<String, Node>(32, 0.75f, true) {
        // The third constructor argument turns on access order, so once the map passes 256 entries
        // the least recently used entry is evicted.
        override fun removeEldestEntry(e: MutableMap.MutableEntry<String, Node>?) = size > 256
    }
    private fun parse(src: String): Node = synchronized(cache) {
        // A failed parse throws before anything is stored, so invalid strings are parsed again on
        // every call.
        cache[src] ?: Parser(src).let { it.or().also { _ -> it.end() } }.also { cache[src] = it }
    }

    class ExprError(message: String, val pos: Int) : Exception(message)

    class Parser(val s: String) {
        /**
         * i is the cursor shared by every parse method; each one consumes input from i forward.
         */
        var i = 0

        // grammar: or > and > eq > rel > unary > primary
        fun or(): Node {
            var n = and()
            while (eat("||")) n = Node.Bin("||", n, and())
            return n
        }
        fun and(): Node {
            var n = eq()
            while (eat("&&")) n = Node.Bin("&&", n, eq())
            return n
        }
        fun eq(): Node {
            var n = rel()
            // Loops make operators left-associative, so a == b == c becomes (a == b) == c.
            while (true) n = when {
                eat("==") -> Node.Bin("==", n, rel())
                eat("!=") -> Node.Bin("!=", n, rel())
                else -> return n
            }
        }
        fun rel(): Node {
            var n = unary()
            while (true) n = when {
                // The two-character operators are tried first so "<=" is not read as "<" followed
                // by "=".
                eat("<=") -> Node.Bin("<=", n, unary())
                eat(">=") -> Node.Bin(">=", n, unary())
                eat("<") -> Node.Bin("<", n, unary())
                eat(">") -> Node.Bin(">", n, unary())
                else -> return n
            }
        }
        fun unary(): Node {
            ws()
            // A '!' directly followed by '=' is not negation; it falls to primary, which rejects
            // it.
            if (i < s.length && s[i] == '!' && (i + 1 >= s.length || s[i + 1] != '=')) {
                i++; return Node.Not(unary())
            }
            return primary()
        }
        fun primary(): Node {
            ws()
            if (i >= s.length) throw ExprError("Expression ends too early", i)
            when (val c = s[i]) {
                '(' -> { i++; val n = or(); if (!eat(")")) throw ExprError("Missing )", i); return n }
                '"', '\'' -> {                    // string literal
                    val start = i; i++
                    val sb = StringBuilder()
                    while (i < s.length && s[i] != c) {
                        // A backslash makes the next character literal, so 'it\'s' yields it's; no
                        // escape such as \n is translated.
                        if (s[i] == '\\' && i + 1 < s.length) i++
                        sb.append(s[i++])
                    }
                    // This error reports the column of the opening quote.
                    if (i >= s.length) throw ExprError("Unterminated string", start)
                    i++
                    return Node.Lit(sb.toString())
                }
            }
            val c = s[i]
            // A minus sign only starts a number when a digit follows immediately. Several dots are
            // scanned, so "1.2.3" gives Bad number.
            if (c.isDigit() || (c == '-' && i + 1 < s.length && s[i + 1].isDigit())) {
                val start = i; i++
                while (i < s.length && (s[i].isDigit() || s[i] == '.')) i++
                return Node.Lit(s.substring(start, i).toDoubleOrNull() ?: throw ExprError("Bad number", start))
            }
            // Identifiers may contain dots, hyphens and colons, so state.face and a-1 are each a
            // single key.
            if (c.isLetter() || c == '_') {
                val start = i; i++
                while (i < s.length && (s[i].isLetterOrDigit() || s[i] == '_' || s[i] == '.' || s[i] == '-' || s[i] == ':')) i++
                return when (val id = s.substring(start, i)) {
                    "true" -> Node.Lit(true); "false" -> Node.Lit(false); "null" -> Node.Lit(null)
                    else -> Node.Key(id)
                }
            }
            throw ExprError("Unexpected '$c'", i)
        }

        fun ws() { while (i < s.length && s[i].isWhitespace()) i++ }
        fun eat(t: String): Boolean {
            ws()
            return if (s.startsWith(t, i)) { i += t.length; true } else false
        }
        /**
         * Anything left after the top-level or() is rejected here.
         */
        fun end() { ws(); if (i < s.length) throw ExprError("Unexpected '${s[i]}'", i) }
    }
}
