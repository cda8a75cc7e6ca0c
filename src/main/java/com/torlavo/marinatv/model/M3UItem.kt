package com.torlavo.marinatv.model

data class M3UItem(
    val itemName: String?,
    val itemUrl: String?,
    val itemIcon: String?,
    val itemDuration: String?
)

/**
 * One item per map of a TV document's "list", in order. Like the other mappers, a missing key
 * becomes the text "null".
 */
fun List<Map<String, Any>>.mapToPlayList(): MutableList<M3UItem> = mapTo(mutableListOf()) {
    M3UItem(
        it["itemName"].toString(),
        it["itemUrl"].toString(),
        it["itemIcon"].toString(),
        it["itemDuration"].toString()
    )
}
