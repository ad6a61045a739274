package app.hdr;

import androidx.lifecycle.m0_2;
import androidx.lifecycle.r0_2;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class TrackViewModel extends r0_2 {
    public final MutableStateFlow isLoading;
    public final StateFlow uiState;
    public final MutableStateFlow state;

    public TrackViewModel() {
        this.state = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());
        // uiState wraps state, so state must be assigned first.
        this.uiState = FlowKt.asStateFlow(this.state);
        this.isLoading = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        // Launches a9.m_2 in the scope from m0_2.h as soon as the model exists.
        BuildersKt.launch(m0_2.h(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new a9.m_2(this, null, 12));
    }
}
