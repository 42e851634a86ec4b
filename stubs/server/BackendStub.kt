// Stand-in for the app's backend (https://<host>/beta/*.php): an HTTPS server on localhost with its own in-memory store and catalogue.
package com.zendenor.music.stubs

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

object BackendStub {
    private const val DATA_FILE = "backend-stub-data.json"
    private const val CURRENT_APP_VERSION = 7

    // Shapes of the data file.
    private class Item(val id: String, val title: String, val channel: String, val seconds: Int,
                       val published: String, val category: String, val language: String, val kind: String)
    private class SeedAccount(val email: String, val name: String, val password: String, val fcm: String?)
    private class Data(val accounts: List<SeedAccount>, val items: List<Item>)

    private class Account(val slno: Int, val email: String, var name: String, var password: String, var fcm: String,
                          var appVersion: String, val creationDate: String, var lastUsedDate: String)
    private class Playlist(val id: Int, val owner: String, val name: String, val songs: MutableMap<String, String>)
    private class HistoryEntry(val index: Int, val email: String, val songId: String, val music: String,
                               var isLoop: String, var playlistPlay: String, var updated: String)

    private val gson: Gson = GsonBuilder().disableHtmlEscaping().create()
    private val data: Data by lazy {
        gson.fromJson(BackendStub::class.java.classLoader.getResource(DATA_FILE)!!.readText(), Data::class.java)
    }
    private val catalogue: List<Item> get() = data.items

    private val accounts = LinkedHashMap<String, Account>()
    private val playlists = ArrayList<Playlist>()
    private val history = ArrayList<HistoryEntry>()
    private val stats = ArrayList<String>()
    private var nextPlaylistId = 1
    private var nextHistoryIndex = 1

    private var server: HttpsServer? = null
    private var executor: ExecutorService? = null
    private var port = 0

    /** Starts the server on localhost (0 = any free port) and returns the port. */
    @Synchronized
    fun start(port: Int = 0): Int {
        server?.let { return this.port }
        reset()
        val path = System.getProperty("stub.keystore") ?: error("system property stub.keystore is not set")
        val password = "changeit".toCharArray()
        val keyStore = KeyStore.getInstance("PKCS12")
        FileInputStream(path).use { keyStore.load(it, password) }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        kmf.init(keyStore, password)
        // The first provider's TLS: Conscrypt when started inside Robolectric, which breaks the JDK's own.
        val ssl = SSLContext.getInstance("TLS")
        ssl.init(kmf.keyManagers, null, null)
        // Sets up the JDK's TLS tables now, in case Conscrypt is installed after this (breaks them if first).
        ssl.createSSLEngine()
        val s = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        s.httpsConfigurator = HttpsConfigurator(ssl)
        s.createContext("/") { handle(it) }
        executor = Executors.newFixedThreadPool(4)
        s.executor = executor
        s.start()
        server = s
        this.port = s.address.port
        return this.port
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    /** Empties the store and loads the data file's accounts again. */
    @Synchronized
    fun reset() {
        accounts.clear(); playlists.clear(); history.clear(); stats.clear()
        nextPlaylistId = 1; nextHistoryIndex = 1
        for (a in data.accounts) {
            addAccount(a.email, a.name, a.password, a.fcm ?: "", CURRENT_APP_VERSION.toString())
        }
    }

    /** Length in seconds of a catalogue item, or null when the id is not in the catalogue. */
    fun durationOf(id: String): Int? = catalogue.firstOrNull { it.id == id }?.seconds

    @JvmStatic
    fun main(args: Array<String>) {
        val p = start(args.firstOrNull()?.toInt() ?: 0)
        println("BackendStub listening on https://localhost:$p/beta/")
    }

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path
            if (ex.requestMethod == "GET" && path.startsWith("/thumb/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", thumbnail(path.removePrefix("/thumb/").removeSuffix(".png")))
                return
            }
            val params = HashMap<String, String>()
            parseForm(ex.requestURI.rawQuery, params)
            parseForm(ex.requestBody.readBytes().toString(Charsets.UTF_8), params)
            val body = synchronized(this) { route(path.removePrefix("/beta/"), params) }
            if (body == null) {
                send(ex, 404, "text/plain; charset=UTF-8", "Not Found".toByteArray())
            } else {
                val type = if (body.startsWith("{")) "application/json; charset=UTF-8" else "text/plain; charset=UTF-8"
                send(ex, 200, type, body.toByteArray(Charsets.UTF_8))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            send(ex, 500, "text/plain; charset=UTF-8", "Request Error".toByteArray())
        }
    }

    private fun send(ex: HttpExchange, code: Int, type: String, body: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, body.size.toLong())
        ex.responseBody.use { it.write(body) }
    }

    private fun parseForm(raw: String?, into: MutableMap<String, String>) {
        if (raw.isNullOrEmpty()) return
        for (pair in raw.split("&")) {
            if (pair.isEmpty()) continue
            val key = URLDecoder.decode(pair.substringBefore("="), "UTF-8")
            into[key] = URLDecoder.decode(pair.substringAfter("=", ""), "UTF-8")
        }
    }

    private fun route(endpoint: String, p: Map<String, String>): String? = when (endpoint) {
        "login.php" -> login(p)
        "updateDetailsOfField.php" -> updateField(p)
        "userRegister.php" -> register(p)
        "search.php", "search_main.php" -> search(p)
        "trending.php" -> trending(p)
        "relatedVideos.php", "relatedVideos_main.php" -> related(p)
        "receivedVideo.php" -> receivedVideo(p)
        "showSuggestions.php" -> suggestions(p)
        "getUserPlaylists.php" -> userPlaylists(p)
        "createPlaylist.php" -> createPlaylist(p)
        "showPlaylist.php" -> showPlaylist(p)
        "toggleSongInPlaylist.php" -> toggleSong(p)
        "checkSongPlaylist.php" -> membership(p["email"].orEmpty(), p["songId"].orEmpty())
        "addToHistory.php" -> addToHistory(p)
        "insertUserStat.php" -> insertStat(p)
        else -> null
    }

    private fun json(vararg pairs: Pair<String, Any?>): String = gson.toJson(linkedMapOf(*pairs))

    private fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

    // ---- accounts ----

    private fun addAccount(email: String, name: String, password: String, fcm: String, appVersion: String) {
        val key = email.trim().lowercase()
        accounts[key] = Account(accounts.size + 1, email.trim(), name, password, fcm, appVersion, now(), now())
    }

    private fun account(email: String?): Account? = accounts[email.orEmpty().trim().lowercase()]

    // The app sends the text "null" when it has no stored token; that counts as no token.
    private fun token(raw: String?): String = if (raw == null || raw == "null") "" else raw

    private fun login(p: Map<String, String>): String {
        val a = account(p["email"]) ?: return json("status" to "error", "message" to "No User Found")
        if (a.password != p["pass"]) return json("status" to "error", "message" to "Incorrect Password")
        val version = p["appVer"]?.toIntOrNull() ?: 0
        if (version < CURRENT_APP_VERSION) {
            return json("status" to "error", "message" to "Please update your app to version $CURRENT_APP_VERSION")
        }
        val fcm = token(p["fcmToken"])
        // One device per account: an account bound to a token only takes logins from that token.
        if (a.fcm.isNotEmpty() && a.fcm != fcm) {
            return json("status" to "error", "message" to "User already logged in somewhere Else", "data" to linkedMapOf(
                "slno" to a.slno.toString(), "Name" to a.name, "email" to a.email, "password" to a.password,
                "planType" to "free", "fcm" to a.fcm, "appVersion" to a.appVersion,
                "creationDate" to a.creationDate, "lastUsedDate" to a.lastUsedDate))
        }
        a.fcm = fcm
        a.appVersion = version.toString()
        a.lastUsedDate = now()
        return json("status" to "success", "message" to "Login successful", "data" to linkedMapOf(
            "email" to a.email, "password" to a.password, "fcm" to a.fcm, "appVersion" to a.appVersion, "Name" to a.name))
    }

    private fun updateField(p: Map<String, String>): String {
        val a = account(p["email"]) ?: return json("status" to "error", "message" to "Failed to update record: No User Found")
        val value = p["value"].orEmpty()
        when (p["field"]) {
            "fcm" -> a.fcm = token(value)
            "Name", "name" -> a.name = value
            "password", "pass" -> a.password = value
            "appVersion" -> a.appVersion = value
            else -> return json("status" to "error", "message" to "Failed to update record: unknown field")
        }
        return json("status" to "success", "message" to "${p["field"]} updated successfully")
    }

    private fun register(p: Map<String, String>): String {
        val email = p["email"].orEmpty().trim()
        if (!email.contains("@") || p["pass"].isNullOrEmpty()) {
            return json("status" to "error", "message" to "Email and password are required")
        }
        if (account(email) != null) return json("status" to "error", "message" to "User already exists")
        addAccount(email, p["name"].orEmpty(), p["pass"]!!, token(p["userFcm"]), p["appVer"].orEmpty())
        return json("status" to "success", "message" to "Record inserted successfully")
    }

    // ---- catalogue answers ----

    // The app posts "song" (audio app), "videos" (video app) or nothing/"" (all).
    private fun kindOf(type: String?): String? = when (type) {
        "song", "audio" -> "song"
        "videos", "video" -> "video"
        else -> null
    }

    private fun thumbUrl(id: String) = "https://localhost:$port/thumb/$id.png"

    private fun itemJson(it: Item) = linkedMapOf("id" to it.id, "title" to it.title, "thumbnail" to thumbUrl(it.id),
        "channelTitle" to it.channel, "publishedAt" to it.published, "duration" to it.seconds)

    private fun itemsAnswer(items: List<Item>) =
        json("responseCode" to 200, "itemCount" to items.size, "items" to items.map { itemJson(it) })

    private fun search(p: Map<String, String>): String {
        val words = p["q"].orEmpty().lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
        val kind = kindOf(p["q2"])
        val hits = catalogue.filter { kind == null || it.kind == kind }
            .map { item -> item to words.count { w -> "${item.title} ${item.channel}".lowercase().contains(w) } }
            .filter { it.second > 0 }
            .sortedByDescending { it.second }
            .map { it.first }
        return itemsAnswer(hits)
    }

    private fun trending(p: Map<String, String>): String {
        val category = if (p["q"] == "movies") "movies" else "music"
        val language = p["q2"].takeIf { it in listOf("te", "hi", "en") }
        val plays = history.groupingBy { it.songId }.eachCount()
        val items = catalogue.filter { it.category == category && (language == null || it.language == language) }
            .sortedWith(compareByDescending<Item> { plays[it.id] ?: 0 }.thenByDescending { it.published })
        return itemsAnswer(items)
    }

    private fun relatedTo(seed: Item): List<Item> = catalogue
        .filter { it.id != seed.id && (it.channel == seed.channel || (it.kind == seed.kind && it.language == seed.language)) }
        .sortedByDescending { if (it.channel == seed.channel) 1 else 0 }
        .take(10)

    private fun related(p: Map<String, String>): String {
        val seed = catalogue.firstOrNull { it.id == p["songId"] } ?: return itemsAnswer(emptyList())
        return itemsAnswer(relatedTo(seed))
    }

    private fun receivedVideo(p: Map<String, String>): String {
        val id = p["songId"] ?: p["vi"]
        val seed = catalogue.firstOrNull { it.id == id }
            ?: return json("responseCode" to 404, "message" to "Video not found")
        val rel = relatedTo(seed)
        return json("responseCode" to 200,
            "videoDetails" to linkedMapOf("itemCount" to 1, "items" to listOf(itemJson(seed))),
            "relatedVideos" to linkedMapOf("itemCount" to rel.size, "items" to rel.map { itemJson(it) }))
    }

    // ---- MusicItem lists (suggestions, playlists) ----

    // The text form of the app's MusicItem, which the app parses back; the app's own items carry type 0.
    private fun musicText(it: Item) = "MusicItem(imageResId=${thumbUrl(it.id)}, title=${it.title}, songId=${it.id}, " +
        "channelTitle=${it.channel}, videoTotalDuration=${it.seconds}, type=0)"

    // Catalogue items are rebuilt (filtered by kind); others fall back to the text the app posted.
    private fun musicFor(id: String, kind: String?, posted: String?): String? {
        val item = catalogue.firstOrNull { it.id == id }
        if (item != null) return if (kind == null || item.kind == kind) musicText(item) else null
        return posted?.takeIf { it.startsWith("MusicItem(") }
    }

    private fun musicList(list: List<String>) =
        json("responseCode" to "200", "itemCount" to list.size, "data" to list)

    private fun suggestions(p: Map<String, String>): String {
        val email = p["email"].orEmpty()
        val kind = kindOf(p["type"])
        val mine = history.filter { it.email == email }
        val ids = when (p["panel"]) {
            "1" -> mine.sortedByDescending { it.index }.map { it.songId }.distinct()
            "2" -> mine.groupingBy { it.songId }.eachCount().entries.sortedByDescending { it.value }.map { it.key }
            "3" -> catalogue.map { it.id }.filter { id -> mine.none { it.songId == id } }
            else -> return json("responseCode" to "400", "message" to "Unknown panel")
        }
        return musicList(ids.mapNotNull { id -> musicFor(id, kind, mine.lastOrNull { it.songId == id }?.music) }.take(10))
    }

    private fun userPlaylists(p: Map<String, String>): String {
        val mine = playlists.filter { it.owner == p["email"] }
        return json("success" to true, "playlists" to mine.map { linkedMapOf("playlistID" to it.id.toString(), "playlistName" to it.name) })
    }

    private fun createPlaylist(p: Map<String, String>): String {
        val name = p["playlistName"].orEmpty().trim()
        val owner = p["createdBy"].orEmpty()
        if (account(owner) == null) return json("success" to false, "message" to "No User Found")
        if (name.isEmpty()) return json("success" to false, "message" to "Playlist name is empty")
        if (playlists.any { it.owner == owner && it.name.equals(name, ignoreCase = true) }) {
            return json("success" to false, "message" to "Playlist already exists")
        }
        val playlist = Playlist(nextPlaylistId++, owner, name, LinkedHashMap())
        playlists.add(playlist)
        return json("success" to true, "message" to "Playlist created successfully", "playlistId" to playlist.id)
    }

    private fun ownPlaylist(p: Map<String, String>): Playlist? =
        playlists.firstOrNull { it.id.toString() == p["playlistId"] && it.owner == p["email"] }

    private fun showPlaylist(p: Map<String, String>): String {
        val playlist = ownPlaylist(p) ?: return json("responseCode" to "404", "message" to "Playlist not found")
        val kind = kindOf(p["type"])
        return musicList(playlist.songs.mapNotNull { (id, music) -> musicFor(id, kind, music) })
    }

    private fun toggleSong(p: Map<String, String>): String {
        val songId = p["songId"].orEmpty()
        val playlist = ownPlaylist(p)
        if (playlist != null && songId.isNotEmpty()) {
            if (playlist.songs.remove(songId) == null) playlist.songs[songId] = p["music"].orEmpty()
        }
        return membership(p["email"].orEmpty(), songId)
    }

    private fun membership(email: String, songId: String): String {
        val names = playlists.filter { it.owner == email && songId in it.songs }.map { it.name }
        return json("status" to if (names.isEmpty()) "not found" else "found", "playlists" to names)
    }

    // ---- history and stats ----

    private fun addToHistory(p: Map<String, String>): String {
        val email = p["email"].orEmpty()
        return when (p["typeOfRequest"]) {
            "Insert" -> {
                val entry = HistoryEntry(nextHistoryIndex++, email, p["songID"].orEmpty(), p["music"].orEmpty(),
                    p["isLoop"].orEmpty(), p["playlistPlay"].orEmpty(), now())
                history.add(entry)
                json("InsertIndex" to entry.index.toString())
            }
            "Update" -> {
                val entry = history.firstOrNull { it.index.toString() == p["updateIndex"] && it.email == email }
                    ?: return json("status" to "error", "message" to "No history entry to update")
                entry.isLoop = p["isLoop"].orEmpty()
                entry.playlistPlay = p["playlistPlay"].orEmpty()
                entry.updated = now()
                json("status" to "success", "message" to "History updated")
            }
            else -> json("status" to "error", "message" to "Unknown typeOfRequest")
        }
    }

    private fun insertStat(p: Map<String, String>): String {
        stats.add("${now()}\t${p["email"].orEmpty()}\t${p["text"].orEmpty()}")
        return "Ok Insertion Successful"
    }

    // ---- thumbnails ----

    private fun thumbnail(id: String): ByteArray {
        val image = BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color.getHSBColor((id.hashCode() and 0xffff) / 65536f, 0.55f, 0.8f)
        g.fillRect(0, 0, 120, 90)
        g.dispose()
        val out = ByteArrayOutputStream()
        ImageIO.write(image, "png", out)
        return out.toByteArray()
    }
}
