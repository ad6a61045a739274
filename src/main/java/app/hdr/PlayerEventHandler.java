/*
 * Handles player callbacks for PlayerViewModel and keeps its per-item playback state. a aligns
 * _playbackSpeed with the frame rate, c runs the error fallbacks, k resets state on an item
 * change, o checks the video group and applies the preferred audio track, and w starts the Dolby
 * Vision watchdog and reports the end of playback. Guards are owner fields holding an item id
 * (lastFallbackItemId, pendingTrackKey, lastAudioLanguage, lastAudioMime), compared with
 * currentItemId so that each step runs at most once per item. k clears all of them except
 * lastFallbackItemId.
 */
package app.hdr;

import a5.e1_2;
import a5.i1_2;
import a5.n1_2;
import a5.q0_2;
import a5.v0_2;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import androidx.lifecycle.ViewModelKt;
import androidx.media3.exoplayer.ExoPlayer;

import c1.j1_2;

import java.util.Iterator;
import java.util.Set;

import k9.w0;

import kotlin.collections.SetsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import tasks.DolbyVisionWatchdog;
import tasks.ItemChangeReport;
import tasks.PlaybackEndReport;

/**
 * hdrSupported and dolbyVisionEnabled gate the Dolby Vision branches of c and w, and frameRate
 * stands in when the current format carries no usable rate.
 */
public final class PlayerEventHandler implements v0_2 {
    public final PlayerViewModel owner;
    public final h5.c0_2 player;
    public final float frameRate;
    public final boolean hdrSupported;
    public final boolean dolbyVisionEnabled;
    public final u5.r_2 trackSelector;

    public PlayerEventHandler(PlayerViewModel viewModel, h5.c0_2 player, float frameRate, boolean hdrSupported, boolean dolbyVisionEnabled, u5.r_2 trackSelector) {
        this.owner = viewModel;
        this.player = player;
        this.frameRate = frameRate;
        this.hdrSupported = hdrSupported;
        this.dolbyVisionEnabled = dolbyVisionEnabled;
        this.trackSelector = trackSelector;
    }

    @Override
    public final void a(n1_2 videoSize) {
        // On every video size change, _playbackSpeed is aligned with the stream's frame rate.
        PlayerViewModel owner = this.owner;
        j1_2 rateState = owner._playbackSpeed;
        Intrinsics.checkNotNullParameter(videoSize, "videoSize");
        h5.c0_2 player = this.player;
        player.y0();
        a5.w_2 format = player.d0;
        // Worked case: a format y of 23.976 against a state of 24.0 differs by only 0.024, so
        // nothing is written; after k has set the state to 0.0, the same format writes 23.976. If
        // neither y nor frameRate exceeds 0.1, the state is left unchanged.
        float f = format != null ? format.y : 0.0F;
        // The negated comparison also sends a NaN y to the frameRate fallback.
        if (!(f > 0.1F)) {
            f = this.frameRate;
        }
        if (f > 0.1F) {
            float current = rateState.g();
            if (Math.abs(current - f) > 0.1F) {
                owner.getPlaybackSpeed();
                rateState.h(f);
            }
        }
    }

    @Override
    public final void c(q0_2 error) {
        Intrinsics.checkNotNullParameter(error, "error");
        PlayerViewModel owner = this.owner;
        PlayerViewModel.handlePlayerError(owner, error);
        String itemId = owner.currentItemId;
        int code = error.j;
        // Codes 4001 and 4003 count as Dolby Vision failures. When the first branch below is not
        // taken (HDR or Dolby Vision off, or the item already fell back), they reach the one-time
        // track selector fallback instead.
        boolean isDvCodec = code == 4001 || code == 4003;
        // The HDR10 retry is skipped once lastFallbackItemId already equals the selected item.
        if (this.hdrSupported && this.dolbyVisionEnabled && isDvCodec && itemId != null && !Intrinsics.areEqual(owner.lastFallbackItemId, itemId)) {
            Log.w("V-NXT_HDR", "DV decode failed -> fallback HDR10 base for item=" + itemId + " (" + error.a() + ')');
            // The message is set after the retry, whose preparePlayer clears the error.
            PlayerViewModel.retryWithoutDolbyVision(owner);
            owner.setError("Dolby Vision Wiedergabe fehlgeschlagen → Fallback auf HDR10 (kein Blackscreen).");
            return;
        }
        h5.c0_2 player = this.player;
        // Codes 5001 and 5002 go to the audio fallback below. Any other code that is not 4001 or
        // 4003 returns with only handlePlayerError having run.
        if (!(code == 5001 || code == 5002)) {
            // pendingTrackKey records the item that already got this fallback, so it runs at most
            // once per item.
            if (!isDvCodec || itemId == null || Intrinsics.areEqual(owner.pendingTrackKey, itemId)) {
                return;
            }
            owner.pendingTrackKey = itemId;
            Log.w("V-NXT_ERROR", "Hardware-Decoder Fehler. Safe-Fallback (1x) ...");
            // positionMs is read before the selector parameters change, and is then passed with 5
            // to player.B between k0 and v.
            long positionMs = player.U();
            u5.r_2 trackSelector = this.trackSelector;
            // The current parameters are copied into a builder, its E and v flags are set to
            // false, and the rebuilt parameters are installed on the selector.
            u5.k params = trackSelector.f();
            params.getClass();
            u5.j_2 builder = new u5.j_2(params);
            builder.E = false;
            builder.v = false;
            trackSelector.b(new u5.k(builder));
            player.k0();
            player.B(5, positionMs);
            player.v();
            return;
        }
        // Audio output failed: retry with a surround track first, then with a stereo one.
        if (itemId != null && !Intrinsics.areEqual(owner.lastAudioLanguage, itemId)) {
            // lastAudioLanguage ties the audio retry stage to one item; a new item restarts at stage 0.
            owner.lastAudioLanguage = itemId;
            owner.audioFallbackCount = 0;
        }
        // Scans the groups whose b.c is 1, in order, and takes the mime type n of the first format
        // whose e[i] is true. A failing read of e[i] counts as false, and sampleMimeType stays
        // null when nothing matches.
        a5.j1_2 tracks = player.X();
        Intrinsics.checkNotNullExpressionValue(tracks, "getCurrentTracks(...)");
        k9.e0_2 iterator = tracks.a.listIterator(0);
        Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");
        String sampleMimeType = null;
        groups:
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            i1_2 group = (i1_2) iterator.next();
            if (group.b.c != 1) {
                continue;
            }
            int n = group.a;
            for (int i = 0; i < n; ++i) {
                boolean z;
                try {
                    z = group.e[i];
                } catch (Throwable t) {
                    z = false;
                }
                if (z) {
                    sampleMimeType = group.a(i).n;
                    break groups;
                }
            }
        }
        // The set always holds the three fixed mime types plus the one found above when it is not
        // blank: finding audio/eac3 gives four entries, finding nothing gives three. Both stages
        // get the same set.
        Set excluded = SetsKt.createSetBuilder();
        excluded.add("audio/true-hd");
        excluded.add("audio/vnd.dts.hd");
        excluded.add("audio/vnd.dts");
        boolean addCurrent = sampleMimeType != null && !StringsKt.isBlank(sampleMimeType);
        if (addCurrent) {
            excluded.add(sampleMimeType);
        }
        Set set = SetsKt.build(excluded);
        long positionMs = player.U();
        // audioFallbackCount steps through 0 → 1 → 2: a surround retry, then a stereo retry, then the
        // error message. Each stage runs at most once per item.
        if (owner.audioFallbackCount == 0) {
            tracks = player.X();
            Intrinsics.checkNotNullExpressionValue(tracks, "getCurrentTracks(...)");
            boolean success = false;
            String errorName = error.a();
            String currentItemId = owner.currentItemId;
            if (currentItemId != null) {
                if (!Intrinsics.areEqual(owner.lastAudioLanguage, currentItemId)) {
                    owner.lastAudioLanguage = currentItemId;
                    owner.audioFallbackCount = 0;
                }
                if (owner.audioFallbackCount < 1) {
                    // Stage 0 and stage 1 differ only in the second and third arguments here. A
                    // null selection or a false result from overrideAudioTrack counts as failure.
                    e1_2 selection = owner.selectAndOverrideAudioTrack(tracks, true, null, set, true);
                    if (selection != null) {
                        if (owner.overrideAudioTrack(selection, "fallback1_surround:" + errorName)) {
                            success = true;
                        }
                        if (success) {
                            owner.audioFallbackCount = 1;
                        }
                    }
                }
            }
            // On success the count stays at 1, so the next 5001 or 5002 for this item starts at
            // stage 1.
            if (success) {
                player.k0();
                player.B(5, positionMs);
                player.p0(true);
                player.v();
                return;
            }
            // A failed stage 0 still advances the count, so control falls straight into stage 1
            // within the same call.
            owner.audioFallbackCount = 1;
        }
        if (owner.audioFallbackCount == 1) {
            tracks = player.X();
            Intrinsics.checkNotNullExpressionValue(tracks, "getCurrentTracks(...)");
            boolean success = false;
            String errorName = error.a();
            String currentItemId = owner.currentItemId;
            if (currentItemId != null) {
                if (!Intrinsics.areEqual(owner.lastAudioLanguage, currentItemId)) {
                    owner.lastAudioLanguage = currentItemId;
                    owner.audioFallbackCount = 0;
                }
                if (owner.audioFallbackCount < 2) {
                    e1_2 selection = owner.selectAndOverrideAudioTrack(tracks, false, 2, set, true);
                    if (selection != null) {
                        if (owner.overrideAudioTrack(selection, "fallback2_stereo:" + errorName)) {
                            success = true;
                        }
                        if (success) {
                            owner.audioFallbackCount = 2;
                        }
                    }
                }
            }
            if (success) {
                player.k0();
                player.B(5, positionMs);
                player.p0(true);
                player.v();
                return;
            }
            // Trace for one item: the first audio error succeeds at stage 0 (count 1), the second
            // succeeds at stage 1 (count 2), and the third skips both stages and only sets the
            // message below.
            owner.audioFallbackCount = 2;
        }
        owner.setError("Keine abspielbare Audiospur gefunden. Lösung: Passthrough aus oder Server-Transcode aktivieren.");
    }

    @Override
    public final void k(a5.h0_2 mediaItem, int reason) {
        EpisodeItem item;
        PlayerViewModel owner = this.owner;
        // Setting the state to 0.0 makes the next a call rewrite it. Clearing the id guards lets
        // them fire again even when the new item has the same id as the old one.
        owner._playbackSpeed.h(0.0F);
        owner.setError(null);
        owner.lastAudioMime = null;
        owner.lastAudioLanguage = null;
        owner.audioFallbackCount = 0;
        owner.pendingTrackKey = null;
        owner.cancelLoadJob();
        owner.audioOverrideApplied = false;
        // itemId is read before the episode lookup below can overwrite currentItemId, so the
        // report gets the old id.
        String itemId = owner.currentItemId;
        String id = mediaItem != null ? mediaItem.a : null;
        String sessionId = owner.playSessionId;
        // When playback moves on to a different item outside a manual switch, ItemChangeReport
        // runs on the IO dispatcher with the old item id.
        if (!owner.isSwitchingItem && itemId != null && id != null && !itemId.equals(id) && sessionId != null) {
            CoroutineScope scope = ViewModelKt.getViewModelScope(owner);
            BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                    new ItemChangeReport(sessionId, itemId, owner, null, 18));
        }
        // Title, description and currentItemId follow only ids found in the episode list. Unknown
        // ids leave them unchanged, and the first match wins.
        if (id != null) {
            Iterator iterator = owner.getEpisodes().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    item = null;
                    break;
                }
                item = (EpisodeItem) iterator.next();
                if (item.id.equals(id)) {
                    break;
                }
            }
            if (item != null) {
                owner._title.setValue(item.title);
                owner._description.setValue(item.description);
                owner.currentItemId = item.id;
            }
        }
    }

    @Override
    public final void o(a5.j1_2 tracks) {
        PlayerViewModel owner = this.owner;
        h5.c0_2 player = this.player;
        Intrinsics.checkNotNullParameter(tracks, "tracks");
        // found ends up null when there are no groups or no group has b.c equal to 2; otherwise it
        // holds the first such group.
        k9.g0_2 groups = tracks.a;
        Intrinsics.checkNotNullExpressionValue(groups, "getGroups(...)");
        int n = groups.size();
        int i = 0;
        Object found;
        do {
            if (i >= n) {
                found = null;
                break;
            }
            found = groups.get(i);
            i++;
        } while (((i1_2) found).b.c != 2);
        i1_2 videoGroup = (i1_2) found;
        // The locally built code 4001 error goes straight to handlePlayerError, not through c, so
        // no Dolby Vision or selector fallback follows. player.o0 is replaced with a c5.c_2 built
        // from the empty list w0.n, and the audio choice is skipped.
        if (videoGroup != null && !videoGroup.c()) {
            Log.e("V-NXT_ERROR", "Hardware-Check: Video-Profil NICHT unterstützt.");
            Bundle bundle = Bundle.EMPTY;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            PlayerViewModel.handlePlayerError(owner, new q0_2("Codec nicht unterst\u00fctzt", null, 4001, elapsedRealtime));
            player.y0();
            player.t0(null);
            Object emptyCues = c5.c_2.b;
            w0 emptyList = w0.n;
            long position = player.y0.s;
            player.o0 = new c5.c_2(emptyList);
            return;
        }
        boolean handled = false;
        String itemId = owner.currentItemId;
        // The preferred audio choice runs once per item, with lastAudioMime marking it done. It is
        // skipped while a fallback stage above 0 is active for that item.
        if (itemId != null && !Intrinsics.areEqual(owner.lastAudioMime, itemId)) {
            if (Intrinsics.areEqual(owner.lastAudioLanguage, itemId) && owner.audioFallbackCount > 0) {
            } else {
                // Unlike the fallback stages, this call passes an empty exclusion set and false as
                // the last argument.
                e1_2 selection = owner.selectAndOverrideAudioTrack(tracks, true, null, SetsKt.emptySet(), false);
                if (selection != null) {
                    handled = owner.overrideAudioTrack(selection, "preferred:tracksChanged");
                    if (handled) {
                        // The mark is set only on success, so a failed override is tried again on
                        // the next tracks change for the same item.
                        owner.lastAudioMime = itemId;
                    }
                }
            }
        }
        if (handled) {
            long positionMs = player.U();
            player.k0();
            player.B(5, positionMs);
            player.p0(true);
            player.v();
        }
    }

    @Override
    public final void w(int state) {
        PlayerViewModel owner = this.owner;
        if (state == 3 && this.hdrSupported) {
            // The job is stored in loadJob, so later state 3 events launch no second watchdog
            // while it is set. Items already listed in lastFallbackItemId get no watchdog.
            if (this.dolbyVisionEnabled && owner.loadJob == null) {
                String itemId = owner.currentItemId;
                if (!(itemId == null || Intrinsics.areEqual(owner.lastFallbackItemId, itemId))) {
                    owner.audioOverrideApplied = false;
                    owner.loadJob = BuildersKt.launch(ViewModelKt.getViewModelScope(owner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            new DolbyVisionWatchdog(owner, itemId, null, 21));
                }
            }
        }
        h5.c0_2 player = this.player;
        // An end report needs state 4, player.k() false and no manual switch in progress.
        if (state != 4 || player.k() || owner.isSwitchingItem) {
            return;
        }
        String itemId = owner.currentItemId;
        String sessionId = owner.playSessionId;
        ExoPlayer exoPlayer = owner.getPlayer();
        long posMs = exoPlayer != null ? ((h5.c0_2) exoPlayer).Z() : 0L;
        // The position is scaled by 10,000 before it is reported: 90,000 ms becomes 900,000,000.
        // With no player the position is 0.
        long ticks = posMs * 10000L;
        if (itemId != null && sessionId != null) {
            CoroutineScope scope = ViewModelKt.getViewModelScope(owner);
            BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                    new PlaybackEndReport(sessionId, itemId, ticks, owner, null));
        } else {
            // Without an item id or a session id, no report is sent and the owner is put into the
            // loading state instead.
            owner.setLoading(true);
        }
    }
}
