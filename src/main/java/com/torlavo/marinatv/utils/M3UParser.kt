/*
 * Turns an M3U stream into an M3UPlaylist by pairing each matched #EXTINF line with the next line
 * that is not a comment. Lines are trimmed, blank ones are dropped and other # lines are skipped.
 * The reader is closed when the lines are used up.
 */
package com.torlavo.marinatv.utils

import com.torlavo.marinatv.model.M3UItem
import com.torlavo.marinatv.model.M3UPlaylist
import java.io.InputStream

/**
 * Reads an M3U playlist: "#EXTM3U", then for each entry an
 * `#EXTINF:<duration> <key="value" ...>,<name>` line followed by the stream's URL.
 */
class M3UParser {
    private val extInf = Regex("""^#EXTINF:\s*(-?[\d.]+)((?:\s+[\w-]+="[^"]*")*)\s*,(.*)$""")
    private val logo = Regex("""tvg-logo="([^"]*)"""")

    fun parseFile(inputStream: InputStream): M3UPlaylist {
        val items = mutableListOf<M3UItem>()
        var entry: MatchResult? = null
        inputStream.bufferedReader().useLines { lines ->
            for (line in lines.map { it.trim() }.filter { it.isNotEmpty() }) {
                when {
                    // A line the pattern rejects leaves entry null, so its URL is dropped. For
                    // example, `#EXTINF:-1 tvg-logo="a.png",News` followed by a URL line gives
                    // M3UItem("News", that URL, "a.png", "-1").
                    line.startsWith("#EXTINF:") -> entry = extInf.find(line)
                    line.startsWith("#") -> Unit
                    entry != null -> {
                        val (duration, attributes, name) = entry!!.destructured
                        items.add(M3UItem(name.trim(), line, logo.find(attributes)?.groupValues?.get(1), duration))
                        entry = null
                    }
                }
            }
        }
        return M3UPlaylist(items)
    }
}
