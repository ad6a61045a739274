package app.hdr;

import ab.m1_2;
import ab.u0_2;
import ab.z0_2;

import androidx.lifecycle.m0_2;
import androidx.lifecycle.r0_2;

import kotlin.collections.CollectionsKt;

public final class TrackViewModel extends r0_2 {
    public final m1_2 isLoading;
    public final u0_2 uiState;
    public final m1_2 state;

    public TrackViewModel() {
        this.state = z0_2.c(CollectionsKt.emptyList());
        // uiState wraps state, so state must be assigned first.
        this.uiState = new u0_2(this.state);
        Boolean valueOf = Boolean.FALSE;
        this.isLoading = z0_2.c(valueOf);
        // Launches a9.m_2 in the scope from m0_2.h as soon as the model exists.
        xa.a0_2.u(m0_2.h(this), null, null, new a9.m_2(this, null, 12), 3);
    }
}
