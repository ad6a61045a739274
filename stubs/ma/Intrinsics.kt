// Stand-in for kotlin.jvm.internal.Intrinsics under the short name the code uses; hands on to the stdlib.
package ma

import kotlin.jvm.internal.Intrinsics

object k {
    @JvmStatic fun e(value: Any?, name: String) = Intrinsics.checkNotNullParameter(value, name)
    @JvmStatic fun d(value: Any?, expression: String) = Intrinsics.checkNotNullExpressionValue(value, expression)
    @JvmStatic fun a(first: Any?, second: Any?) = Intrinsics.areEqual(first, second)
}
