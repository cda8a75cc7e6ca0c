/*
 * Runs the app's main screen, where a bottom navigation bar switches one RecyclerView between
 * movies, series, favorites and search, and a chip group above it narrows the list by category. In
 * onCreate it starts Firestore queries and subscribes to MainViewModel LiveData, and whichever
 * list the view model emits is put into its adapter and shown. The menu id in selectedMenuId
 * decides the tab index that the observers, chip handling and favorite removal all use. Back
 * presses may show an ad dialog instead of leaving, and on first creation the notification
 * permission is requested, with denials counted in preferences.
 */
package com.dalnetra.marinatv.UI.Main

import ads.Ad
import ads.AdsLoader
import ads.AdsManager
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.get
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import com.dalnetra.marinatv.Database.Favorites.Favorite
import com.dalnetra.marinatv.UI.BaseOpenVideoActivity
import com.dalnetra.marinatv.UI.Main.Adapters.Category
import com.dalnetra.marinatv.UI.Series.Parts.SeriesPartActivity
import com.dalnetra.marinatv.UI.Series.VideoSeries.SeriesVideosActivity
import com.dalnetra.marinatv.model.Movie
import com.dalnetra.marinatv.model.Serie
import com.dalnetra.marinatv.utils.Post
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Source
import com.google.firebase.messaging.FirebaseMessaging
import com.torlavo.marinatv.R
import databinding.ActivityMainBinding
import dialogs.AdDialog
import favorites.FavoriteAdapterHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import listeners.FavoriteListener
import movies.MovieAdapterHolder
import series.SeriesAdapterHolder
import viewmodel.MainViewModel

/**
 * Acts as the click, tab, chip, search and favorite listener for its own views and adapters, so
 * each handler reads selectedMenuId to know which tab it works for.
 */
class MainActivity : BaseOpenVideoActivity(), MovieAdapterHolder.MovieClickListener, NavigationBarView.OnItemSelectedListener, ChipGroup.OnCheckedStateChangeListener, SeriesAdapterHolder.SeriesOpenListener, FavoriteListener, SearchView.OnQueryTextListener {

    /**
     * Static helpers take the activity as a parameter rather than using the instance field, so
     * callers pick which activity they update.
     */
    companion object {
        var instance: MainActivity? = null
        /**
         * A null list leaves the group empty, while a non-null list, even an empty one, still gets
         * the "All" chip.
         */
        fun populateCategories(instance: MainActivity, categories: ArrayList<Category>?) {
            instance.binding.categories.apply {
                removeAllViews()
                if (categories != null) {
                    // Each chip's tag is its position, so "All" is 0 and category i is i + 1;
                    // onCheckedChanged subtracts 1 to get back the list index, so [A, B] gives
                    // tags 0, 1, 2, and tag 2 maps to B.
                    addView(instance.createCategoryChip(0, "All", false))
                    categories.forEachIndexed { index, category ->
                        addView(instance.createCategoryChip(index + 1, category.name, false))
                    }
                    // Checking the first chip fires onCheckedChanged, so every rebuild loads the
                    // "All" view of the current tab.
                    check(this[0].id)
                }
            }
        }

        /**
         * A result of -1 means the fetch failed, a positive result means new items arrived, and 0
         * shows no snackbar; in every case the progress bar is hidden afterwards.
         */
        fun showUpdateSnackbar(instance: MainActivity, result: Long) {
            when {
                // The error snackbar stays until dismissed, and its action runs fetchUpdates
                // again, which shows the progress bar once more.
                result == -1L -> {
                    val snackbar = Snackbar.make(instance.binding.container, R.string.error_fatch, Snackbar.LENGTH_INDEFINITE).apply {
                        setAnchorView(instance.binding.bottomNav)
                    }
                    snackbar.setAction(R.string.try_again) { instance.fetchUpdates() }
                    snackbar.show()
                }
                // After a successful update the handler is invoked again with the current chip
                // ids, so the selected category reloads with the new data.
                result > 0L -> {
                    val snackbar =
                        Snackbar.make(instance.binding.container, R.string.done_update, Snackbar.LENGTH_SHORT).apply {
                            setAnchorView(instance.binding.bottomNav)
                        }
                    // The snackbar's background is tinted with the primary color and its message
                    // view is set to white by reaching into its first child view.
                    val tint = ColorStateList.valueOf(ContextCompat.getColor(instance, R.color.colorPrimary))
                    snackbar.view.backgroundTintList = tint
                    ((snackbar.view as ViewGroup).getChildAt(0) as SnackbarContentLayout).messageView.setTextColor(Color.WHITE)
                    snackbar.show()
                    //reapply the current category selection
                    instance.onCheckedChanged(instance.binding.categories, instance.binding.categories.checkedChipIds)
                }
            }
            //hide loading
            instance.binding.progressBar.visibility = View.GONE
        }

        /**
         * A count of zero or less removes the badge entirely instead of showing 0.
         */
        fun updateBadge(instance: MainActivity, value: Int, id: Int) {
            instance.binding.bottomNav.apply {
                // getOrCreateBadge reuses an existing badge for the id, so repeated updates only
                // change the number.
                if (value > 0) getOrCreateBadge(id).apply {
                    setVisible(true)
                    number = value
                }
                else removeBadge(id)
            }
        }
    }

    /**
     * The first read inflates activity_main through data binding and makes it the content view, so
     * the first access of binding decides which view hierarchy is on screen.
     */
    private val binding by lazy { DataBindingUtil.setContentView<ActivityMainBinding>(this, R.layout.activity_main) }
    private val movieAdapter by lazy { MovieAdapterHolder(this, this, this) }
    private val favoriteAdapter by lazy { FavoriteAdapterHolder(this) }
    private val seriesAdapter by lazy { SeriesAdapterHolder(this, this, this) }
    private var tabIndex = 0
    /**
     * These constants are positions in menuIds, and position 0 is the movies tab.
     */
    private val SERIES_TAB = 1
    private val FAVORITES_TAB = 2
    private val SEARCH_TAB = 3
    private val menuIds = arrayOf(R.id.item_movies, R.id.item_series, R.id.item_favorite, R.id.item_search)

    /**
     * Holds a bottom navigation menu id, not an index; getSelectedTabIndex converts it to a tab
     * index.
     */
    private var selectedMenuId: Int? = null
    private lateinit var searchItem: MenuItem
    private lateinit var searchView: SearchView
    /**
     * These lists hold the last values given to each adapter; onFavoriteChanged removes entries
     * from them.
     */
    private var movies: ArrayList<Movie>? = null
    private var series: ArrayList<Serie>? = null
    private var posts: ArrayList<Post>? = null
    private var favorites: ArrayList<Any>? = null
    private var selectedCategoryId: Int? = null
    private var playerDetailsRegistration: ListenerRegistration? = null

    /***            CREATE          ***/

    override fun onCreate(savedInstanceState: Bundle?) {
        // The static reference is set before super.onCreate, so it already points at this activity
        // while the base class initialises.
        instance = this
        //draw without layout limits
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        // A restored state takes priority, and the saved preference is used otherwise, so
        // selectedMenuId is non-null after this line.
        super.onCreate(savedInstanceState)
        //get selected tab
        selectedMenuId = savedInstanceState?.getInt("selectedId", getSavedSelectedId()) ?: getSavedSelectedId()

        setContentView(R.layout.activity_main)
        //firebase
        FirebaseMessaging.getInstance().subscribeToTopic("/topics/myTopic")
        //get view model
        val viewModel = getViewModel()
        //update observers
        viewModel.newMoviesCount.observe(this) { updateBadge(this, it, R.id.item_movies) }
        // Badge counts come from the view model and are pushed again from preferences in onStart.
        viewModel.newSeriesCount.observe(this) { updateBadge(this, it, R.id.item_series) }
        viewModel.newFavCount.observe(this) { updateBadge(this, it, R.id.item_favorite) }
        // These observers ignore the value and only register this activity as an observer of these
        // LiveData objects for its lifecycle.
        viewModel.postsList.observe(this) {}
        viewModel.playerDetails.observe(this) {}
        viewModel.deletedItems.observe(this) {}
        viewModel.updateResult.observe(this) {}
        viewModel.alertMessage.observe(this) {}
        //get player details
        val lastSelectPlayerDetails = getAppPreferences().getLong("lastSelectPlayerDetails", 0)
        // Only player details newer than the stored time are fetched, at most one document. The
        // listener stays attached until onDestroy and reports later changes too.
        playerDetailsRegistration = viewModel.firestore().collection("andlibAndPlayer").whereGreaterThan("time", lastSelectPlayerDetails).limit(1)
            .addSnapshotListener { value, error -> viewModel.onPlayerDetails(value, error) }
        //get posts
        val postsTime = MainViewModel.prefs().getLong("postsTime", 0)
        // Only posts whose time is newer than the stored postsTime are requested, and they are
        // read from the server rather than the cache.
        viewModel.firestore().collection("Posts").whereGreaterThan("time", postsTime).get(Source.SERVER)
            .addOnCompleteListener { viewModel.onPostsFetched(it) }
        //setup toolbar
        setSupportActionBar(binding.toolbar)
        //setup recycler view
        binding.recyclerView.apply {
            setHasFixedSize(true)
            // A one-column grid is used, so items lay out as a single vertical list.
            layoutManager = GridLayoutManager(this@MainActivity, 1)
        }
        //set select the last selected tab
        binding.bottomNav.selectedItemId = getSavedSelectedId()
        //set listeners
        binding.bottomNav.setOnItemSelectedListener(this)
        // The saved tab was selected before the bottom navigation listener was attached, so that
        // selection ran no handler during onCreate, when searchItem and searchView are not yet set
        // by onCreateOptionsMenu.
        binding.categories.setOnCheckedStateChangeListener(this)
        // The floating button only opens the confirm dialog, and with no callback its sole button
        // finishes the activity.
        binding.fab.setOnClickListener {
            showConfirmDialog(message = getString(R.string.eixt))
        }
        //setup
        val menu = binding.navigationView.menu
        //others
        val appPrefs = getAppPreferences()
        // Only connection documents whose number is above the last stored value are fetched; the
        // view model receives the preferences to work with that value.
        val lastSocials = appPrefs.getInt("lastAndalibSocials", 0)
        // Success is the only case handled here, so a failed query leaves the drawer menu
        // unchanged.
        viewModel.firestore().collection("connection").whereGreaterThan("number", lastSocials).get()
            .addOnSuccessListener { viewModel.onConnection(appPrefs, this@MainActivity, it) }
        //observe social links
        viewModel.connections.observe(this) { menu.setGroupVisible(0, !it.isNullOrEmpty()) }
        /*Modify the window in order to draw edge-to-edge to insure proper inset compatibility*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and above the platform window call is used directly, and older versions go
            // through WindowCompat.
            window.setDecorFitsSystemWindows(false)
        } else {
            @Suppress("DEPRECATION") WindowCompat.setDecorFitsSystemWindows(
                window,
                false
            )
        }
        // The listener returns the insets unchanged, and because it replaces the root's own inset
        // handling, the root view applies no inset padding of its own.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v: View?, insets: WindowInsetsCompat ->
            insets
        }
        //start observe data
        observeLists()
        viewModel.apply {
            // Several lists feed the same adapters, so whichever emits last is what the list
            // shows. The list kept beside each adapter is the one onFavoriteChanged removes from.
            moviesList.observe(this@MainActivity, { movies = it; movieAdapter.update(it) {}; binding.recyclerView.adapter = movieAdapter })
            favoritesList.observe(this@MainActivity, { favorites = it; favoriteAdapter.update(it) {}; binding.recyclerView.adapter = favoriteAdapter })
            seriesList.observe(this@MainActivity, { series = it; seriesAdapter.update(it) {}; binding.recyclerView.adapter = seriesAdapter })
            filteredMovies.observe(this@MainActivity, { movies = it; movieAdapter.update(it) {}; binding.recyclerView.adapter = movieAdapter })
            filteredSeries.observe(this@MainActivity, { series = it; seriesAdapter.update(it) {}; binding.recyclerView.adapter = seriesAdapter })
            searchedMovies.observe(this@MainActivity, { movies = it; movieAdapter.update(it) {}; binding.recyclerView.adapter = movieAdapter })
        }

        //get permission
        if (savedInstanceState == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            // The prompt runs only on first creation and on Android 13 or newer, and only while
            // the permission is not granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
                // With no rationale pending and at most two recorded denials, the system prompt is
                // shown directly; otherwise the explanatory dialog comes first.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) && getAppPreferences().getInt("countNotificationPermission", 0) <= 2) {
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    //request
                    requestNotificationPermission()
                }
    }

    override fun onDestroy() {
        // Detaching the snapshot listener stops player detail callbacks from reaching a view model
        // owner that has been destroyed.
        playerDetailsRegistration?.remove()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        //fetch updates
        fetchUpdates()
        //show update count
        getViewModel().apply {
            // Counts are reloaded from preferences on every start, and postValue delivers them to
            // the badge observers on the main thread.
            newMoviesCount.postValue(MainViewModel.prefs().getInt("newMovies", 0))
            newSeriesCount.postValue(MainViewModel.prefs().getInt("newSeries", 0))
            newFavCount.postValue(MainViewModel.prefs().getInt("newFav", 0))
        }
    }

    /***              UPDATES           ***/

    fun fetchUpdates() {
        val viewModel = getViewModel()
        binding.progressBar.visibility = View.VISIBLE
        //check deleted items, movies and series
        viewModel.firestore().collection("Deleted").whereGreaterThan("time", MainViewModel.prefs().getLong("lastDeletedTime", 0))
            .get(Source.SERVER).addOnCompleteListener { viewModel.onDeletedFetched(it) }
        // With no stored time the lower bound is Long.MIN_VALUE, so the first run requests every
        // movie that has a numeric order.
        viewModel.moviesCollection.whereGreaterThan("order", MainViewModel.prefs().getLong("lastMoviesTime", Long.MIN_VALUE))
            .get(Source.SERVER).addOnCompleteListener { viewModel.onMoviesFetched(it) }
        viewModel.seriesCollection.whereGreaterThan("order", MainViewModel.prefs().getLong("lastSeriesTime", Long.MIN_VALUE))
            .get(Source.SERVER).addOnCompleteListener { viewModel.onSeriesFetched(it) }
    }

    fun observeLists() {
        val viewModel = getViewModel()
        //if lists arn't cashed
        if (viewModel.movies.value.isNullOrEmpty()) viewModel.loadMovies()
        if (viewModel.series.value.isNullOrEmpty()) viewModel.loadSeries()
        if (viewModel.favorites.value.isNullOrEmpty()) viewModel.loadFavorites()
        //observe
        viewModel.movies.observe(this) {
            // A list rebuilds the chips only when its tab is the current one, so data arriving for
            // another tab does not replace the chips on screen.
            if (getSelectedTabIndex() == 0) populateCategories(this, it)
        }
        viewModel.series.observe(this) {
            if (getSelectedTabIndex() == SERIES_TAB) populateCategories(this, it)
        }
        viewModel.favorites.observe(this) {
            if (isFavoritesTab()) populateCategories(this, it)
        }
        viewModel.searchResults.observe(this) {
            if (getSelectedTabIndex() == SEARCH_TAB) populateCategories(this, it)
        }
    }


    /***              UTILS           ***/

    /**  ********  SEARCH  **********  */
    override fun onQueryTextSubmit(query: String?): Boolean {
        // Submitting runs the same search as typing.
        onQueryTextChange(query)
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // The progress bar is shown only for non-empty text.
        if (newText?.isNotEmpty() == true) binding.progressBar.visibility = View.VISIBLE
        // An empty or null query is passed on as null.
        getViewModel().search(if (newText?.isNotEmpty() == true) newText else null)
        return true
    }

    /**  ********  TABS  **********  */
    private fun getSelectedTabIndex(): Int {
        // Returns -1 when the id is not in menuIds, and no tab branch matches that value.
        return menuIds.indexOf(selectedMenuId)
    }

    private fun isFavoritesTab(): Boolean {
        return getSelectedTabIndex() == FAVORITES_TAB
    }

    /**  ********  BACKPRESS  **********  */
    override fun onBackPressed() {
        // On the search tab, back leaves search instead of leaving the screen.
        if (selectedMenuId == R.id.item_search) {
            // Close search view and reselect the saved tab
            searchView.onActionViewCollapsed()
            // Only movies or series are ever saved as the last tab, so back from search returns to
            // one of those, and setting the id runs onNavigationItemSelected.
            binding.bottomNav.selectedItemId = getSavedSelectedId()
        } else {
            // Handle normal navigation drawer back behavior
            if (binding.drawerLayout.isDrawerOpen(binding.navigationView)) {
                binding.drawerLayout.closeDrawer(GravityCompat.START)
            } else {
                //start loading ads on first use
                if (AdsManager.instance == null) {
                    // The ads manager and loader are created lazily on the first back press that
                    // reaches this point, and loading starts at once.
                    val manager = AdsManager(this)
                    AdsManager.instance = manager
                    AdsLoader().also { AdsManager.loader = it }.load(this, manager)
                }
                // The manager outlives this activity, so its context is updated to the current
                // activity on each press.
                val manager = AdsManager.instance!!
                manager.context = this
                //pick the next ad to show before leaving
                val ad: Ad?
                if (AdsManager.loader!!.ads != null) {
                    // Ads with an empty link are skipped.
                    val ads = AdsManager.loader!!.ads!!.filter { it!!.link.isNotEmpty() }
                    if (ads.isEmpty()) {
                        ad = manager.fallbackAd()
                    } else {
                        // The index cycles through the filtered list: with 3 ads, index 2 wraps to
                        // 0, and an index left larger than a shrunk list, such as 5 with 3 ads,
                        // also restarts at 0.
                        manager.index = if (manager.index < ads.size - 1) manager.index + 1 else 0
                        ad = ads[manager.index]
                    }
                } else {
                    // While no ads are available a load is started if none has finished, and this
                    // press leaves normally.
                    if (!AdsManager.loader!!.isLoaded) AdsManager.loader!!.load(manager.context, manager)
                    ad = null
                }
                // With no ad the default back handling runs; otherwise the dialog is shown and the
                // activity stays open.
                if (ad == null) {
                    super.onBackPressed()
                } else {
                    AdDialog().apply {
                        arguments = Bundle().apply { putSerializable("andlibAd", ad) }
                    }.show(supportFragmentManager, null)
                }
            }
        }
    }

    /**  ********  MOVIES  **********  */
    override fun onMovieClick(movie: Movie?, anchor: ImageView) {
        // The movie name gets two line breaks appended before it is passed as the title, and movie
        // must not be null.
        openVideo(movie?.movieName + " \n\n", movie?.movieLinks, movie?.movieSubtitles, movie!!.isEncoding, anchor)
    }

    /**  ********  SELECTION  **********  */
    override fun onCheckedChanged(group: ChipGroup, checkedIds: MutableList<Int>) {
        // An empty selection, such as when the checked chip is cleared, starts no reload.
        if (checkedIds.isEmpty()) return
        //get lists
        val categories = when {
            getSelectedTabIndex() == 0 -> getViewModel().movies.value
            getSelectedTabIndex() == SERIES_TAB -> getViewModel().series.value
            getSelectedTabIndex() == FAVORITES_TAB -> getViewModel().favorites.value
            getSelectedTabIndex() == SEARCH_TAB -> getViewModel().searchResults.value
            else -> null
        }
        categories ?: return
        // The chip tag holds its position, so "All" yields -1 and any index outside the list below
        // gives a null category, meaning no category filter.
        val categoryIndex = group.findViewById<Chip>(checkedIds.first()).tag.toString().toInt() - 1
        //set category
        val category = if (categoryIndex in 0..(categories.size - 1)) categories[categoryIndex] else null
        //set loading
        setLoading(true)
        //load
        selectedCategoryId = null
        // Movies load on the Default dispatcher, while series and favorites load on IO, all inside
        // the view model's scope.
        when (getSelectedTabIndex()) {
            0 -> {
                val viewModel = getViewModel()
                viewModel.viewModelScope.launch(Dispatchers.Default) { viewModel.loadMoviesByCategory(category?.id) }
            }
            SERIES_TAB -> {
                val viewModel = getViewModel()
                viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.loadSeriesByCategory(category?.id) }
            }
            FAVORITES_TAB -> {
                // Only the favorites tab keeps the selected category id; every other tab resets it
                // to null.
                selectedCategoryId = category?.id?.toInt()
                val viewModel = getViewModel()
                when (category?.id) {
                    "0" -> viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.loadFavoriteMovies() }
                    "1" -> viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.loadFavoriteSeries() }
                    "2" -> viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.loadFavoriteOthers() }
                    else -> viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.loadFavoriteAll() }
                }
            }
            SEARCH_TAB -> {
                getViewModel().search(null)
            }
        }
        // Selecting a chip clears the tab's stored new-item counter, and posting the read-back
        // value, 0 after the synchronous commit, removes the badge through updateBadge.
        when (getSelectedTabIndex()) {
            0 -> {
                MainViewModel.editor()!!.remove("newMovies").commit()
                getViewModel().newMoviesCount.postValue(MainViewModel.prefs().getInt("newMovies", 0))
            }
            SERIES_TAB -> {
                MainViewModel.editor()!!.remove("newSeries").commit()
                getViewModel().newSeriesCount.postValue(MainViewModel.prefs().getInt("newSeries", 0))
            }
            FAVORITES_TAB -> {
                MainViewModel.editor()!!.remove("newFav").commit()
                getViewModel().newFavCount.postValue(MainViewModel.prefs().getInt("newFav", 0))
            }
        }

    }

    private fun createCategoryChip(index: Int, category: String?, isChecked: Boolean): Chip {
        // The chip is inflated without a parent so that populateCategories can add it to the group
        // itself.
        return (layoutInflater.inflate(R.layout.tab_view, null) as Chip).apply {
            this.isChecked = isChecked
            // The position is stored as the tag, and onCheckedChanged reads it back with
            // toString().toInt().
            this.tag = index
            this.text = category
        }
    }

    /**  ********  DIALOGS  **********  */
    fun showConfirmDialog(
        title: String = getString(R.string.alert_title),
        message: String, okText: String? = null,
        cancelFinish: Boolean = true,
        cancellable: Boolean = false,
        confirmCallBack: (() -> Unit)? = null
    ) {
        // The dialog is built with MaterialAlertDialogBuilder and shown at once; it is not
        // cancellable unless cancellable is true.
        val dialog = MaterialAlertDialogBuilder(this).apply {
            setTitle(title)
            setMessage(message)
            // A positive button is added only when a callback is given, with okText as its label.
            confirmCallBack?.also {
                setPositiveButton(okText) { dialog, which -> it() }
            }
            // The negative button always appears, and it finishes the activity only when
            // cancelFinish is true.
            setNegativeButton(getString(R.string.eixt)) { dialog, which -> if (cancelFinish) finish() }
            setCancelable(cancellable)
        }.create()
        //show
        dialog.show()
    }

    /**  ********  SAVE  **********  */
    private fun saveSelectedId(selectedId: Int) {
        // commit writes synchronously, so a read right after sees the new tab id.
        getAppPreferencesEditor()
            .putInt("lastSelectedId", selectedId)
            .commit()
    }

    private fun getSavedSelectedId(): Int {
        // With nothing saved, the movies tab id is returned.
        return getAppPreferences()
            .getInt("lastSelectedId", menuIds[0])
    }

    /**  ********  ON TAB SELECTED  **********  */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // The id is stored before anything else runs, so the tab checks below and in the observers
        // see the new tab.
        selectedMenuId = item.itemId
        //collapse
        searchItem.isVisible = false
        // Old chips are cleared at once so that categories from the previous tab cannot be picked
        // while the new list loads.
        populateCategories(this, null)
        if (!searchView.isIconified) searchView.onActionViewCollapsed()
        //show loading
        if (selectedMenuId != R.id.item_search) setLoading(true)
        // Only the movies and series ids are set here, so for favorites and search the elvis below
        // returns before saving and the saved tab stays unchanged.
        var saveIt: Int? = null
        //init
        when (item.itemId) {
            R.id.item_movies -> {
                saveIt = item.itemId
                getViewModel().loadMovies()
            }
            R.id.item_series -> {
                saveIt = item.itemId
                getViewModel().loadSeries()
            }
            R.id.item_favorite -> getViewModel().loadFavorites()
            // The search tab shows no loading state; it expands the app bar and search field, and
            // posting an empty result list makes the searchResults observer rebuild the chips with
            // only "All" once delivered.
            R.id.item_search -> {
                binding.appBar.setExpanded(true, true)
                searchItem.isVisible = true
                searchView.onActionViewExpanded()
                //clear search list
                getViewModel().searchResults.postValue(ArrayList(emptyList()))
            }
        }
        //save the last selected
        saveSelectedId(saveIt ?: return true)
        return true
    }

    /**  ********  SHOW ADAPTERS  **********  */
    override fun onSeriesOpen(item: Serie) {
        // The favorite check for every video runs off the main thread, and only the activity start
        // goes back to Main.
        GlobalScope.launch {
            // A series with one part or none opens the video list at position 0, and more than one
            // part opens the parts screen.
            val hasSeveralParts = item.seriesParts.size > 1
            val intent = Intent(this@MainActivity, if (hasSeveralParts) SeriesPartActivity::class.java else SeriesVideosActivity::class.java).apply {
                if (!hasSeveralParts) this.putExtra("position", 0)
            }
            //favorite checker
            item.seriesParts.forEach { parts ->
                parts.seriesVideos.forEach { video ->
                    video.fav = MainViewModel.favoriteChecker().check("${item.categoryName}->${parts.episodeNumber}->${video.seriesVideoName}")
                }
            }
            // Favorite flags are set on the videos before the series goes into the intent, so the
            // opened screen receives them.
            intent.putExtra("series", item)
            //open on the main thread
            GlobalScope.launch(Dispatchers.Main) { startActivity(intent) }
        }

    }

    fun getViewModel(): MainViewModel {
        // ViewModelProvider returns the same MainViewModel for this activity across calls and
        // configuration changes.
        return ViewModelProvider(this).get(MainViewModel::class.java)
    }

    /**    LOADING      */
    fun setLoading(show: Boolean) {
        // The loading layout and the list are shown as opposites, so exactly one of them is
        // visible.
        binding.loadingLayout.visibility = if (show) View.VISIBLE else View.GONE
        binding.recyclerView.visibility = if (show) View.GONE else View.VISIBLE
    }

    /** ** MENU ** */


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.serch, menu)

        // Hide the search item until the search tab is selected
        searchItem = menu.findItem(R.id.action_search)
        // The search action is hidden until the search tab is selected.
        searchItem.isVisible = false
        // searchView and searchItem are assigned only here, so the tab and back handlers that use
        // them depend on the menu having been created.
        searchView = searchItem.actionView as SearchView
        searchView.setOnQueryTextListener(this)

        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // selectedMenuId is always set in onCreate, falling back to the saved preference, so the
        // non-null assertion holds after creation.
        outState.putInt("selectedId", selectedMenuId!!)
        super.onSaveInstanceState(outState)
    }

    /**
     * The view model is always updated first, and on the favorites tab the entry is then also
     * dropped from the list on screen.
     */
    override fun onFavoriteChanged(isFavorite: Boolean, item: Favorite) {
        // update the favorite
        getViewModel().updateFavorite(isFavorite, item, getSelectedTabIndex() != FAVORITES_TAB)
        //remove in case of favorite list
        if (isFavoritesTab()) {
            // The adapter attached to the list decides which backing list the entry is removed
            // from.
            val adapter = binding.recyclerView.adapter
            when (adapter) {
                //movie
                movieAdapter -> {
                    // Movies are matched by name against the favorite id, and a missing entry ends
                    // the method without a refresh.
                    val index = movies!!
                        .indexOfFirst { it.movieName == item.id }
                        .takeIf { it != -1 } ?: return
                    movies!!.removeAt(index)
                    movieAdapter.notifyDataSetChanged()
                }
                //series
                seriesAdapter -> {
                    val index = series!!
                        .indexOfFirst { it.categoryName == item.id }
                        .takeIf { it != -1 } ?: return
                    series!!.removeAt(index)
                    seriesAdapter.notifyDataSetChanged()
                }
                //favorites
                favoriteAdapter -> {
                    // Mixed favorites are matched by series categoryName or by movie name, and any
                    // entry that is not a Serie is cast to Movie.
                    val index = favorites!!
                        .indexOfFirst { (if (it is Serie) it.categoryName else (it as Movie).movieName) == item.id }
                        .takeIf { it != -1 } ?: return
                    favorites!!.removeAt(index)
                    favoriteAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**    REQUEST PERMISSION         */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        //count the refusals
        if (!granted) getAppPreferencesEditor()
            .putInt("countNotificationPermission", getAppPreferences().getInt("countNotificationPermission", 0) + 1)
            .commit()
    }

    /**
     * Shows an explanatory dialog that does not finish the activity and can be cancelled; its
     * confirm button either requests the permission again or opens the app's settings.
     */
    fun requestNotificationPermission() {

        showConfirmDialog(getString(R.string.app_name), getString(R.string.notification_message), getString(R.string.re_request), cancelFinish = false, cancellable = true, confirmCallBack = {
            if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                //get
                val countNotificationPermission = getAppPreferences().getInt("countNotificationPermission", 0)
                // After three or more recorded denials, while no rationale is pending, the system
                // no longer shows the prompt, so the user is sent to the app details settings
                // instead.
                if (countNotificationPermission > 2) {
                    //show toast
                    Toast.makeText(this, R.string.enable_notification, Toast.LENGTH_SHORT).show()
                    //open settings
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // The package URI targets the app details settings page for this app.
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    startActivity(intent)
                } else {
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            } else permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        })
    }
}
