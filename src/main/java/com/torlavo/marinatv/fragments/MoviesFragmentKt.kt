@file:JvmName("MoviesFragmentKt")

package com.torlavo.marinatv.fragments

/**
 * Keeps the text before the first "*_*", so "Drama*_*2" gives "Drama"; without the marker the part
 * is unchanged.
 */
fun getNewPart(part: String) = if (part.contains("*_*")) part.split("*_*")[0] else part

@JvmName("getNewPartOf")
fun String.getNewPart() = getNewPart(this)
