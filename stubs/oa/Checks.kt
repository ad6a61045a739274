// Stand-in for the state check under the short name the code uses: throws IllegalStateException when false.
package oa

object a_2 {
    @JvmStatic fun b0(value: Boolean) = check(value)
}
