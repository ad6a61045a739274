// Stand-in for androidx.paging's Pager, PagingConfig, source factory and cachedIn under the descriptive names the
// code uses; hands on to paging-common.
package paging

import androidx.paging.PagingSource
import androidx.paging.cachedIn
import flow.SharedStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import androidx.paging.PagingData

class PagingConfig(pageSize: Int, prefetchDistance: Int, enablePlaceholders: Boolean) {
    @JvmField val config = androidx.paging.PagingConfig(pageSize, prefetchDistance, enablePlaceholders)
}

class PagingSourceFactory(private val factory: () -> PagingSource<Int, Any>, unused: Any?, mask: Int) :
    () -> PagingSource<Int, Any> {
    override fun invoke() = factory()
}

class Pager(factory: PagingSourceFactory, config: PagingConfig) {
    @JvmField val flow = androidx.paging.Pager(config.config, null, factory).flow
}

object PagingCache {
    @JvmStatic fun cachedIn(flow: Flow<PagingData<Any>>, scope: CoroutineScope) = SharedStream(flow.cachedIn(scope))
}
