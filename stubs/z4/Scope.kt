// Stand-in for a view model's CoroutineScope (viewModelScope) under the short name the code uses.
package z4

import kotlinx.coroutines.CoroutineScope

open class a_2(scope: CoroutineScope) : CoroutineScope by scope
