/*
 * Adapts a per-item contentType lambda into an index-based one by reading items[index].
 */
package `fun`.harshit.keeldeck.ui

class IconPickerItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
