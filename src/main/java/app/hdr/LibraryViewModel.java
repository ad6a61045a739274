/*
 * Gathers the library screen's state as pairs of a mutable StateHolder and a ReadOnlyState view
 * over it. Content holders start at LoadState.INITIAL, and message and query holders start at
 * null. The public load, refresh, toggle and mark methods each launch one task in the view-model
 * scope with this view model as an argument, then return at once. Static getters hand out the
 * mutable holders themselves. The constructor builds five paged provider streams through
 * searchTitles. clearAllStates puts a fixed subset of holders back to their starting values.
 */
package app.hdr;

import android.util.Log;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.loaders.SeriesLoadTask;

import com.example.jellyclient2025.api.BackendApi;
import com.example.jellyclient2025.api.BackendRetrofitClient;

import flow.ReadOnlyState;
import flow.SharedStream;
import flow.StateFlows;
import flow.StateHolder;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import paging.Pager;
import paging.PagingCache;
import paging.PagingConfig;
import paging.PagingSourceFactory;

import retrofit2.HttpException;

import state.LoadState;

import tasks.ItemTask;
import tasks.SourceLambda;

import ui.WatchlistTask;

public final class LibraryViewModel extends ViewModel {
    /**
     * Taken once from the shared Retrofit client singleton when the view model is created.
     */
    public final BackendApi api = BackendRetrofitClient.INSTANCE.getApi();
    public final StateHolder loading = StateFlows.mutableState(Boolean.FALSE);
    public final ReadOnlyState loadingFlow = new ReadOnlyState(loading);
    public final StateHolder movies;
    public final ReadOnlyState moviesFlow;
    public final StateHolder shows;
    public final ReadOnlyState showsFlow;
    public final StateHolder music;
    public final ReadOnlyState musicFlow;
    public final StateHolder books;
    public final ReadOnlyState booksFlow;
    public final StateHolder games;
    public final ReadOnlyState gamesFlow;
    public final StateHolder favorites;
    public final ReadOnlyState favoritesFlow;
    public final StateHolder recent;
    public final ReadOnlyState recentFlow;
    public final StateHolder watched;
    public final ReadOnlyState watchedFlow;
    public final StateHolder unwatched;
    public final ReadOnlyState unwatchedFlow;
    public final StateHolder trailers;
    public final ReadOnlyState trailersFlow;
    /**
     * Unlike its neighbours, playlists has no read-only view, so outside code reaches it only
     * through getPlaylists.
     */
    public final StateHolder playlists;
    public final StateHolder collections;
    public final ReadOnlyState collectionsFlow;
    public final StateHolder errorMessage;
    public final ReadOnlyState errorMessageFlow;
    public final StateHolder loadingMore;
    public final ReadOnlyState loadingMoreFlow;
    public final StateHolder ratings;
    public final ReadOnlyState ratingsFlow;
    public final StateHolder people;
    public final ReadOnlyState peopleFlow;
    public final StateHolder studios;
    public final ReadOnlyState studiosFlow;
    public final StateHolder genres;
    public final ReadOnlyState genresFlow;
    public final StateHolder albums;
    public final ReadOnlyState albumsFlow;
    /**
     * One paged stream per provider, each built by searchTitles in the constructor and cached in
     * the view-model scope for as long as that scope lives.
     */
    public final SharedStream providerNetflix;
    public final SharedStream providerDisney;
    public final SharedStream providerAmazon;
    public final SharedStream providerApple;
    public final SharedStream providerSky;
    public final StateHolder searchResults;
    public final ReadOnlyState searchResultsFlow;
    public final StateHolder searchError;
    public final ReadOnlyState searchErrorFlow;
    /**
     * Holds a LoadState rather than a Boolean, unlike loading, and has no read-only view, so it is
     * reachable only through getSearchLoading.
     */
    public final StateHolder searchLoading;
    public final StateHolder searchQuery;
    public final ReadOnlyState searchQueryFlow;
    public final StateHolder filterQuery;
    public final ReadOnlyState filterQueryFlow;
    public final StateHolder sortOrder;
    public final ReadOnlyState sortOrderFlow;
    public final StateHolder resume = StateFlows.mutableState(LoadState.INITIAL);
    public final StateHolder nextUp = StateFlows.mutableState(LoadState.INITIAL);
    /**
     * Starts at null rather than LoadState.INITIAL, so collectors must handle null before the
     * first details load; clearAllStates leaves this holder and extrasResult untouched.
     */
    public final StateHolder detailsResult = StateFlows.mutableState(null);
    public final StateHolder extrasResult = StateFlows.mutableState(null);

    public LibraryViewModel() {
        // Every content holder below starts from this one constant, so an unopened screen sees
        // INITIAL in each of them until a value is written.
        LoadState loadState = LoadState.INITIAL;

        this.movies = StateFlows.mutableState(loadState);
        this.moviesFlow = new ReadOnlyState(this.movies);
        this.shows = StateFlows.mutableState(loadState);
        this.showsFlow = new ReadOnlyState(this.shows);
        this.music = StateFlows.mutableState(loadState);
        this.musicFlow = new ReadOnlyState(this.music);
        this.books = StateFlows.mutableState(loadState);
        this.booksFlow = new ReadOnlyState(this.books);
        this.games = StateFlows.mutableState(loadState);
        this.gamesFlow = new ReadOnlyState(this.games);
        this.favorites = StateFlows.mutableState(loadState);
        this.favoritesFlow = new ReadOnlyState(this.favorites);
        this.recent = StateFlows.mutableState(loadState);
        this.recentFlow = new ReadOnlyState(this.recent);
        this.watched = StateFlows.mutableState(loadState);
        this.watchedFlow = new ReadOnlyState(this.watched);
        this.unwatched = StateFlows.mutableState(loadState);
        this.unwatchedFlow = new ReadOnlyState(this.unwatched);
        this.trailers = StateFlows.mutableState(loadState);
        this.trailersFlow = new ReadOnlyState(this.trailers);
        this.playlists = StateFlows.mutableState(loadState);
        this.collections = StateFlows.mutableState(loadState);
        this.collectionsFlow = new ReadOnlyState(this.collections);
        // Null means no error; searchError, searchQuery and filterQuery follow the same
        // convention.
        this.errorMessage = StateFlows.mutableState(null);
        this.errorMessageFlow = new ReadOnlyState(this.errorMessage);
        this.loadingMore = StateFlows.mutableState(loadState);
        this.loadingMoreFlow = new ReadOnlyState(this.loadingMore);
        this.ratings = StateFlows.mutableState(loadState);
        this.ratingsFlow = new ReadOnlyState(this.ratings);
        this.people = StateFlows.mutableState(loadState);
        this.peopleFlow = new ReadOnlyState(this.people);
        this.studios = StateFlows.mutableState(loadState);
        this.studiosFlow = new ReadOnlyState(this.studios);
        this.genres = StateFlows.mutableState(loadState);
        this.genresFlow = new ReadOnlyState(this.genres);
        this.albums = StateFlows.mutableState(loadState);
        this.albumsFlow = new ReadOnlyState(this.albums);
        // The provider text goes to the source factory as one string, commas included, so
        // "Amazon,Prime,MGM" gives a single pager rather than three.
        this.providerNetflix = searchTitles("Netflix");
        this.providerDisney = searchTitles("Disney");
        this.providerAmazon = searchTitles("Amazon,Prime,MGM");
        this.providerApple = searchTitles("Apple");
        this.providerSky = searchTitles("Sky,Wow");
        this.searchResults = StateFlows.mutableState(loadState);
        this.searchResultsFlow = new ReadOnlyState(this.searchResults);

        StateFlows.mutableState(loadState);
        StateFlows.mutableState(loadState);
        StateFlows.mutableState(loadState);
        this.searchError = StateFlows.mutableState(null);
        this.searchErrorFlow = new ReadOnlyState(this.searchError);
        this.searchLoading = StateFlows.mutableState(loadState);
        // Starts at null rather than an empty string, and clearAllStates returns it to null.
        this.searchQuery = StateFlows.mutableState(null);
        this.searchQueryFlow = new ReadOnlyState(this.searchQuery);
        this.filterQuery = StateFlows.mutableState(null);
        this.filterQueryFlow = new ReadOnlyState(this.filterQuery);
        // sortOrder is seeded with a LoadState like the content holders, not with a dedicated sort
        // value.
        this.sortOrder = StateFlows.mutableState(loadState);
        this.sortOrderFlow = new ReadOnlyState(this.sortOrder);
    }

    /**
     * Each static accessor returns the mutable holder, not its read-only view, so a value set
     * through the result is what every collector of the matching Flow field sees.
     */
    public static final StateHolder getSearchResults(LibraryViewModel libraryViewModel) {
        return libraryViewModel.searchResults;
    }

    public static final StateHolder getSearchLoading(LibraryViewModel libraryViewModel) {
        return libraryViewModel.searchLoading;
    }

    public static final StateHolder getShows(LibraryViewModel libraryViewModel) {
        return libraryViewModel.shows;
    }

    public static final StateHolder getPlaylists(LibraryViewModel libraryViewModel) {
        return libraryViewModel.playlists;
    }

    public static final StateHolder getRecent(LibraryViewModel libraryViewModel) {
        return libraryViewModel.recent;
    }

    public static final StateHolder getFavorites(LibraryViewModel libraryViewModel) {
        return libraryViewModel.favorites;
    }

    public static final StateHolder getLoadingMore(LibraryViewModel libraryViewModel) {
        return libraryViewModel.loadingMore;
    }

    public static final StateHolder getRatings(LibraryViewModel libraryViewModel) {
        return libraryViewModel.ratings;
    }

    public static final StateHolder getPeople(LibraryViewModel libraryViewModel) {
        return libraryViewModel.people;
    }

    public static final StateHolder getGenres(LibraryViewModel libraryViewModel) {
        return libraryViewModel.genres;
    }

    public static final StateHolder getStudios(LibraryViewModel libraryViewModel) {
        return libraryViewModel.studios;
    }

    public static final StateHolder getAlbums(LibraryViewModel libraryViewModel) {
        return libraryViewModel.albums;
    }

    public static final StateHolder getCollections(LibraryViewModel libraryViewModel) {
        return libraryViewModel.collections;
    }

    public static final StateHolder getMusic(LibraryViewModel libraryViewModel) {
        return libraryViewModel.music;
    }

    public static final StateHolder getUnwatched(LibraryViewModel libraryViewModel) {
        return libraryViewModel.unwatched;
    }

    public static final StateHolder getSortOrder(LibraryViewModel libraryViewModel) {
        return libraryViewModel.sortOrder;
    }

    public static final StateHolder getBooks(LibraryViewModel libraryViewModel) {
        return libraryViewModel.books;
    }

    public static final StateHolder getWatched(LibraryViewModel libraryViewModel) {
        return libraryViewModel.watched;
    }

    public static final StateHolder getGames(LibraryViewModel libraryViewModel) {
        return libraryViewModel.games;
    }

    /**
     * Each call builds a fresh Pager whose sources come from a SourceLambda bound to this view
     * model and the provider string. The resulting flow is cached in the view-model scope, so a
     * second call for the same provider yields a separate stream with its own pages.
     */
    public final SharedStream searchTitles(String provider) {
        PagingConfig config = new PagingConfig(20, 56, false);
        SourceLambda sourceFactory = new SourceLambda(16, this, provider);
        return PagingCache.cachedIn(new Pager(new PagingSourceFactory(sourceFactory, null, 0), config).flow, ViewModelKt.getViewModelScope(this));
    }

    /**
     * The four user loaders differ only in the last number handed to UserLoadTask: 1 here, 8 for
     * favorites, 2 for resume and 3 for next-up.
     */
    public final void loadUserItems(String userId) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new UserLoadTask(this, userId, null, 1));
    }

    /**
     * Every call launches a new coroutine and nothing deduplicates them, so two quick calls run
     * two loads side by side in the same scope.
     */
    public final void loadUserFavorites(String userId) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new UserLoadTask(this, userId, null, 8));
    }

    public final void refreshResume(String userId) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new UserLoadTask(this, userId, null, 2));
    }

    /**
     * Nothing is checked here; a null or empty userId reaches the task as given.
     */
    public final void refreshNextUp(String userId) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new UserLoadTask(this, userId, null, 3));
    }

    /**
     * Loads the TMDB details of a series or film into detailsResult and where it streams into
     * extrasResult.
     */
    public final void loadTmdbDetails(boolean series, String tmdbId) {
        // SeriesLoadTask takes the id first and the series flag third, the reverse of this
        // method's parameter order.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new SeriesLoadTask(tmdbId, null, series, this, 3));
    }

    public final void toggleWatchlist(boolean added, String tmdbId) {
        // Only launches and returns; nothing is checked or changed on the view model before the
        // task starts.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new WatchlistTask(this, tmdbId, added, null));
    }

    public final void setItemWatched(String userId, String itemId, boolean isWatched) {
        // ItemTask receives the item id and flag before the user id, an order that differs from
        // this method's parameters.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new ItemTask(this, itemId, isWatched, userId, null, 3));
    }

    /**
     * Resets only the holders written below: watched, unwatched, loadingMore, searchLoading,
     * searchResults, movies, shows, playlists, recent, ratings, people, genres, studios, albums
     * and sortOrder go back to INITIAL, and the three text holders go back to null. Music, books,
     * games, favorites, trailers, collections, loading, filterQuery, resume, nextUp,
     * detailsResult, extrasResult and the provider streams keep their current values.
     */
    public final void clearAllStates() {
        LoadState loadState = LoadState.INITIAL;

        StateHolder watchedState = this.watched;
        watchedState.updateState(null, loadState);
        StateHolder unwatchedState = this.unwatched;
        unwatchedState.updateState(null, loadState);
        StateHolder loadingMoreState = this.loadingMore;
        loadingMoreState.updateState(null, loadState);
        StateHolder searchLoadingState = this.searchLoading;
        searchLoadingState.updateState(null, loadState);
        StateHolder searchResultsState = this.searchResults;
        searchResultsState.updateState(null, loadState);
        StateHolder moviesState = this.movies;
        moviesState.updateState(null, loadState);
        StateHolder showsState = this.shows;
        showsState.updateState(null, loadState);
        StateHolder playlistsState = this.playlists;
        playlistsState.updateState(null, loadState);
        StateHolder recentState = this.recent;
        recentState.updateState(null, loadState);
        StateHolder ratingsState = this.ratings;
        ratingsState.updateState(null, loadState);
        StateHolder peopleState = this.people;
        peopleState.updateState(null, loadState);
        StateHolder genresState = this.genres;
        genresState.updateState(null, loadState);
        StateHolder studiosState = this.studios;
        studiosState.updateState(null, loadState);
        StateHolder albumsState = this.albums;
        albumsState.updateState(null, loadState);

        // The text holders are set directly with setValue, which returns each to the null it
        // started with.
        this.errorMessage.setValue(null);
        this.searchError.setValue(null);
        this.searchQuery.setValue(null);
        StateHolder sortOrderState = this.sortOrder;
        sortOrderState.updateState(null, loadState);
    }

    /**
     * Only an HttpException with status 401 is logged. Every other exception, including other HTTP
     * codes, passes without a trace.
     */
    public static final void logAuthError(LibraryViewModel viewModel, Exception exception) {
        if (exception instanceof HttpException) {
            if (((HttpException) exception).code() == 401) {
                // Logged at error level under tag AUTH, and no holder on the view model changes as
                // a result.
                Log.e("AUTH", "Sitzung abgelaufen oder Token ungültig (401)");
            }
        }
    }
}
