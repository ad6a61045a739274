/*
 * Runs searches for FilterViewModel. FilterJob writes one result straight into results, while
 * SelectionTransform emits a result into a flow for each new category selection. Both go through
 * search, which turns any failure into a LoadState carrying the message instead of throwing.
 */
package flow

import app.hdr.FilterViewModel
import com.example.jellyclient2025.api.BackendRetrofitClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import state.LoadState
import kotlin.coroutines.Continuation

/** Kind 18: searches the view model's query within [selection] into results. */
class FilterJob(
    val viewModel: FilterViewModel,
    val selection: Set<*>,
    continuation: Continuation<*>?,
    val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.results.value = search(viewModel.query, selection)
    }
}

/** Emits the search results of the query for each new selection. */
class SelectionTransform(continuation: Continuation<*>?, val viewModel: FilterViewModel, val arity: Int) :
    suspend (FlowCollector<Any?>, Any?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, selection: Any?) {
        // An empty query emits nothing, so the previous results stay until there is text to
        // search.
        if (viewModel.query.isNotEmpty()) collector.emit(search(viewModel.query, selection as Set<*>))
    }
}

/** "Alles" in the selection searches every category. */
private suspend fun search(query: String, selection: Set<*>): LoadState = try {
    // Any other selection is joined with commas, so Film and Serie become Film,Serie.
    val categories = if ("Alles" in selection) null else selection.joinToString(",")
    LoadState(BackendRetrofitClient.getApi().search(query, categories), null)
} catch (e: Exception) {
    LoadState(null, e.message)
}
