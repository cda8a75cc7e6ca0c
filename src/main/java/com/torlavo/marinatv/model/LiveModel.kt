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
 * A missing key is not skipped: toString() on null yields the text "null", and id gets no
 * timestamp default.
 */
fun Map<String, Any>.mapToLiveModel(): LiveModel {
    val map = this
    return LiveModel(
        map["id"].toString(),
        map["firstTeamName"].toString(),
        map["firstTeamImage"].toString(),
        map["secondTeamName"].toString(),
        map["secondTeamImage"].toString(),
        map["link"].toString(),
        map["date"].toString()
    )
}
