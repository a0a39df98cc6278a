/*
 * Builds random ids from the prefix, an underscore and six SecureRandom characters from a
 * 36-symbol alphabet. unique keeps drawing until an id is not in taken.
 */
package `fun`.harshit.keeldeck.model

import java.security.SecureRandom

object Ids {
    private const val ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyz"
    private val rnd = SecureRandom()

    fun new(prefix: String) = prefix + "_" + (1..6).map { ALPHABET[rnd.nextInt(ALPHABET.length)] }.joinToString("")

    fun unique(prefix: String, taken: Set<String>): String {
        while (true) {
            val candidate = new(prefix)
            if (candidate !in taken) return candidate
        }
    }
}
