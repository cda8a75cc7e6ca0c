package com.torlavo.marinatv

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Points the stand-in store at the tests' own data (src/test/resources/store.json). */
fun prepareStore() = AppHost.prepare(File(AppHost::class.java.getResource("/store.json")!!.toURI()))

/** Points the stand-in store at a file that is not there, so that every read of it fails. */
fun failStore() {
    System.setProperty(FirebaseFirestore.STORE_PROPERTY, File("target/no-store.json").absolutePath)
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

inline fun <reified T : Activity> launch(intent: Intent = Intent()): T =
    Robolectric.buildActivity(T::class.java, intent.setClass(RuntimeEnvironment.getApplication(), T::class.java))
        .setup().get().also { idle() }

fun nextStarted(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

fun <T : View> Activity.view(id: Int): T = findViewById(id)

/** Lays the list out so that every row has a view. */
private fun RecyclerView.laidOut(): RecyclerView = apply {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
}

fun RecyclerView.row(position: Int): View = laidOut().findViewHolderForAdapterPosition(position)!!.itemView

fun RecyclerView.texts(textId: Int): List<String> =
    (0 until adapter!!.itemCount).map { row(it).findViewById<TextView>(textId).text.toString() }

fun RecyclerView.clickRow(position: Int) {
    row(position).performClick()
    idle()
}
