/*
 * Manages video playback for one screen: it publishes item metadata, the episode list, errors and
 * control visibility through value holders, and builds, configures and tears down an ExoPlayer.
 * preparePlayer fills those holders, finds the start position in the episode list, and builds a
 * player only when none exists; it then registers PlaybackListener and PlayerEventHandler.
 * releasePlayer reports progress and dismantles the player, so a new one can be built.
 * retryWithoutDolbyVision and setCurrentItem rely on the shared fields currentItemId,
 * playSessionId and the audio-fallback fields. Each item change clears the audio-fallback fields
 * and cancels loadJob.
 */
package app.hdr;

import a5.b1_2;
import a5.c1_2;
import a5.e1_2;
import a5.g1_2;
import a5.i1_2;
import a5.k1_2;
import a5.q0_2;

import android.app.Application;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.Surface;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.media3.exoplayer.ExoPlayer;

import c1.j1_2;
import c1.l1_2;
import c1.n1_2;

import com.example.jellyclient2025.api.CastCrew;

import device.DeviceProbe;

import app.playback.d1_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;

import k9.w0;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.NonCancellable;

import sync.SeriesSync;

import t.e2_2;

import tasks.PlaybackTask;

public final class PlayerViewModel extends AndroidViewModel {
    /**
     * Static, so this one list is shared by every instance of the class.
     */
    public static List initialItems = CollectionsKt.emptyList();
    /**
     * Set back to 0 by setCurrentItem and preparePlayer whenever the item changes.
     */
    public int audioFallbackCount;
    /**
     * Written by retryWithoutDolbyVision. preparePlayer compares it with the resolved item id and
     * turns Dolby Vision off when the two are equal.
     */
    public String dolbyVisionDisabledItemId;
    /**
     * Guard for retryWithoutDolbyVision: once an id is stored here, a second retry for that same
     * id does nothing, so a repeating failure cannot restart the item again and again.
     */
    public String lastFallbackItemId;
    /**
     * Cleared by setCurrentItem, preparePlayer and releasePlayer, so it never survives an item
     * change or a player teardown.
     */
    public boolean audioOverrideApplied;
    /**
     * Only cancelLoadJob cancels this job, and it also sets the field back to null.
     */
    public Job loadJob;
    /**
     * True only while retryWithoutDolbyVision rebuilds the player. releasePlayer checks it and
     * skips the progress report during that rebuild.
     */
    public boolean isSwitchingItem;
    public String currentItemId;
    public String playSessionId;
    /**
     * Stored only when preparePlayer builds a new player. Both the playlist path and the
     * single-item path start from this value.
     */
    public long startPositionMs;
    /**
     * Cleared together with lastAudioMime and lastAudioLanguage whenever the item changes.
     */
    public String pendingTrackKey;
    public String lastAudioMime;
    public String lastAudioLanguage;
    /**
     * Holds the current ExoPlayer, or null when there is none. preparePlayer builds a new player
     * only while this is null, so releasePlayer must clear it first.
     */
    public final n1_2 _playerState = c1.u_2.A(null);
    public final n1_2 _title = c1.u_2.A("Stream");
    public final n1_2 yearState = c1.u_2.A("");
    public final n1_2 _genres;
    public final n1_2 _rating;
    public final n1_2 episodeList;
    /**
     * Always true. preparePlayer passes it to p0 on every newly built player.
     */
    public final boolean playWhenReady;
    public final n1_2 _isLoading;
    public final n1_2 _description;
    public final n1_2 _crew;
    public final n1_2 _posterUrl;
    public final n1_2 _container;
    public final l1_2 _totalDuration;
    public final n1_2 _videoCodec;
    public final n1_2 _audioCodec;
    public final j1_2 _playbackSpeed;
    public final n1_2 _errorMessage;
    public final n1_2 _controlsVisible;
    /**
     * Exact-match language codes for scoreAudioFormat. Any other code that starts with "de" also
     * earns the language score there.
     */
    public final Set germanLanguageCodes;

    /**
     * Starting values are empty strings and lists, no player, no error or crew, loading off,
     * controls visible, and zero for duration and speed.
     */
    public PlayerViewModel(Application application, e2_2 extras) {
        super(application);
        List emptyList = CollectionsKt.emptyList();
        _genres = c1.u_2.A(emptyList);
        _rating = c1.u_2.A("");
        episodeList = c1.u_2.A(emptyList);
        playWhenReady = true;
        _isLoading = c1.u_2.A(Boolean.FALSE);
        _description = c1.u_2.A("");
        _crew = c1.u_2.A(null);
        _posterUrl = c1.u_2.A("");
        _container = c1.u_2.A("");
        _totalDuration = new l1_2(0L);
        _videoCodec = c1.u_2.A("");
        _audioCodec = c1.u_2.A("");
        _playbackSpeed = new j1_2(0.0F);
        _errorMessage = c1.u_2.A(null);
        _controlsVisible = c1.u_2.A(Boolean.TRUE);
        germanLanguageCodes = ArraysKt.toSet(new String[]{"de", "deu", "ger", "de-de", "de-at", "de-ch"});
    }

    /**
     * Startet das aktuelle Element einmalig ohne Dolby Vision an der aktuellen Position neu.
     */
    public static final void retryWithoutDolbyVision(PlayerViewModel viewModel) {
        // Nothing happens when no item is current, or when this item has already been retried
        // once.
        String itemId = viewModel.currentItemId;
        if (itemId != null && !Objects.equals(viewModel.lastFallbackItemId, itemId)) {
            viewModel.lastFallbackItemId = itemId;
            // Set before the rebuild so that preparePlayer, when it reaches the Dolby Vision
            // check, sees this id and builds the new player with Dolby Vision off.
            viewModel.dolbyVisionDisabledItemId = itemId;
            ExoPlayer player = viewModel.getPlayer();
            // Without a player the restart position is 0. Otherwise it is whatever U() returns,
            // and preparePlayer stores it as startPositionMs for the rebuilt player.
            long position = player != null ? ((h5.c0_2) player).U() : 0L;
            Iterator iterator = viewModel.getEpisodes().iterator();
            Object candidate;
            // Linear search of the episode list by id. candidate ends as null when no episode
            // matches.
            do {
                if (!iterator.hasNext()) {
                    candidate = null;
                    break;
                }
                candidate = iterator.next();
            } while (!((EpisodeItem) candidate).id.equals(itemId));
            EpisodeItem episode = (EpisodeItem) candidate;
            String streamUrl;
            // URL source, in order: the episode's streamUrl; otherwise the URI of the media item
            // at index S() in the player's W() timeline. With neither, the method returns, but the
            // item is still marked as retried and as Dolby-Vision-disabled.
            if (episode == null || (streamUrl = episode.streamUrl) == null) {
                if (player != null) {
                    a5.j_2 basePlayer = (a5.j_2) player;
                    h5.c0_2 playerImpl = (h5.c0_2) basePlayer;
                    c1_2 timeline = playerImpl.W();
                    a5.h0_2 mediaItem;
                    // When W().p() is true no media item is read, and the URL stays null.
                    if (timeline.p()) {
                        mediaItem = null;
                    } else {
                        mediaItem = timeline.m(playerImpl.S(), (b1_2) basePlayer.j, 0L).c;
                    }
                    if (mediaItem != null) {
                        a5.e0_2 localConfiguration = mediaItem.b;
                        if (localConfiguration != null) {
                            Uri uri = localConfiguration.a;
                            if (uri != null) {
                                streamUrl = uri.toString();
                            } else {
                                streamUrl = null;
                            }
                        } else {
                            streamUrl = null;
                        }
                    } else {
                        streamUrl = null;
                    }
                } else {
                    streamUrl = null;
                }
                if (streamUrl == null) {
                    return;
                }
            }
            // Title and description come from the matching episode when there is one. Otherwise
            // the values already published are reused.
            String title = episode != null ? episode.title : (String) viewModel._title.getValue();
            String description;
            if (episode == null || (description = episode.description) == null) {
                description = (String) viewModel._description.getValue();
            }
            // The finally block clears the flag even if preparePlayer throws, so a failed retry
            // cannot block later progress reports.
            viewModel.isSwitchingItem = true;
            try {
                // Order matters: releasePlayer leaves _playerState null, and preparePlayer builds
                // a new player only in that case. Calling preparePlayer first would only refresh
                // metadata.
                viewModel.cancelLoadJob();
                viewModel.releasePlayer();
                viewModel._playerState.setValue(null);
                String posterUrl = (String) viewModel._posterUrl.getValue();
                String sessionId = viewModel.playSessionId;
                // A null session id becomes "", and preparePlayer stores that as playSessionId.
                // Every other argument re-sends the values already published, so only the Dolby
                // Vision decision changes.
                viewModel.preparePlayer(streamUrl, title, description, posterUrl, itemId, sessionId == null ? "" : sessionId,
                        position, viewModel.getEpisodes(), (String) viewModel._rating.getValue(),
                        (CastCrew) viewModel._crew.getValue(), (String) viewModel._container.getValue(),
                        viewModel._totalDuration.g(), viewModel.getVideoCodec(), (String) viewModel._audioCodec.getValue(),
                        viewModel._playbackSpeed.g(), (String) viewModel.yearState.getValue(),
                        (List) viewModel._genres.getValue());
            } finally {
                viewModel.isSwitchingItem = false;
            }
        }
    }

    /**
     * Logs the error name and code, then publishes a German message through setError. Codes
     * 2001/2002, 4001/4003 and 5001/5002 each share a fixed text; any other code shows "Fehler: "
     * plus the localized message, or a() when that is null. Example: code 4003 yields the codec
     * text.
     */
    public static final void handlePlayerError(PlayerViewModel viewModel, q0_2 error) {
        String codeName = error.a();
        int errorCode = error.j;
        Log.e("V-NXT_ERROR", "ExoPlayer Error: " + codeName + " (" + errorCode + ")");
        String message;
        if (errorCode != 2001 && errorCode != 2002) {
            if (errorCode != 4001 && errorCode != 4003) {
                if (errorCode != 5001 && errorCode != 5002) {
                    String localizedMessage = error.getLocalizedMessage();
                    message = "Fehler: ".concat(localizedMessage == null ? error.a() : localizedMessage);
                } else {
                    message = "Audio-Ausgabe fehlgeschlagen (HDMI/Receiver/Passthrough). Versuche andere Audiospur...";
                }
            } else {
                message = "Codec-Fehler: Dieses Ger\u00e4t unterst\u00fctzt dieses Video-Profil (z.B. 10-bit HEVC / DV Pipeline) nicht.";
            }
        } else {
            message = "Verbindung zum Server zu langsam oder unterbrochen.";
        }
        viewModel.setError(message);
    }

    /**
     * Matching is case-insensitive, on substrings. Example: "DVHE.05.06" lowercases to
     * "dvhe.05.06" and matches; "hevc" matches none and returns false.
     */
    public static final boolean isDolbyVision(PlayerViewModel viewModel, String codec) {
        String lowerCodec = codec.toLowerCase(Locale.ROOT);
        return StringsKt.contains(lowerCodec, "dolby", false) || StringsKt.contains(lowerCodec, ".dv", false)
                || StringsKt.contains(lowerCodec, "dvhe", false) || StringsKt.contains(lowerCodec, "dvh", false);
    }

    /**
     * Case-insensitive substring match. "HEVC HDR10+" is true, while plain "hdr10" is false
     * because neither token appears in it.
     */
    public static boolean isHdr10Plus(String codec) {
        String lowerCodec = codec.toLowerCase(Locale.ROOT);
        return StringsKt.contains(lowerCodec, "hdr10plus", false) || StringsKt.contains(lowerCodec, "hdr10+", false);
    }

    /**
     * Clearing the ViewModel releases the player, which also sends the final progress report when
     * an item and a session are known.
     */
    @Override
    public final void onCleared() {
        releasePlayer();
    }

    /**
     * Returns false without changing anything when there is no player or no current item. True
     * only means new parameters were handed to r0.
     */
    public final boolean overrideAudioTrack(e1_2 override, String reason) {
        ExoPlayer player = getPlayer();
        if (player != null) {
            String itemId = currentItemId;
            if (itemId != null) {
                Log.w("V-NXT_AUDIO", "Audio Override (" + reason + ") item=" + itemId);
                h5.c0_2 playerImpl = (h5.c0_2) player;
                // The builder starts from the parameters the player returns from e0(). c(1) runs
                // before a(override), so the override is added last.
                u5.k parameters = (u5.k) playerImpl.e0();
                u5.j_2 builder = new u5.j_2(parameters);
                builder.c(1);
                builder.a(override);
                playerImpl.r0(builder.b());
                return true;
            }
        }
        return false;
    }

    /**
     * Bewertet eine Audiospur nach Sprache (Deutsch bevorzugt), Kanalzahl und Codec.
     */
    public final int scoreAudioFormat(a5.w_2 format, boolean preferMultichannel) {
        String language = format.d;
        // The language is trimmed and lowercased before comparison, and null counts as blank.
        // Example: " DEU " becomes "deu" and scores.
        String normalizedLanguage = StringsKt.trim(language == null ? "" : language).toString().toLowerCase(Locale.ROOT);
        boolean blank = StringsKt.isBlank(normalizedLanguage);
        int codecScore = 0;
        // A German-looking language adds 1,000,000, which for ordinary channel counts outweighs
        // the sum of every other term.
        int languageScore = (blank ? false : germanLanguageCodes.contains(normalizedLanguage) ? true
                : StringsKt.startsWith(normalizedLanguage, "de", false)) ? 1000000 : 0;
        int channelCount = format.F;
        Integer channels = channelCount;
        // A channel count of zero or less counts as 0 in both the bonus and the per-channel term.
        if ((channelCount <= 0 ? 0 : 1) == 0) {
            channels = null;
        }
        int channelValue;
        if (channels != null) {
            channelValue = channels;
        } else {
            channelValue = 0;
        }
        int multichannelBonus;
        // The bonus applies only when preferMultichannel is set: 50,000 for 6 or more channels,
        // 5,000 for 2 to 5, nothing otherwise.
        if (preferMultichannel) {
            if (channelValue >= 6) {
                multichannelBonus = 50000;
            } else if (channelValue >= 2) {
                multichannelBonus = 5000;
            } else {
                multichannelBonus = 0;
            }
        } else {
            multichannelBonus = 0;
        }
        // Bit 8 of the f flags costs 200,000, which can still leave a German track well above any
        // non-German one.
        int flagPenalty = (format.f & 8) != 0 ? -200000 : 0;
        String mimeType = format.n;
        if (mimeType != null) {
            // Codec rank from 1000 for eac3-joc down to 80 for plain DTS; unknown or null MIME
            // types get 0.
            switch (mimeType) {
                case "audio/eac3-joc":
                    codecScore = 1000;
                    break;
                case "audio/vnd.dts":
                    codecScore = 80;
                    break;
                case "audio/mp4a-latm":
                    codecScore = 700;
                    break;
                case "audio/ac3":
                    codecScore = 800;
                    break;
                case "audio/eac3":
                    codecScore = 900;
                    break;
                case "audio/flac":
                    codecScore = 600;
                    break;
                case "audio/opus":
                    codecScore = 650;
                    break;
                case "audio/vnd.dts.hd":
                    codecScore = 90;
                    break;
                case "audio/true-hd":
                    codecScore = 100;
                    break;
                default:
                    break;
            }
        }
        // Worked example with preferMultichannel: a German 6-channel eac3-joc track scores
        // 1,000,000 + 50,000 + 100,000 + 6,000 = 1,156,000. An unflagged English 2-channel ac3
        // track scores 0 + 5,000 + 80,000 + 2,000 = 87,000.
        return languageScore + multichannelBonus + codecScore * 100 + channelValue * 1000 + flagPenalty;
    }

    /**
     * Sucht die bestbewertete unterstützte Audiospur; null, wenn keine besser ist als die aktuell gewählte.
     */
    public final e1_2 selectAndOverrideAudioTrack(a5.j1_2 tracks, boolean preferMultichannel, Integer maxChannels,
            Set excludedMimeTypes, boolean ignoreCurrent) {
        // First pass: finds the first selected track in any group whose b.c equals 1. If reading
        // the selection flag throws, the track counts as not selected.
        k9.e0_2 groupIterator = tracks.a.listIterator(0);
        a5.w_2 currentFormat;
        search: while (true) {
            if (!groupIterator.hasNext()) {
                currentFormat = null;
                break;
            }
            i1_2 group = (i1_2) groupIterator.next();
            if (group.b.c == 1) {
                int length = group.a;
                for (int trackIndex = 0; trackIndex < length; trackIndex++) {
                    boolean selected = false;
                    try {
                        selected = group.e[trackIndex];
                    } catch (Throwable ignored) {}
                    if (selected) {
                        currentFormat = group.a(trackIndex);
                        break search;
                    }
                }
            }
        }
        // Unless ignoreCurrent is set, the current track's score is the bar to beat. A candidate
        // must score strictly higher, so ties keep the current track and the method returns null.
        int bestScore = Integer.MIN_VALUE;
        if (!ignoreCurrent && currentFormat != null) {
            bestScore = scoreAudioFormat(currentFormat, preferMultichannel);
        }
        k9.e0_2 candidateIterator = tracks.a.listIterator(0);
        int bestTrackIndex = -1;
        i1_2 bestGroup = null;
        while (candidateIterator.hasNext()) {
            i1_2 group = (i1_2) candidateIterator.next();
            // Candidates come only from groups whose b.c equals 1 and whose c() is true. If d()
            // throws, the track is still treated as supported.
            if (group.b.c == 1 && group.c()) {
                int length = group.a;
                for (int trackIndex = 0; trackIndex < length; trackIndex++) {
                    boolean supported = true;
                    try {
                        supported = group.d(trackIndex);
                    } catch (Throwable ignored) {}
                    if (supported) {
                        a5.w_2 format = group.a(trackIndex);
                        String mimeType = format.n;
                        // Tracks with a null MIME type are never excluded by excludedMimeTypes.
                        if (mimeType == null || !excludedMimeTypes.contains(mimeType)) {
                            int channelCount = format.F;
                            // An unknown channel count (zero or less) always passes the limit.
                            // Example: with maxChannels 2, a 6-channel track is skipped, but a
                            // track reporting 0 stays.
                            if (maxChannels == null || channelCount <= 0 || channelCount <= maxChannels.intValue()) {
                                int score = scoreAudioFormat(format, preferMultichannel);
                                // Strict comparison, so among equal scores the first track found
                                // wins.
                                if (score > bestScore) {
                                    bestGroup = group;
                                    bestTrackIndex = trackIndex;
                                    bestScore = score;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (bestGroup != null && bestTrackIndex >= 0) {
            // The result names the winning group's b and a one-element list holding its track
            // index.
            return new e1_2(bestGroup.b, CollectionsKt.listOf(bestTrackIndex));
        }
        return null;
    }

    /**
     * With no job, this only clears the field. Cancellation passes no cause.
     */
    public final void cancelLoadJob() {
        Job job = loadJob;
        if (job != null) {
            job.cancel((CancellationException) null);
        }
        loadJob = null;
    }

    public final void setCurrentItem(String itemId) {
        String previousItemId = currentItemId;
        String sessionId = this.playSessionId;
        // When a different item replaces a known one and a session exists, SeriesSync runs on the
        // IO dispatcher for the previous item. Selecting the same id again launches nothing.
        if (previousItemId != null && sessionId != null && !previousItemId.equals(itemId)) {
            CoroutineScope scope = ViewModelKt.getViewModelScope(this);
            BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                    new SeriesSync(previousItemId, 1, sessionId, null));
        }
        currentItemId = itemId;
        Iterator iterator = getEpisodes().iterator();
        Object candidate;
        do {
            if (!iterator.hasNext()) {
                candidate = null;
                break;
            }
            candidate = iterator.next();
        } while (!((EpisodeItem) candidate).id.equals(itemId));
        EpisodeItem episode = (EpisodeItem) candidate;
        // When the id is not in the episode list, title and description keep their old values.
        if (episode != null) {
            String title = episode.title;
            _title.setValue(title);
            String description = episode.description;
            _description.setValue(description);
        }
        // These resets match the ones in preparePlayer, so a manual item switch starts audio
        // fallback fresh.
        lastAudioMime = null;
        lastAudioLanguage = null;
        audioFallbackCount = 0;
        pendingTrackKey = null;
        cancelLoadJob();
        audioOverrideApplied = false;
    }

    public final List getEpisodes() {
        return (List) episodeList.getValue();
    }

    public final String getVideoCodec() {
        return (String) _videoCodec.getValue();
    }

    /**
     * Read from the float holder with g(). preparePlayer writes it with h() after its clamp.
     */
    public final float getPlaybackSpeed() {
        return _playbackSpeed.g();
    }

    public final ExoPlayer getPlayer() {
        return (ExoPlayer) _playerState.getValue();
    }

    /**
     * Publishes metadata first, whether or not a player exists, so the UI updates even when no new
     * player is built.
     */
    public final void preparePlayer(String streamUrl, String title, String description, String posterUrl, String itemId,
            String playSessionId, long startPositionMs, List episodes, String rating, CastCrew crew, String container,
            long runtimeTicks, String videoCodec, String audioCodec, float playbackSpeed, String year, List genres) {
        // Starts as the given id but is replaced by the id of whichever episode the start-index
        // search finds.
        String resolvedItemId = itemId;
        Set hdrTypes = SetsKt.emptySet();
        _title.setValue(title);
        this._description.setValue(description);
        _posterUrl.setValue(posterUrl);
        this.playSessionId = playSessionId;
        _crew.setValue(crew);
        yearState.setValue(year);
        _genres.setValue(genres);
        _rating.setValue(rating);
        _container.setValue(container);
        _totalDuration.h(runtimeTicks);
        _videoCodec.setValue(videoCodec);
        _audioCodec.setValue(audioCodec);
        // Speeds not above 0.1 are stored as 0. The negated test also catches NaN. Example: 0.05
        // becomes 0, while 1.5 is kept.
        if (!(playbackSpeed > 0.1F)) {
            playbackSpeed = 0.0F;
        }
        _playbackSpeed.h(playbackSpeed);
        // Clears the error, the loading flag and all audio-fallback state, as setCurrentItem does,
        // before the player is touched.
        setError(null);
        setLoading(false);
        lastAudioMime = null;
        this.lastAudioLanguage = null;
        audioFallbackCount = 0;
        pendingTrackKey = null;
        cancelLoadJob();
        audioOverrideApplied = false;
        boolean empty = episodes.isEmpty();
        n1_2 episodesState = this.episodeList;
        List emptyList = CollectionsKt.emptyList();
        int startIndex;
        if (!empty) {
            // Startindex über Item-ID, dann Titel, dann Stream-URL ohne Query suchen
            Iterator iterator = episodes.iterator();
            startIndex = 0;
            while (true) {
                if (!iterator.hasNext()) {
                    startIndex = -1;
                    break;
                }
                // A duplicate id or title resolves to the first matching episode.
                if (((EpisodeItem) iterator.next()).id.equals(itemId)) {
                    break;
                }
                startIndex++;
            }
            if (startIndex == -1) {
                Iterator titleIterator = episodes.iterator();
                startIndex = 0;
                while (true) {
                    if (!titleIterator.hasNext()) {
                        startIndex = -1;
                        break;
                    }
                    if (((EpisodeItem) titleIterator.next()).title.equals(title)) {
                        break;
                    }
                    startIndex++;
                }
            }
            if (startIndex == -1) {
                // Both sides are compared after the same substringBefore step with "?". Anything
                // that changes one side must change the other.
                String baseUrl = StringsKt.substringBefore(streamUrl, "?", streamUrl);
                Iterator urlIterator = episodes.iterator();
                startIndex = 0;
                while (true) {
                    if (!urlIterator.hasNext()) {
                        startIndex = -1;
                        break;
                    }
                    String candidateUrl = ((EpisodeItem) urlIterator.next()).streamUrl;
                    if (candidateUrl != null && StringsKt.substringBefore(candidateUrl, "?", candidateUrl).equals(baseUrl)) {
                        break;
                    }
                    startIndex++;
                }
            }
            // With a match, the list is published and the matched episode's id becomes the current
            // id. Without one, the list is cleared and playback falls back to a single item from
            // streamUrl.
            if (startIndex != -1) {
                resolvedItemId = ((EpisodeItem) episodes.get(startIndex)).id;
                episodesState.setValue(episodes);
            } else {
                episodesState.setValue(emptyList);
                startIndex = -1;
            }
        } else {
            episodesState.setValue(emptyList);
            startIndex = -1;
        }
        // Set directly rather than through setCurrentItem, so no SeriesSync report is launched
        // here.
        currentItemId = resolvedItemId;
        // If a player already exists, the call ends here after the state updates, and the existing
        // player keeps its media.
        if (getPlayer() == null) {
            // Each new player starts at the position it is given.
            this.startPositionMs = startPositionMs;
            Application application = getApplication();
            f5.m_2 httpFactory = new f5.m_2(0);
            // Every HTTP request from this player carries this user agent.
            httpFactory.n = "JellyClient2025/1.0";
            httpFactory.l = true;
            t0.l_2 dataSourceFactory = new t0.l_2(application, httpFactory);
            a5.h audioAttributes = new a5.h(3, 3);
            Application settingsContext = getApplication();
            DeviceProbe settings = new DeviceProbe(settingsContext);
            SettingReader dolbyVisionReader = new SettingReader(settings, null, 0);
            EmptyCoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;
            // Reader 0 gives dolbyVisionAllowed and reader 2 gives passthroughEnabled. Both
            // results are cast to Boolean.
            boolean dolbyVisionAllowed = (Boolean) xa.a0_2.y(emptyContext, dolbyVisionReader);
            boolean passthroughEnabled = (Boolean) xa.a0_2.y(emptyContext, new SettingReader(settings, null, 2));
            xa.a0_2.y(emptyContext, new SettingReader(settings, null, 1));
            DisplayManager displayManager = getApplication().getSystemService(DisplayManager.class);
            Display display;
            // Display choice: display 0 if it exists, otherwise the first entry of getDisplays(),
            // otherwise none.
            if (displayManager == null || (display = displayManager.getDisplay(0)) == null) {
                if (displayManager != null) {
                    Display[] displays = displayManager.getDisplays();
                    if (displays != null && displays.length != 0) {
                        display = displays[0];
                    } else {
                        display = null;
                    }
                } else {
                    display = null;
                }
            }
            Display.HdrCapabilities hdrCapabilities;
            if (display != null) {
                // A failing HDR query counts as no HDR support.
                try {
                    hdrCapabilities = display.getHdrCapabilities();
                } catch (Throwable ignored) {
                    hdrCapabilities = null;
                }
            } else {
                hdrCapabilities = null;
            }
            HdrCaps hdrSupport;
            // Without capabilities both flags are false, so Dolby Vision is off regardless of the
            // setting.
            if (hdrCapabilities == null) {
                hdrSupport = new HdrCaps(false, false);
            } else {
                try {
                    // The reported types are copied into a set. If the query throws, hdrTypes
                    // stays empty and both flags become false.
                    int[] supportedHdrTypes = hdrCapabilities.getSupportedHdrTypes();
                    if (supportedHdrTypes != null) {
                        int length = supportedHdrTypes.length;
                        if (length != 0) {
                            if (length != 1) {
                                int capacity = MapsKt.mapCapacity(supportedHdrTypes.length);
                                LinkedHashSet typeSet = new LinkedHashSet<>(capacity);
                                for (int hdrType : supportedHdrTypes) {
                                    typeSet.add(hdrType);
                                }
                                hdrTypes = typeSet;
                            } else {
                                hdrTypes = SetsKt.setOf(supportedHdrTypes[0]);
                            }
                        }
                    }
                } catch (Throwable ignored) {}
                // Konstanten per Reflection, da nicht auf allen API-Stufen vorhanden
                Integer dolbyVisionType = null;
                try {
                    dolbyVisionType = Display.HdrCapabilities.class.getField("HDR_TYPE_DOLBY_VISION").getInt(null);
                } catch (Throwable ignored) {}
                Integer hdr10PlusType = null;
                try {
                    hdr10PlusType = Display.HdrCapabilities.class.getField("HDR_TYPE_HDR10_PLUS").getInt(null);
                } catch (Throwable ignored) {}
                // A flag is true only if its constant could be read and the display lists it.
                boolean dolbyVision = dolbyVisionType != null && hdrTypes.contains(dolbyVisionType);
                boolean hdr10Plus = hdr10PlusType != null && hdrTypes.contains(hdr10PlusType);
                hdrSupport = new HdrCaps(dolbyVision, hdr10Plus);
            }
            boolean dolbyVisionDisabled = Objects.equals(dolbyVisionDisabledItemId, resolvedItemId);
            boolean useDolbyVision;
            // All three must hold: the setting allows it, this item was not marked by
            // retryWithoutDolbyVision, and the display reports Dolby Vision. Example: setting on
            // and display capable, but the item was retried gives false.
            if (dolbyVisionAllowed && !dolbyVisionDisabled && hdrSupport.hasDolbyVision) {
                useDolbyVision = true;
            } else {
                useDolbyVision = false;
            }
            boolean dolbyVisionWithoutHdr10Plus;
            // Passed to both DecoderInfoFilter and PlayerEventHandler, together with
            // useDolbyVision.
            if (useDolbyVision && !hdrSupport.hasHdr10Plus) {
                dolbyVisionWithoutHdr10Plus = true;
            } else {
                dolbyVisionWithoutHdr10Plus = false;
            }
            int extensionRendererMode = passthroughEnabled ? 1 : 2;
            DecoderInfoFilter codecSelector = new DecoderInfoFilter(useDolbyVision, this,
                    dolbyVisionWithoutHdr10Plus);
            Application renderersContext = getApplication();
            d5.v_2 renderersFactory = new d5.v_2(renderersContext);
            renderersFactory.e = codecSelector;
            renderersFactory.b = true;
            renderersFactory.a = extensionRendererMode;
            Application selectorContext = getApplication();
            u5.r_2 trackSelector = new u5.r_2(selectorContext);
            u5.k parameters = trackSelector.f();
            u5.j_2 parametersBuilder = new u5.j_2(parameters);
            // The checks are case-insensitive on the published video codec. Note that "dv" also
            // matches codecs such as "dvhe".
            boolean tenBit = StringsKt.contains(getVideoCodec(), "10", true);
            boolean sdrCodec = !StringsKt.contains(getVideoCodec(), "hdr", true) && !StringsKt.contains(getVideoCodec(), "dv", true);
            // E is true only with Dolby Vision and passthrough both on, and a codec that lacks
            // "10" or names hdr/dv. Example: "hevc main10" has "10" but no hdr/dv, so E stays
            // false.
            parametersBuilder.E = useDolbyVision && passthroughEnabled && (!tenBit || !sdrCodec);
            // n is 6 without passthrough and Integer.MAX_VALUE with it.
            if (!passthroughEnabled) {
                parametersBuilder.n = 6;
            } else {
                parametersBuilder.n = Integer.MAX_VALUE;
            }
            parametersBuilder.v = !passthroughEnabled && useDolbyVision;
            parametersBuilder.l = g1_2.e(new String[]{"de"});
            // The first six entries follow the same order as the codec ranks in scoreAudioFormat;
            // the last three do not.
            parametersBuilder.p = k9.g0_2.l(new String[]{"audio/eac3-joc", "audio/eac3", "audio/ac3", "audio/mp4a-latm",
                    "audio/opus", "audio/flac", "audio/vnd.dts", "audio/vnd.dts.hd", "audio/true-hd"});
            // The parameters are applied to the track selector before the player that uses it is
            // built.
            trackSelector.j(new u5.k(parametersBuilder));
            HashMap targetBufferBytes = new HashMap<>();
            targetBufferBytes.put(i5.k.c.a, 144179200);
            h5.g_2.a(1000, 0, "bufferForPlaybackMs", "0");
            h5.g_2.a(2500, 0, "bufferForPlaybackAfterRebufferMs", "0");
            h5.g_2.a(15000, 1000, "minBufferMs", "bufferForPlaybackMs");
            h5.g_2.a(15000, 2500, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
            h5.g_2.a(50000, 15000, "maxBufferMs", "minBufferMs");
            v5.e_2 allocator = new v5.e_2();
            // Built from the allocator, the four numbers and the byte map above. The map has one
            // entry.
            h5.g_2 loadControl = new h5.g_2(allocator, 15000, 15000, 2500, 2500, true, targetBufferBytes);
            Application playerContext = getApplication();
            h5.m_2 playerBuilder = new h5.m_2(playerContext, renderersFactory);
            // Each builder field is assigned while D is still false. D becomes true only once
            // every field is set, right before the player is constructed.
            oa.a_2.b0(!playerBuilder.D);
            playerBuilder.e = new b5.e_2(2, trackSelector);
            oa.a_2.b0(!playerBuilder.D);
            playerBuilder.j = audioAttributes;
            playerBuilder.k = true;
            oa.a_2.b0(!playerBuilder.D);
            playerBuilder.n = true;
            oa.a_2.b0(!playerBuilder.D);
            playerBuilder.f = new b5.e_2(1, loadControl);
            oa.a_2.b0(!playerBuilder.D);
            playerBuilder.l = 2;
            playerBuilder.m = true;
            oa.a_2.b0(!playerBuilder.D);
            playerBuilder.t = 30000L;
            oa.a_2.b0(!playerBuilder.D);
            playerBuilder.s = 30000L;
            z5.l_2 extractorsFactory = new z5.l_2();
            // Media sources use the HTTP data source factory and the extractors factory built
            // above.
            r5.p_2 mediaSourceFactory = new r5.p_2(dataSourceFactory, extractorsFactory);
            oa.a_2.b0(!playerBuilder.D);
            playerBuilder.d = new b5.e_2(3, mediaSourceFactory);
            oa.a_2.b0(!playerBuilder.D);
            oa.a_2.b0(!playerBuilder.D);
            playerBuilder.D = true;
            h5.c0_2 player = new h5.c0_2(playerBuilder);
            boolean noEpisodes = getEpisodes().isEmpty();
            String defaultMimeType = "video/x-unknown";
            // A playlist is built only when an episode matched, because an unmatched search has
            // already cleared the published list.
            if (!noEpisodes && startIndex != -1) {
                List episodeItems = getEpisodes();
                int capacity = CollectionsKt.collectionSizeOrDefault(episodeItems, 10);
                ArrayList mediaItems = new ArrayList<>(capacity);
                // Episodes with a null streamUrl get a media item with no URI and no local
                // configuration. A URL containing "m3u8", in any case, is marked as HLS. Example:
                // ".../master.M3U8?x=1" becomes "application/x-mpegURL".
                for (EpisodeItem episode : (Iterable<EpisodeItem>) episodeItems) {
                    a5.z_2 clipping = new a5.z_2();
                    new k1_2();
                    List streamKeys = Collections.EMPTY_LIST;
                    w0 noSubtitles = w0.n;
                    a5.c0_2 liveConfiguration = new a5.c0_2();
                    a5.f0_2 requestMetadata = a5.f0_2.a;
                    String episodeUrl = episode.streamUrl;
                    Uri uri;
                    if (episodeUrl == null) {
                        uri = null;
                    } else {
                        uri = Uri.parse(episodeUrl);
                    }
                    String episodeId = episode.id;
                    a5.j0_2 metadataBuilder = new a5.j0_2();
                    metadataBuilder.a = episode.title;
                    metadataBuilder.e = episode.description;
                    a5.k0_2 metadata = new a5.k0_2(metadataBuilder);
                    String mimeType = episodeUrl != null && StringsKt.contains(episodeUrl, "m3u8", true) ? "application/x-mpegURL" : "video/x-unknown";
                    a5.e0_2 localConfiguration = null;
                    if (uri != null) {
                        localConfiguration = new a5.e0_2(uri, mimeType, null, streamKeys, noSubtitles, -9223372036854775807L);
                    }
                    mediaItems.add(new a5.h0_2(episodeId, new a5.b0_2(clipping), localConfiguration,
                            new a5.d0_2(liveConfiguration), metadata, requestMetadata));
                }
                // The full list goes to H, then A receives the matched index and the stored start
                // position.
                player.H(mediaItems);
                player.A(startIndex, this.startPositionMs, false);
            } else {
                a5.z_2 clipping = new a5.z_2();
                new k1_2();
                List streamKeys = Collections.EMPTY_LIST;
                w0 noSubtitles = w0.n;
                a5.c0_2 liveConfiguration = new a5.c0_2();
                a5.f0_2 requestMetadata = a5.f0_2.a;
                Uri uri = Uri.parse(streamUrl);
                String mimeType = StringsKt.contains(streamUrl, "m3u8", true) ? "application/x-mpegURL" : defaultMimeType;
                a5.e0_2 localConfiguration = uri != null
                        ? new a5.e0_2(uri, mimeType, null, streamKeys, noSubtitles, -9223372036854775807L) : null;
                // The single item uses the resolved id and the default metadata constant, not the
                // title given to this method.
                a5.h0_2 mediaItem = new a5.h0_2(resolvedItemId, new a5.b0_2(clipping), localConfiguration,
                        new a5.d0_2(liveConfiguration), a5.k0_2.B, requestMetadata);
                player.H(k9.g0_2.o(mediaItem));
                player.A(0, this.startPositionMs, false);
            }
            player.p0(playWhenReady);
            player.k0();
            // Two listeners are attached: PlaybackListener on the analytics collector, and
            // PlayerEventHandler on the player with the clamped speed, both Dolby Vision flags and
            // the track selector.
            PlaybackListener analyticsListener = new PlaybackListener(this, player);
            i5.f_2 analyticsCollector = player.B;
            analyticsCollector.o.a(analyticsListener);
            PlayerEventHandler playbackListener = new PlayerEventHandler(this, player, playbackSpeed, useDolbyVision,
                    dolbyVisionWithoutHdr10Plus, trackSelector);
            player.v.a(playbackListener);
            // The player is published only after it is configured and its listeners are attached.
            _playerState.setValue(player);
            // Ids starting with "trailer_" skip PlaybackTask. For example, "trailer_42" never
            // launches it.
            if (!StringsKt.startsWith(resolvedItemId, "trailer_", false)) {
                BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        new PlaybackTask(this, null, 22));
            }
        }
    }

    /**
     * Meldet den Fortschritt an den Server und gibt den Player frei.
     */
    public final void releasePlayer() {
        // These resets run even when there is no player.
        cancelLoadJob();
        audioOverrideApplied = false;
        ExoPlayer player = getPlayer();
        if (player != null) {
            h5.c0_2 playerImpl = (h5.c0_2) player;
            // Position, item and session are read before the teardown below resets the playback
            // state. Example: 90,000 from U() becomes 900,000,000.
            long positionTicks = playerImpl.U() * 10000L;
            String itemId = currentItemId;
            String sessionId = this.playSessionId;
            playerImpl.y0();
            playerImpl.t0(null);
            Object emptyCueGroup = c5.c_2.b;
            w0 noCues = w0.n;
            long positionUs = playerImpl.y0.s;
            playerImpl.o0 = new c5.c_2(noCues);
            // No report is sent during a retry or when the id or session is null. NonCancellable
            // in the context keeps this job from being a child of viewModelScope, so cancelling
            // that scope, as when the ViewModel is cleared, does not stop the report.
            if (!isSwitchingItem && itemId != null && sessionId != null) {
                CoroutineScope scope = ViewModelKt.getViewModelScope(this);
                CoroutineDispatcher ioDispatcher = Dispatchers.getIO();
                NonCancellable nonCancellable = NonCancellable.INSTANCE;
                BuildersKt.launch(scope, ioDispatcher.plus(nonCancellable), CoroutineStart.DEFAULT,
                        new ProgressReportTask(sessionId, itemId, positionTicks, null, 0));
            }
            StringBuilder builder = new StringBuilder("Release ")
                    .append(Integer.toHexString(System.identityHashCode(playerImpl))).append(" [AndroidXMedia3/1.9.2] [")
                    .append(d5.m0_2.a_3).append("] [");
            HashSet registeredModules = a5.i0_2.a;
            String modules;
            // The module string is read while holding the lock on a5.i0_2.class.
            synchronized (a5.i0_2.class) {
                modules = a5.i0_2.b;
            }
            d5.a_2.k(builder.append(modules).append("]").toString());
            playerImpl.y0();
            playerImpl.H.j(false);
            playerImpl.I.c(false);
            playerImpl.J.c(false);
            h5.b0_2 diagnostics = playerImpl.N;
            if (diagnostics != null && Build.VERSION.SDK_INT >= 34) {
                h5.b0_2.a(diagnostics);
            }
            d5.e0_2 listenerHolder = playerImpl.M;
            ((d5.i0_2) listenerHolder.g).a.removeCallbacksAndMessages(null);
            ((h5.c0_2) listenerHolder.b).l0((d5.z_2) listenerHolder.c);
            h5.i0_2 internalPlayer = playerImpl.u;
            boolean released;
            // The release message is sent and waited on only when S is still false and the thread
            // from s is alive; otherwise released counts as true. A failed wait sends event 10 to
            // the listeners.
            if (!internalPlayer.S && internalPlayer.s.getThread().isAlive()) {
                internalPlayer.S = true;
                d5.g0_2 clock = internalPlayer.y;
                d5.f_2 condition = new d5.f_2(clock);
                internalPlayer.q.a(7, condition).b();
                released = condition.b(internalPlayer.D);
            } else {
                released = true;
            }
            if (!released) {
                playerImpl.v.e(10, new g4.b_2(10));
            }
            playerImpl.v.d();
            playerImpl.s.a.removeCallbacksAndMessages(null);
            v5.d_2 bandwidthMeter = playerImpl.D;
            i5.f_2 analyticsCollector = playerImpl.B;
            CopyOnWriteArrayList eventListeners = ((v5.g_2) bandwidthMeter).c.a;
            // Removing entries while looping is allowed because CopyOnWriteArrayList iterates over
            // a snapshot. Only entries whose b is this player's analytics collector are marked and
            // removed.
            for (v5.c_2 listener : (CopyOnWriteArrayList<v5.c_2>) eventListeners) {
                if (listener.b == analyticsCollector) {
                    listener.c = true;
                    eventListeners.remove(listener);
                }
            }
            d1_2 playbackInfo = playerImpl.y0;
            if (playbackInfo.p) {
                playerImpl.y0 = playbackInfo.a();
            }
            d1_2 idleInfo = h5.c0_2.g0(playerImpl.y0, 1);
            playerImpl.y0 = idleInfo;
            d1_2 resetInfo = idleInfo.c(idleInfo.b);
            playerImpl.y0 = resetInfo;
            resetInfo.q = resetInfo.s;
            playerImpl.y0.r = 0L;
            i5.f_2 collector = playerImpl.B;
            d5.i0_2 collectorHandler = collector.q;
            collectorHandler.c(new androidx.lifecycle.c0_2(11, collector));
            playerImpl.m0();
            // A surface stored in f0 is released and cleared, so it is not released twice.
            Surface ownedSurface = playerImpl.f0;
            if (ownedSurface != null) {
                ownedSurface.release();
                playerImpl.f0 = null;
            }
            playerImpl.o0 = c5.c_2.c;
            playerImpl.s0 = true;
        }
        // Always cleared, so getPlayer() returns null and the next preparePlayer builds a new
        // player.
        _playerState.setValue(null);
    }

    public final void setControlsVisible(boolean visible) {
        _controlsVisible.setValue(visible);
    }

    /**
     * Passing null clears the error. preparePlayer does this at the start of every call.
     */
    public final void setError(String message) {
        _errorMessage.setValue(message);
    }

    /**
     * preparePlayer resets this to false on every call.
     */
    public final void setLoading(boolean on) {
        _isLoading.setValue(on);
    }
}
