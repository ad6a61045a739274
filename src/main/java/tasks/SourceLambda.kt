/*
 * Builds a paging source over the catalog endpoint for the provider string, keyed by start index.
 * Each load asks for loadSize titles from start, and failures become LoadResult.Error after the
 * auth-error log.
 */
package tasks

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.hdr.LibraryViewModel

/** Kind 16: makes the PagingSource of the titles of the comma-separated providers in [argument]. */
class SourceLambda(val kind: Int, val owner: Any?, val argument: Any?) : () -> PagingSource<Int, Any> {

    override fun invoke(): PagingSource<Int, Any> {
        val viewModel = owner as LibraryViewModel
        val providers = argument as String
        // The key is the start index of a page; a short page is the last one.
        return object : PagingSource<Int, Any>() {
            /**
             * A null refresh key makes every refresh start again from index 0.
             */
            override fun getRefreshKey(state: PagingState<Int, Any>): Int? = null

            override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
                val start = params.key ?: 0
                return try {
                    val titles = viewModel.api.getCatalog(providers, start, params.loadSize)
                    // With loadSize 3, a page of 3 gives next key 3, and a page of 2 ends paging;
                    // a full last page costs one more, empty load.
                    LoadResult.Page(titles, null, if (titles.size < params.loadSize) null else start + titles.size)
                } catch (e: Exception) {
                    LibraryViewModel.logAuthError(viewModel, e)
                    LoadResult.Error(e)
                }
            }
        }
    }
}
