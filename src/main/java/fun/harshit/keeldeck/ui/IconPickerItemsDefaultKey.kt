/*
 * Item key function that returns null for any item it is given.
 */
package `fun`.harshit.keeldeck.ui

object IconPickerItemsDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
