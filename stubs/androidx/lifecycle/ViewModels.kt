// Stand-in for androidx.lifecycle's ViewModel, AndroidViewModel and viewModelScope under the short names the code
// uses; hands on to lifecycle-viewmodel.
package androidx.lifecycle

import android.app.Application

open class r0_2 : ViewModel() {
    open fun d() {}

    override fun onCleared() = d()
}

open class a_2(private val application: Application) : r0_2() {
    fun e() = application
}

object m0_2 {
    @JvmStatic fun h(model: ViewModel) = model.viewModelScope
}
