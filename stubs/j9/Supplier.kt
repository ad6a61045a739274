// Stand-in for Guava's Supplier under the short name the code uses.
package j9

fun interface o_2 {
    fun get(): Any?
}
