/*
 * Shows the "Movies" Firestore collection as a live list and opens a tapped movie in
 * StreamActivity, passing its link under the "link" extra. onCreate calls initMoviesLayout once,
 * which registers the listener and keeps its handle in moviesRegistration. onDestroy removes that
 * handle, so later changes stop reaching this screen. The activity is the adapter's MovieListener,
 * so taps come back through onMovieOpen.
 */
package com.torlavo.marinatv.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import com.torlavo.marinatv.R
import com.torlavo.marinatv.adapter.MoviesAdapter
import com.torlavo.marinatv.model.Movies
import com.torlavo.marinatv.model.mapToMovie
import com.torlavo.marinatv.utils.scrollMe

class MoviesActivity : AppCompatActivity(), MoviesAdapter.MovieListener {
    /**
     * Null until initMoviesLayout registers the listener; onDestroy removes it.
     */
    private var moviesRegistration: ListenerRegistration? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_movies)

        supportActionBar!!.title = "Movies"

        initMoviesLayout()
    }

    private fun initMoviesLayout() {

        // A snapshot listener, so this runs again on every change to "Movies" until the screen is
        // destroyed, and each run rebuilds the whole list and replaces the adapter.
        moviesRegistration = FirebaseFirestore.getInstance().collection("Movies")
            .addSnapshotListener(object : EventListener<QuerySnapshot> {
                override fun onEvent(
                    snapshot: QuerySnapshot?, e: FirebaseFirestoreException?
                ) {
                    // A failed snapshot is ignored, so the list built from the last good snapshot
                    // stays on screen.
                    if (e != null) return
                    val list = ArrayList<Movies>()
                    for (document in snapshot!!.documents) {
                        list.add(document.data!!.mapToMovie())
                    }
                    val adapter = MoviesAdapter(list, this@MoviesActivity, true)
                    findViewById<RecyclerView>(R.id.moviesRV).adapter = adapter
                    // scrollMe gets the last index, for example 4 for five movies, or -1 when the
                    // collection is empty.
                    findViewById<RecyclerView>(R.id.moviesRV).scrollMe(list.size - 1)
                }
            })
    }

    override fun onDestroy() {
        moviesRegistration?.remove()
        super.onDestroy()
    }

    override fun onMovieOpen(movie: Movies) {
        val intent = Intent(this, StreamActivity::class.java)
        intent.putExtra("link", movie.movieLink)
        startActivity(intent)
    }
}
