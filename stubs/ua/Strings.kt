// Stand-in for kotlin.text's string functions under the short names the code uses; hands on to the stdlib.
package ua

object h {
    @JvmStatic fun c0(text: CharSequence, other: CharSequence, ignoreCase: Boolean) = text.contains(other, ignoreCase)
    @JvmStatic fun l0(text: CharSequence) = text.isBlank()
    @JvmStatic fun A0(text: String, delimiter: String) = text.substringBefore(delimiter)
    @JvmStatic fun D0(text: CharSequence): CharSequence = text.trim()
}

object o_2 {
    @JvmStatic fun Z(text: String, prefix: String, ignoreCase: Boolean) = text.startsWith(prefix, ignoreCase)
}
