// Stand-in for a view model's CoroutineScope under the descriptive name the code uses (the same as z4.a_2).
package scope

import kotlinx.coroutines.CoroutineScope

class ViewModelScope(scope: CoroutineScope) : z4.a_2(scope)
