/*
 * Serializable category record of id, name and image string, kept from shrinking.
 */
package com.dalnetra.marinatv.UI.Main.Adapters

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Category(val id: String, val name: String, val img: String) : Serializable
