// Stand-in for the media server and the app's backend: one small HTTP server on 127.0.0.1 that answers every call of
// JellyfinApi and BackendApi from the in-memory state in ServerState, which its calls change.
package server

import com.example.jellyclient2025.api.AuthResponse
import com.example.jellyclient2025.api.AvailabilityResponse
import com.example.jellyclient2025.api.BackendRetrofitClient
import com.example.jellyclient2025.api.JellyfinItemDetailFull
import com.example.jellyclient2025.api.LoginRequest
import com.example.jellyclient2025.api.PlaybackReport
import com.example.jellyclient2025.api.SeriesFullDetailsResponse
import com.example.jellyclient2025.api.UpdateInfo
import com.example.jellyclient2025.api.UserData
import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Collections

/** What the server knows; tests may read it and set [down] or the newest version. */
class ServerState {
    @JvmField val passwords = mutableMapOf("anna" to "geheim")
    @JvmField val userIds = mutableMapOf("anna" to "user-1")
    @JvmField val items = mutableListOf<JellyfinItemDetailFull>()
    @JvmField val played = mutableSetOf<String>()
    @JvmField val favorites = mutableSetOf("movie-1")
    @JvmField val featured = mutableSetOf("movie-2", "series-1")
    @JvmField val watchlist = mutableSetOf<String>()
    @JvmField val positions = mutableMapOf<String, Long>()
    @JvmField val availability = mutableMapOf("1399" to listOf("Netflix", "Sky"))
    @JvmField val catalogs = mutableMapOf("Netflix" to 45, "Disney" to 3, "Amazon" to 2, "Prime" to 2, "MGM" to 1, "Apple" to 1, "Sky" to 2, "Wow" to 1)
    @JvmField val reports: MutableList<String> = Collections.synchronizedList(mutableListOf())
    @JvmField var latestVersion = "99.0"
    @JvmField var apk = ByteArray(2048) { it.toByte() }
    @JvmField var down = false

    init {
        fun add(id: String, name: String, type: String, parent: String? = null, tmdb: String? = null) {
            val series = if (parent == null) null else "series-1"
            items += JellyfinItemDetailFull(id, name, type, series, parent, tmdb)
        }
        add("movie-1", "Erster Film", "Movie", tmdb = "603")
        add("movie-2", "Zweiter Film", "Movie", tmdb = "604")
        add("series-1", "Die Serie", "Series", tmdb = "1399")
        add("season-1", "Staffel 1", "Season", "series-1")
        add("season-2", "Staffel 2", "Season", "series-1")
        add("episode-1", "Pilot", "Episode", "season-1")
        add("episode-2", "Zweite Folge", "Episode", "season-1")
        add("episode-3", "Neuanfang", "Episode", "season-2")
        add("track-1", "Erstes Lied", "Audio")
        add("track-2", "Zweites Lied", "Audio")
        add("album-1", "Das Album", "MusicAlbum")
        add("book-1", "Das Buch", "Book")
        add("game-1", "Das Spiel", "Game")
        add("boxset-1", "Die Sammlung", "BoxSet")
        add("playlist-1", "Die Liste", "Playlist")
    }

    fun item(id: String) = items.first { it.id == id }

    fun forUser(userId: String, item: JellyfinItemDetailFull): JellyfinItemDetailFull {
        val key = userId + ":" + item.id
        val position = positions[key] ?: 0L
        // Any saved position above zero counts as 50 percent whatever the runtime, unlike a
        // Jellyfin server, which works out the played percentage from the position and the item's
        // runtime.
        val percentage = if (key in played) 100.0 else if (position > 0) 50.0 else 0.0
        return item.copy(userData = UserData(percentage, key in played, item.id in favorites))
    }
}

class StandInServer private constructor(@JvmField val state: ServerState) : AutoCloseable {
    private val gson = Gson()
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    @JvmField val url: String

    init {
        http.createContext("/") { exchange -> answer(exchange) }
        http.start()
        url = "http://127.0.0.1:" + http.address.port + "/"
    }

    override fun close() = http.stop(0)

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/').split('/')
        val query = (exchange.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val body = String(exchange.requestBody.readBytes())
        val (status, result) = try {
            synchronized(state) { route(exchange.requestMethod, path, query, body) }
        } catch (e: NoSuchElementException) {
            404 to null
        }
        val bytes = if (result is ByteArray) result else if (result == null || result == Unit) ByteArray(0) else gson.toJson(result).toByteArray()
        exchange.responseHeaders.add("Content-Type", if (result is ByteArray) "application/octet-stream" else "application/json")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(method: String, path: List<String>, query: Map<String, String>, body: String): Pair<Int, Any?> {
        val items = state.items
        if (state.down) return 503 to null
        if (path == listOf("Users", "AuthenticateByName")) {
            val login = gson.fromJson(body, LoginRequest::class.java)
            if (state.passwords[login.username] != login.password) return 401 to null
            // The token here is always token- plus the user name, and no later route checks it,
            // while a Jellyfin server issues a random access token and rejects calls without a
            // valid one.
            return 200 to AuthResponse("token-" + login.username, state.userIds.getValue(login.username))
        }
        if (path[0] == "Users") {
            val user = path[1]
            if (user !in state.userIds.values) return 401 to null
            val library = items.filter { it.parentId == null }.map { state.forUser(user, it) }
            return when {
                path.size == 3 && path[2] == "Items" -> 200 to library
                path[2] == "FavoriteItems" -> 200 to library.filter { it.id in state.favorites }
                // Resume keeps list order here, whereas a Jellyfin server sorts resumable items by
                // when they were last played.
                path[3] == "Resume" -> 200 to items.filter { (state.positions[user + ":" + it.id] ?: 0L) > 0 }
                    .map { state.forUser(user, it) }.filter { !it.userData!!.played }
                path[2] == "PlayedItems" -> {
                    val key = user + ":" + state.item(path[3]).id
                    if (method == "DELETE") state.played.remove(key) else state.played.add(key)
                    200 to Unit
                }
                path.size == 5 && path[4] == "Position" -> {
                    state.positions[user + ":" + state.item(path[3]).id] = query.getValue("ticks").toLong()
                    200 to Unit
                }
                else -> 200 to state.forUser(user, state.item(path[3]))
            }
        }
        // NextUp here gives each series' first unplayed episode in list order, while a Jellyfin
        // server gives the episode after the last one watched.
        return when (path[0]) {
            "Shows" -> when (path.last()) {
                "NextUp" -> 200 to items.filter { it.type == "Episode" }.map { state.forUser(query.getValue("userId"), it) }
                    .filter { !it.userData!!.played }.distinctBy { it.seriesId }
                "Seasons" -> 200 to items.filter { it.parentId == path[1] }
                else -> 200 to items.filter { it.seriesId == path[1] && it.type == "Episode" && (query["seasonId"] ?: it.parentId) == it.parentId }
            }
            "tmdb" -> if (path.size == 3) 200 to AvailabilityResponse(state.availability[path[1]] ?: emptyList()) else {
                val title = items.first { it.tmdbId == path[1] && (it.type == "Series") == (query["series"] == "true") }
                200 to SeriesFullDetailsResponse(path[1], title.name)
            }
            "watchlist" -> {
                if (method == "DELETE") state.watchlist.remove(path[1]) else state.watchlist.add(path[1])
                200 to Unit
            }
            "catalog" -> {
                val titles = query.getValue("providers").split(',').flatMap { provider ->
                    (1..(state.catalogs[provider] ?: 0)).map { JellyfinItemDetailFull("$provider-$it", "$provider Titel $it", "Movie") }
                }
                200 to titles.drop(query.getValue("startIndex").toInt()).take(query.getValue("limit").toInt())
            }
            "tracks" -> 200 to items.filter { it.type == "Audio" }
            "explore" -> 200 to items.filter { it.type == "Movie" || it.type == "Series" }
            "featured" -> 200 to items.filter { it.id in state.featured }
            "search" -> {
                val types = query["categories"]?.split(',')
                200 to items.filter { it.name!!.contains(query.getValue("q"), true) && (types == null || it.type in types) }
            }
            "update" -> 200 to UpdateInfo(state.latestVersion, url + "app.apk")
            "app.apk" -> 200 to state.apk
            "Sessions" -> {
                val report = gson.fromJson(body, PlaybackReport::class.java)
                val kind = if (path.size == 2) "start" else path[2].lowercase()
                state.reports += kind + ":" + report.itemId + ":" + report.playSessionId + ":" + report.positionTicks
                200 to Unit
            }
            else -> 404 to null
        }
    }

    companion object {
        /** Starts the server on a free port of this machine and points the app's API client at it. */
        @JvmStatic
        fun start(): StandInServer = StandInServer(ServerState()).also { BackendRetrofitClient.baseUrl = it.url }
    }
}
