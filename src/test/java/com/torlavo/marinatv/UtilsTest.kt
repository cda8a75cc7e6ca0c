/*
 * Plain JUnit checks of the playlist parser and of the match-time helpers, which take epoch
 * milliseconds as strings.
 */
package com.torlavo.marinatv

import com.torlavo.marinatv.model.M3UItem
import com.torlavo.marinatv.utils.M3UParser
import com.torlavo.marinatv.utils.checkMatchDate
import com.torlavo.marinatv.utils.convertDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Locale
import java.util.TimeZone

class UtilsTest {
    @Test
    fun parserReadsEachEntrysDurationNameIconAndUrl() {
        // Commas in group-title and in the film's title must not cut the names, the #EXTVLCOPT
        // line is skipped, and the last URL, which has no #EXTINF before it, gives no item.
        val playlist = """
            #EXTM3U
            #EXTINF:-1 tvg-id="a" tvg-logo="http://l.example/a.png" group-title="News, World",Channel A
            http://s.example/a.m3u8

            #EXTINF:120,Film, the sequel
            #EXTVLCOPT:http-user-agent=x
            http://s.example/film.mp4
            http://s.example/without-extinf.mp4
        """.trimIndent()
        assertEquals(
            listOf(M3UItem("Channel A", "http://s.example/a.m3u8", "http://l.example/a.png", "-1"), M3UItem("Film, the sequel", "http://s.example/film.mp4", null, "120")),
            M3UParser().parseFile(playlist.byteInputStream()).playlistItems
        )
    }

    @Test
    fun matchDatesShowTheCalendarOnlyForMatchesToComeAndConvertToLocalTime() {
        // An hour ahead counts as a match to come and an hour ago does not; the text null is
        // refused and comes back unchanged from convertDate.
        val hourAgo = System.currentTimeMillis() - 3_600_000
        assertTrue((hourAgo + 7_200_000).toString().checkMatchDate())
        assertFalse(hourAgo.toString().checkMatchDate())
        assertFalse("null".checkMatchDate())
        assertEquals("null", "null".convertDate())

        // The defaults are restored in finally, so later tests keep the JVM's own zone and locale.
        val zone = TimeZone.getDefault()
        val locale = Locale.getDefault()
        try {
            Locale.setDefault(Locale.US)
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Riyadh"))
            // 1609459200000 is 2021-01-01 00:00 UTC; Riyadh is three hours ahead all year, which
            // gives 03:00, and the US locale fixes the AM marker.
            assertEquals("2021/01/01 03:00 AM", "1609459200000".convertDate())
        } finally {
            TimeZone.setDefault(zone)
            Locale.setDefault(locale)
        }
    }
}
