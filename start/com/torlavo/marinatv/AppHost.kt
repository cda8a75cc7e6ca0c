package com.torlavo.marinatv

import android.content.ContentProvider
import android.content.pm.PackageManager
import com.google.firebase.firestore.FirebaseFirestore
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * What the device does for the app before its first screen, done here under Robolectric: the
 * stand-in store is pointed at a data file, and the manifest's content providers are created
 * (Robolectric leaves them out).
 */
object AppHost {
    fun prepare(store: File) {
        System.setProperty(FirebaseFirestore.STORE_PROPERTY, store.absolutePath)
        val context = RuntimeEnvironment.getApplication()
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS).providers!!.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
    }
}
