/*
 * Stores simple string settings in one private SharedPreferences file, appends timestamped play
 * records to per-type history text files, and turns those files back into grouped lists of
 * MusicItem. Every history line is written by writeToHistoryFile as "<date>, <hh:mm AM/PM>:
 * <data>", and all the readers split on this layout: readHistoryFile groups recent lines by date
 * and hour, readHistoryFile_old by day, and parseHistoryFile by calendar date. parseMusicItem is
 * the shared parser of the text after the timestamp. The mutable fields at the bottom are
 * process-wide state that any caller can read or replace.
 */
package com.zendenor.music

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.google.gson.Gson
import com.google.gson.JsonArray
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object SharedPreferencesUtil {
    const val PREFS_NAME = "my_prefs"

    data class MusicLog(
        val date: String,
        val musicItem: MusicItem
    )

    /**
     * Builds a JSON array of {date, musicItem} objects, one for each line that matches the history
     * layout. For example, "May 05, 2024, 03:45 PM: MusicItem(imageResId=a, title=b, songId=c,
     * channelTitle=d, videoTotalDuration=120)" gives date "May 05, 2024, 03:45 PM", duration 120
     * and type 0.
     */
    fun convertStringToJson(rawData: String): String {
        val gson = Gson()
        val musicLogs = JsonArray()

        val lines = rawData.split("\n")
        for (line in lines) {
            // Lines that don't match are skipped without error. The am/pm marker may be in either
            // case, and the type field after the duration may be absent.
            val regex = """(\w+\s\d{1,2},\s\d{4},\s\d{1,2}:\d{2}\s[apmAPM]+):\sMusicItem\(imageResId=(.*?),\s*title=(.*?),\s*songId=(.*?),\s*channelTitle=(.*?),\s*videoTotalDuration=(\d+)(?:,\s*type=(\d+))?\)""".toRegex()
            val matchResult = regex.find(line)

            matchResult?.let {
                val (date, imageResId, title, songId, channelTitle, duration, type) = it.destructured
                // When the optional type group did not match, it destructures to an empty string,
                // so toIntOrNull yields null and the type falls back to 0.
                val musicItem = MusicItem(imageResId, title, songId, channelTitle, duration.toLong(), type.toIntOrNull() ?: 0)
                val musicLog = MusicLog(date, musicItem)
                musicLogs.add(gson.toJsonTree(musicLog))
            }
        }

        return gson.toJson(musicLogs)
    }

    private fun getSharedPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * apply() commits the edit asynchronously, so the call returns before the value reaches disk,
     * though later reads through the same preferences see it at once.
     */
    fun saveToPrefs(context: Context, key: String, value: String) {
        getSharedPreferences(context).edit().apply {
            putString(key, value)
            apply()
        }
    }

    /**
     * Returns the stored host under the given key, or the built-in default host when nothing has
     * been saved under it.
     */
    fun getCurrentDomain(context: Context, key: String = "host"): String? =
        getSharedPreferences(context).getString(key, "music-host.example")

    fun retrieveFromPrefs(context: Context, key: String): String? =
        getSharedPreferences(context).getString(key, null)

    /**
     * The result depends only on the transport type of the active network: it is true for Wi-Fi,
     * cellular or Ethernet, and false when there is no active network or its capabilities cannot
     * be read.
     */
    fun isInternetAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return false
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(network) ?: return false

        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }

    /**
     * Each named file in the app's files directory is truncated to zero bytes. Names that do not
     * exist are skipped, so no new file is created.
     */
    fun clearTextFiles(context: Context, vararg fileNames: String) {
        for (fileName in fileNames) {
            val file = File(context.filesDir, fileName)
            if (file.exists()) {
                file.writeText("") // Clears the file
            }
        }
    }

    private var currentDate = ""
    var userEmail = ""

    /**
     * Groups the whole history file by day. For "May 05, 2024, 03:45 PM: ...", the text before the
     * first colon is "May 05, 2024, 03", and the key becomes "May 05" + " 2024" = "May 05 2024".
     */
    fun readHistoryFile_old(context: Context, type: Int): Map<String, ArrayList<MusicItem>> {
        val fileName = when (type) {
            1 -> "historyAudio.txt"
            2 -> "historyVideo.txt"
            3 -> "historyYt.txt"
            else -> "history.txt"
        }
        val file = File(context.filesDir, fileName)
        var addedHistoryLogs = mutableMapOf<String, ArrayList<MusicItem>>()
        var tempModifiedKey = ""
        var multiModifiedKeysInOrder = ArrayList<String>()
        var tempList = ArrayList<MusicItem>()
        if (!file.exists()) return addedHistoryLogs
        val stringBuilder = StringBuilder()
        try {
            file.forEachLine { line ->
                stringBuilder.append(line).append("\n")
                val modifiedKey = line.substringBefore(":").substringBefore(",") +
                    line.substringBefore(":").substringAfter(",").substringBefore(",")
                val formattedData = line.substringAfter(":")
                // Only consecutive lines with the same key share a group. If a key comes back
                // after a different one, its new group replaces the earlier list but keeps the
                // earlier map position.
                if (modifiedKey == tempModifiedKey) {
                    tempList.add(parseMusicItem(formattedData))
                } else {
                    if (tempModifiedKey.isNotEmpty() && tempList.isNotEmpty()) {
                        addedHistoryLogs[tempModifiedKey] = ArrayList(tempList)
                    }
                    tempModifiedKey = modifiedKey
                    multiModifiedKeysInOrder.add(tempModifiedKey)
                    tempList.clear()
                    tempList.add(parseMusicItem(formattedData))
                }
            }
            println("${tempModifiedKey.isNotEmpty()}???${tempList.isNotEmpty()}")
            if ((tempModifiedKey.isNotEmpty() && tempList.isNotEmpty())) addedHistoryLogs[tempModifiedKey] =
                ArrayList(tempList)

        } catch (e: Exception) {
            e.printStackTrace()
        }
        println("it has the following data")
        for ((key, list) in addedHistoryLogs) {
            println("key = $key and it has ${list.size} elements as following elements")
        }
        println(multiModifiedKeysInOrder)
        // mutableMapOf keeps insertion order, so reversing both the entries and each list puts the
        // newest group first and the newest item first within it.
        addedHistoryLogs = addedHistoryLogs.entries.reversed().associate { it.key to ArrayList(it.value.reversed()) }.toMutableMap()
        println(addedHistoryLogs)
        return addedHistoryLogs
    }

    private const val MAX_LINES = 34  // Default number of trailing lines to read

    /**
     * Reads only the last maxItems lines, counted as lines rather than groups, and groups them by
     * date and hour. For "May 05, 2024, 03:45 PM: ...", the prefix "May 05, 2024, 03" gives the
     * key "May 05, 2024" + " 03" = "May 05, 2024 03".
     */
    fun readHistoryFile(context: Context, type: Int, maxItems: Int = MAX_LINES): Map<String, ArrayList<MusicItem>> {
        val fileName = when (type) {
            1 -> "historyAudio.txt"
            2 -> "historyVideo.txt"
            3 -> "historyYt.txt"
            else -> "history.txt"
        }

        val file = File(context.filesDir, fileName)
        val addedHistoryLogs = mutableMapOf<String, ArrayList<MusicItem>>()
        var tempModifiedKey = ""
        val tempList = ArrayList<MusicItem>()

        if (!file.exists()) return addedHistoryLogs

        // Read all lines & take only the last `maxItems`
        val allLines = file.readLines()
        if (allLines.isEmpty()) return addedHistoryLogs  // Quick return if empty

        val linesToProcess = if (allLines.size > maxItems) allLines.takeLast(maxItems) else allLines

        for (line in linesToProcess) {
            val modifiedKey = line.substringBefore(":")
                .substringBeforeLast(",") + line.substringBefore(":").substringAfterLast(",")
            // Because the split is at the first colon, which sits inside the time, the data keeps
            // a "45 PM:" prefix. parseMusicItem ignores it because it searches for each field
            // label.
            val formattedData = line.substringAfter(":").trim()
            val musicItem = parseMusicItem(formattedData)

            if (modifiedKey == tempModifiedKey) {
                tempList.add(musicItem)
            } else {
                if (tempModifiedKey.isNotEmpty()) {
                    if (tempList.isNotEmpty())addedHistoryLogs[tempModifiedKey] = ArrayList(tempList)
                }
                tempModifiedKey = modifiedKey
                tempList.clear()
                tempList.add(musicItem)
            }
        }

        // Add last collected group
        if (tempModifiedKey.isNotEmpty()) {
            if (tempList.isNotEmpty())addedHistoryLogs[tempModifiedKey] = ArrayList(tempList)
        }

        // The result is returned newest-first, in the same way as the older reader: groups are
        // reversed and each group's items are reversed.
        return addedHistoryLogs.entries.reversed()
            .associate { it.key to ArrayList(it.value.reversed()) }
            .toMutableMap()
    }

    /**
     * Appends one line to the file chosen by type, using the same type-to-name mapping as the
     * readers. The timestamp is always rendered in the Asia/Kolkata zone with the device's default
     * locale.
     */
    fun writeToHistoryFile(context: Context, data: String, type: Int) {
        var fileName = when (type) {
            1 -> "historyAudio.txt"
            2 -> "historyVideo.txt"
            3 -> "historyYt.txt"
            else -> "history.txt"
        }
        val file = File(context.filesDir, fileName)  // The file to append data to

        val timeZone = TimeZone.getTimeZone("Asia/Kolkata")
        val dateFormatter = SimpleDateFormat("MMMM dd, yyyy, hh:mm a", Locale.getDefault()).apply {
            this.timeZone = timeZone
        }
        // Format the current date and time as a string
        val currentTimeStamp: String = dateFormatter.format(Date())

        // Prepare the string to append
        val outputString = "$currentTimeStamp: $data\n"


        try {
            // Open the file output stream in append mode
            val outputStream = FileOutputStream(file, true)
            val writer = OutputStreamWriter(outputStream)
            writer.use { it.write(outputString) }  // Write the string; use closes the writer even when it fails
        } catch (e: Exception) {
            e.printStackTrace()  // Handle exceptions
        }
    }

    /**
     * Each field is the text between its label and the next comma, and the type ends at ")". If a
     * label is missing, substringAfter returns the whole string, and the toLong or toInt
     * conversion then throws NumberFormatException.
     */
    fun parseMusicItem(data: String): MusicItem {
        val imageResId = data.substringAfter("imageResId=").substringBefore(",")
        val title = data.substringAfter("title=").substringBefore(",")
        val songId = data.substringAfter("songId=").substringBefore(",")
        val channelTitle = data.substringAfter("channelTitle=").substringBefore(",")
        val duration =
            data.substringAfter("videoTotalDuration=").substringBefore(")").substringBefore(",")
                .toLong()
        val type = data.substringAfter("type=").substringBefore(")").toInt()

        return MusicItem(imageResId, title, songId, channelTitle, duration, type)
    }

    /**
     * Reads only history.txt and groups items under a yyyy-MM-dd key. Parsing uses the default
     * time zone, not the zone the writer used.
     */
    fun parseHistoryFile(context: Context): Map<String, List<MusicItem>> {
        val file =
            File(context.filesDir, "history.txt")  // The file is saved in the app's private storage directory
        val resultMap = mutableMapOf<String, MutableList<MusicItem>>()

        if (!file.exists()) return resultMap  // Return empty map if file doesn't exist

        val dateFormatPattern =
            "MMMM dd, yyyy, hh:mm a"
        val dateFormat = SimpleDateFormat(dateFormatPattern, Locale.getDefault())

        try {
            // An exception on any line, for example a ParseException from an unreadable timestamp,
            // ends the whole loop. Days collected up to that point are still returned.
            file.forEachLine { line ->
                val timestampStr = line.substringBefore(": ")
                val itemStr = line.substringAfter(": ").trim()

                val date = dateFormat.parse(timestampStr)
                date?.let {
                    // The key is a yyyy-MM-dd day string.
                    val day = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(it)
                    val musicItem = parseMusicItem(itemStr)

                    if (!resultMap.containsKey(day)) {
                        resultMap[day] = mutableListOf()
                    }
                    resultMap[day]?.add(musicItem)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()  // Handle exceptions
        }

        return resultMap
    }

    /**
     * Groups items by their full date-time string, and each parsed line adds one item to that
     * key's list.
     */
    fun parseMusicData(fileContent: String): Map<String, List<MusicItem>> {
        val musicDataMap = mutableMapOf<String, MutableList<MusicItem>>()

        // Regular expression to match the data lines
        val regex =
            """(\w+\s\d{1,2},\s\d{4},\s\d{1,2}:\d{2}\s\w{2}):\sMusicItem\((.*?)\)""".toRegex()

        val matchResults = regex.findAll(fileContent)
        for (match in matchResults) {
            println(match)
        }
        // Iterate through all the matched lines
        for (matchResult in matchResults) {
            val dateTime = matchResult.groupValues[1]
            val details = matchResult.groupValues[2]

            // Split the details by commas for individual properties
            val detailsList = details.split(",").map { it.trim() }

            // Parsing the specific details from the musicItem
            val imageResId = detailsList[0].split("=")[1]
            val title = detailsList[1].split("=")[1]
            val songId = detailsList[2].split("=")[1]
            val channelTitle = detailsList[3].split("=")[1]
            val videoTotalDuration = detailsList[4].split("=")[1].toLong()

            // Create MusicItem instance
            val musicItem =
                MusicItem(imageResId, title, songId, channelTitle, videoTotalDuration)

            // Add the musicItem to the map under the corresponding date-time key
            if (!musicDataMap.containsKey(dateTime)) {
                musicDataMap[dateTime] = mutableListOf()
            }
            musicDataMap[dateTime]?.add(musicItem)
        }

        // Sort each list of MusicItems by videoTotalDuration
        musicDataMap.forEach { (_, musicItems) ->
            musicItems.sortBy { it.videoTotalDuration }
        }

        return musicDataMap
    }


    var deviceFCMToken = ""
    var deviceAppVersion = "7"
    var signinStatus = false  // it says status to whether signed in or not in the app
    var favPlaylists = ArrayList<String>()
    var searchItemFavPlaylists = ArrayList<String>()
    var currentSelectedPlaylist = ArrayList<MusicItem>()

    var gName = ""
    var gEmail = ""

    var appcontext: Context? = null
}
