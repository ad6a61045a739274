// Stand-in for kotlinx.coroutines' combine of two flows under the descriptive name the code uses.
package data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class CombinedFlow(first: Flow<Any?>, second: Flow<Any?>, transform: suspend (Any?, Any?) -> Any?, mask: Int) :
    Flow<Any?> by combine(first, second, transform)
