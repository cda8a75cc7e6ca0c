/*
 * An immutable post record with optional image, button, action and vote fields. It is
 * Serializable, and @Keep exempts it from shrinking.
 */
package com.dalnetra.marinatv.utils

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class Post(
    val title: String,
    val content: String,
    val imgLink: String?,
    val btnText: String?,
    val action: String?,
    val textYes: String?,
    val textNo: String?,
    val vote: Boolean?,
    val time: Long
) : Serializable
