/*
 * Serializable holder for a link string, its type, and an optional username and password.
 */
package com.dalnetra.marinatv.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Link(
    var link: String = "",
    var type: String = "",
    val username: String? = null,
    val password: String? = null
) : Serializable
