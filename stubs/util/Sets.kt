// Stand-in for kotlin.collections' setOf under the descriptive name the code uses.
package util

object Sets {
    @JvmStatic fun setOf(vararg elements: Any?): Set<Any?> = elements.toSet()
}
