/*
 * Searches one of three Firestore collections, picked in a spinner, for names that contain the
 * typed text, and shows the matches in one RecyclerView. The spinner updates collectionSelected, a
 * local variable captured by the listeners set up in onCreate. Both the keyboard search action and
 * the search button pass its current value to runSearch. runSearch routes to searchChannels,
 * searchSeries or searchMovies. Each of these fetches its whole collection once, filters it on the
 * device with a case-insensitive substring match, and replaces the adapter of searchRV. Taps on
 * results come back through the three listener interfaces and open StreamActivity or
 * PartSeriesActivity.
 */
package com.torlavo.marinatv.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.torlavo.marinatv.R
import com.torlavo.marinatv.adapter.MoviesAdapter
import com.torlavo.marinatv.adapter.SeriesAdapter
import com.torlavo.marinatv.adapter.TVAdapter
import com.torlavo.marinatv.model.M3UItem
import com.torlavo.marinatv.model.Movies
import com.torlavo.marinatv.model.SeriesModel
import com.torlavo.marinatv.model.mapToMovie
import com.torlavo.marinatv.model.mapToPlayList
import com.torlavo.marinatv.model.mapToSeriesModel

class SearchActivity : AppCompatActivity(), MoviesAdapter.MovieListener, TVAdapter.TVListener,
    SeriesAdapter.SeriesListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        // The two lists line up by index: spinner position 1 shows the second label and selects
        // "Series".
        val dropdownItems = listOf("القنوات", "المسلسلات", "الأفلام")
        val collectionNames = listOf("TV", "Series", "Movies")

        // Starts at "TV" to match spinner position 0, so a search made before any selection looks
        // in the channels.
        var collectionSelected = collectionNames[0]

        val spinnerAdapter = ArrayAdapter(this, R.layout.white_spinner_text, R.id.spinnerText, dropdownItems)
        findViewById<Spinner>(R.id.spinner).adapter = spinnerAdapter


        findViewById<Spinner>(R.id.spinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Child 0 is the spinner's displayed item, inflated from white_spinner_text. Its
                // root must be a ConstraintLayout for this cast to succeed. Its text is set to
                // white on every selection.
                val itemAt = parent!!.getChildAt(0) as ConstraintLayout
                itemAt.findViewById<TextView>(R.id.spinnerText).setTextColor(Color.parseColor("#FFFFFF"))
                collectionSelected = collectionNames[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                val itemAt = parent!!.getChildAt(0) as ConstraintLayout
                itemAt.findViewById<TextView>(R.id.spinnerText).setTextColor(Color.parseColor("#FFFFFF"))
                // With nothing selected, the spinner falls back to its first entry, which maps to
                // "TV".
                findViewById<Spinner>(R.id.spinner).setSelection(0)
            }
        }

        findViewById<EditText>(R.id.searchEditText).setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action starts a search. Returning false leaves every
                // other action to its default handling.
                return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    runSearch(collectionSelected)
                    true
                }
                else {
                    false
                }
            }
        })

        findViewById<ImageView>(R.id.searchButton).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
               runSearch(collectionSelected)
            }
        })
    }

    /**
     * Hides the soft keyboard for the given activity using the window token of whichever view has
     * focus.
     */
    fun hideKeyboard(activity: Activity) {
        val imm: InputMethodManager =
            activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        var view = activity.currentFocus
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = View(activity)
        }
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun runSearch(collectionSelected : String) {
        val searchEditText = findViewById<EditText>(R.id.searchEditText)
        // The text is trimmed, so input made only of spaces counts as empty and shows a toast
        // instead of searching.
        val search = searchEditText.text.toString().trim()

        if (search.isEmpty()) {
            Toast.makeText(this, "يرجي اضافة نص للبحث", Toast.LENGTH_SHORT).show()
            return
        }

        // A value other than these three names matches no branch, so no query starts, but the
        // keyboard is still hidden.
        when (collectionSelected) {
            "TV" -> searchChannels(search)
            "Series" -> searchSeries(search)
            "Movies" -> searchMovies(search)
        }
        // This runs as soon as the query is started, not when results arrive, because the
        // Firestore get() completes asynchronously.
        hideKeyboard(this)
    }

    private fun searchSeries(search : String) {
        FirebaseFirestore.getInstance().collection("Series").get()
            .addOnSuccessListener(object : OnSuccessListener<QuerySnapshot> {
                override fun onSuccess(snapshot: QuerySnapshot?) {
                    val list = ArrayList<SeriesModel>()

                    for (document in snapshot!!.documents) {
                        val series = document.data!!.mapToSeriesModel()

                        // Both sides are lowercased, so a search for "ABC" matches a categoryName
                        // such as "the abc show".
                        if (series.categoryName!!.toLowerCase().contains(search.toLowerCase())) {
                            list.add(series)
                        }
                    }

                    val adapter = SeriesAdapter(list, this@SearchActivity)
                    findViewById<RecyclerView>(R.id.searchRV).adapter = adapter
                }

            })
    }

    private fun searchChannels(search: String) {
        FirebaseFirestore.getInstance().collection("TV").get()
            .addOnSuccessListener(object : OnSuccessListener<QuerySnapshot> {

                override fun onSuccess(snapshot: QuerySnapshot?) {

                    val list = ArrayList<M3UItem>()

                    for (document in snapshot!!.documents) {
                        // Each TV document holds its channels under "list" as a list of maps,
                        // which mapToPlayList turns into M3UItems. Matches from every document are
                        // merged into one result list.
                        for (item in (document.data?.get("list")!! as ArrayList<Map<String, Any>>).mapToPlayList()) {
                            if (item.itemName!!.toLowerCase()
                                    .contains(search.toLowerCase())) {
                                list.add(item)
                            }
                        }
                    }

                    // Setting a new adapter discards the previous results, even when they came
                    // from a different collection.
                    val adapter = TVAdapter(list, this@SearchActivity, true)
                    findViewById<RecyclerView>(R.id.searchRV).adapter = adapter
                }

            })
    }

    private fun searchMovies(search : String) {

        FirebaseFirestore.getInstance().collection("Movies").get()
            .addOnSuccessListener(object : OnSuccessListener<QuerySnapshot> {
                override fun onSuccess(snapshot: QuerySnapshot?) {
                    val list = ArrayList<Movies>()

                    for (document in snapshot!!.documents) {
                        val movies = document.data!!.mapToMovie()

                        // Movies are matched on movieName with the same lowercase substring test
                        // used for series and channels.
                        if (movies.movieName!!.toLowerCase().contains(search.toLowerCase())) {
                            list.add(movies)
                        }
                    }

                    val adapter = MoviesAdapter(list, this@SearchActivity, true)
                    findViewById<RecyclerView>(R.id.searchRV).adapter = adapter
                }

            })
    }

    override fun onMovieOpen(movie: Movies) {
        // Movies and channels both go through openStream, which hands the link to StreamActivity
        // under "link", just as MoviesActivity does.
        openStream(movie.movieLink)
    }

    private fun openStream(link: String) {
        val intent = Intent(this, StreamActivity::class.java)
        intent.putExtra("link", link)
        startActivity(intent)
    }

    override fun onAdOpen(ad : String) {
        TODO("Not yet implemented")
    }

    override fun onTVOpen(m3UItem: M3UItem) {
        // A channel with a null itemUrl fails here because of !!.
        openStream(m3UItem.itemUrl!!)
    }

    /**
     * A series opens its list of parts rather than a stream. The whole SeriesModel travels as the
     * "series" extra that PartSeriesActivity reads in onCreate.
     */
    override fun onSeriesOpen(seriesModel: SeriesModel) {
        val intent = Intent(this, PartSeriesActivity::class.java)
        intent.putExtra("series", seriesModel)
        startActivity(intent)
    }

}
