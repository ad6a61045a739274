// Stand-in for kotlin.comparisons' compareValues under the descriptive name the code uses.
package compare

object Comparisons {
    @JvmStatic fun compareValues(first: Comparable<*>?, second: Comparable<*>?) = kotlin.comparisons.compareValues(first, second)
}
