/*
 * Describes one live match between two teams, with their names and images, a link and a date, and
 * rebuilds it from a string-keyed map.
 */
package com.torlavo.marinatv.model

data class LiveModel(
    var id: String = System.currentTimeMillis().toString(),
    val firstTeamName: String,
    val firstTeamImage: String,
    val secondTeamName: String,
    val secondTeamImage: String,
    val link: String,
    val date: String
) {

}

/**
 * Every field goes through toString(), so an absent key becomes the text "null"; id is always
 * passed in, so the timestamp default never applies here.
 */
fun Map<String, Any>.mapToLiveModel(): LiveModel {
    return LiveModel(
        this["id"].toString(),
        this["firstTeamName"].toString(),
        this["firstTeamImage"].toString(),
        this["secondTeamName"].toString(),
        this["secondTeamImage"].toString(),
        this["link"].toString(),
        this["date"].toString()
    )
}
