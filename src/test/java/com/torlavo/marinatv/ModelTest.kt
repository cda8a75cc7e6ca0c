/*
 * Checks the mapper functions that build models from store maps, and the Parcelable round trip
 * that models go through between screens. Missing keys become the text "null", non-string values
 * become their text, and nested lists map to nested models.
 */
package com.torlavo.marinatv

import android.os.Parcel
import android.os.Parcelable
import com.torlavo.marinatv.fragments.getNewPart
import com.torlavo.marinatv.model.AdsModel
import com.torlavo.marinatv.model.AllChannels
import com.torlavo.marinatv.model.AvailableChannels
import com.torlavo.marinatv.model.ChannelsModel
import com.torlavo.marinatv.model.LiveModel
import com.torlavo.marinatv.model.M3UItem
import com.torlavo.marinatv.model.Movies
import com.torlavo.marinatv.model.Series
import com.torlavo.marinatv.model.SeriesModel
import com.torlavo.marinatv.model.SeriesVideo
import com.torlavo.marinatv.model.channelToMap
import com.torlavo.marinatv.model.fromMapToAds
import com.torlavo.marinatv.model.mapToChannel
import com.torlavo.marinatv.model.mapToLiveModel
import com.torlavo.marinatv.model.mapToMovie
import com.torlavo.marinatv.model.mapToPlayList
import com.torlavo.marinatv.model.mapToSeriesModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules that turn store documents into models, and carry models between screens. */
@RunWith(RobolectricTestRunner::class)
class ModelTest {
    @Test
    fun mappersReadMissingKeysAsNullTextAndMoviesFallBackToDirectLink() {
        // Only movieName is present, so the three other text fields become "null" and movieStyle
        // falls back to "Direct Link".
        assertEquals(Movies("Sea", "null", "null", "null", "Direct Link"), mapOf<String, Any>("movieName" to "Sea").mapToMovie())
        // A style that is present is kept as it is.
        assertEquals("Embed", mapOf<String, Any>("movieStyle" to "Embed").mapToMovie().movieStyle)
        assertEquals(LiveModel("null", "A", "null", "null", "null", "null", "null"), mapOf<String, Any>("firstTeamName" to "A").mapToLiveModel())
        assertEquals(AdsModel("v", "null", "null"), mapOf<String, Any>("video" to "v").fromMapToAds())
        // itemDuration arrives as the Long 60 and leaves as the text "60"; the second map lacks
        // every key but itemUrl.
        assertEquals(listOf(M3UItem("One", "null", "null", "60"), M3UItem("null", "u", "null", "null")),
            arrayListOf<Map<String, Any>>(mapOf("itemName" to "One", "itemDuration" to 60L), mapOf("itemUrl" to "u")).mapToPlayList())
    }

    @Test
    fun nestedDocumentsMapToNestedModelsWhicheverWayTheMapperIsCalled() {
        // Three levels of nesting: a channel group, its sub-groups and their available channels.
        val channel = mapOf<String, Any>("channelName" to "News", "channels" to listOf(
            mapOf("channelName" to "Arabic", "availableChannels" to listOf(mapOf("channelName" to "HD", "channelLink" to "l")))))
        val expected = ChannelsModel("News", "null", listOf(AllChannels("Arabic", "null", listOf(AvailableChannels("HD", "null", "l")))))
        assertEquals(expected, channel.mapToChannel())
        // The extension call and the plain function call must give the same model.
        assertEquals(expected, mapToChannel(channel))
        val saved = ChannelsModel("News", "i", listOf(AllChannels("Arabic", "j", listOf(AvailableChannels("HD", "k", "l")))))
        // Mapping a fully filled model to a map and back must give an equal model.
        assertEquals(saved, mapToChannel(channelToMap(saved)))

        val series = mapOf<String, Any>("categoryName" to "Seas", "series" to listOf(mapOf("episodeNumber" to "Part 1", "seriesVideo" to listOf(
            mapOf("seriesVideoName" to "E1", "seriesVideoLink" to "l", "seriesStyle" to "Embed")))))
        // Only the name, link and style of the video are set, so its other three fields read
        // "null".
        val video = SeriesVideo("E1", "null", "null", "null", "l", "Embed")
        assertEquals(SeriesModel("Seas", "null", listOf(Series("null", "null", "Part 1", "null", listOf(video)))), series.mapToSeriesModel())
    }

    /**
     * Writes the model, rewinds to position 0 so reading starts at the first byte written, reads
     * it back with creator and recycles the parcel.
     */
    private fun <T : Parcelable> roundTrip(model: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        model.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun modelsSurviveTheParcelsThatCarryThemBetweenScreens() {
        val channel = ChannelsModel("News", "i", listOf(AllChannels("Arabic", "j", listOf(AvailableChannels("HD", "k", "l"), AvailableChannels("SD", "m", "n")))))
        assertEquals(channel, roundTrip(channel, ChannelsModel.CREATOR))
        val series = SeriesModel("Seas", "i", listOf(Series("Seas", "j", "Part 1", "k", listOf(SeriesVideo("E1", "1", "1", "m", "l", "Direct Link")))))
        assertEquals(series, roundTrip(series, SeriesModel.CREATOR))
        // A SeriesModel with a null list must also come back equal.
        val adRow = SeriesModel("Ad", "i", null)
        assertEquals(adRow, roundTrip(adRow, SeriesModel.CREATOR))
    }

    @Test
    fun getNewPartKeepsTheNameBeforeTheImageMarker() {
        // The text before "*_*" is the name; text without the marker is returned whole.
        assertEquals("Drama", getNewPart("Drama*_*img://d"))
        assertEquals("Drama", "Drama".getNewPart())
    }
}
