/*
 * Hosts the home screen: a tabbed ViewPager, a navigation drawer and toolbar actions that open the
 * channel, movie, series and search screens or a share chooser. During onCreate it subscribes to a
 * messaging topic, initialises the ads SDK and reads ad unit ids from Firestore. Once those ids
 * arrive it adds a banner and loads an interstitial, which is shown on its first load and reloaded
 * after each close or failure. Every back press opens an exit dialog, and it also shows the
 * interstitial first when one is ready.
 */
package com.torlavo.marinatv.activity

import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging
import com.torlavo.marinatv.R
import com.torlavo.marinatv.fragments.FragmentAdapter
import com.torlavo.marinatv.model.fromMapToAds

/**
 * Messaging topic the device subscribes to on each launch of this activity.
 */
val TOPIC = "/topics/myTopic"
class MainActivity : AppCompatActivity() {
    /**
     * Limits the automatic interstitial display to the first successful load; later loads only
     * keep an ad ready for onBackPressed.
     */
    var firstTime = true
    /**
     * Assigned only inside the Firestore success callback, so any reader must check isInitialized
     * first, as onBackPressed does.
     */
    lateinit var mInterstitialAd: InterstitialAd
    /**
     * Created on the first showBackMessage call and then used to detect a dialog that is already
     * on screen.
     */
    private lateinit var alertDialog: AlertDialog

    /**
     * Builds a plain-text ACTION_SEND intent holding a fixed label plus the share link, and wraps
     * it in a chooser so the user picks the target app.
     */
    private fun shareApp() {

        val shareBody = "https://www.tvsite.example/?m=0#.X9D736Ac7eQ.whatsapp"
        val shareSub = "مشاركة التطبيق"
        val myIntent = Intent(Intent.ACTION_SEND)
        myIntent.type = "text/plain"
        myIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub)
        myIntent.putExtra(Intent.EXTRA_TEXT, "SAMPLETV $shareBody")
        startActivity(Intent.createChooser(myIntent, "مشاركة التطبيق"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        FirebaseMessaging.getInstance().subscribeToTopic(TOPIC)

        MobileAds.initialize(this) {}
        findViewById<ImageView>(R.id.searchMovies).setOnClickListener {
            startActivity(Intent(this, SearchActivity::class.java))
        }
        // Ad unit ids come from the Ads/ads document rather than from code; the banner and
        // interstitial are set up only if this read succeeds.
        FirebaseFirestore
            .getInstance()
            .collection("Ads")
            .document("ads")
            .get()
            .addOnSuccessListener {
                // The !! assumes the document exists; its banner and video fields become the
                // banner and interstitial unit ids.
                val myads = fromMapToAds(it.data!!)
                val adView = AdView(this@MainActivity)
                adView.adSize = AdSize.BANNER
                adView.adUnitId = myads.banner
                // The container stays hidden until an ad id is available, then becomes visible
                // just before the banner is attached.
                findViewById<FrameLayout>(R.id.frameView).visibility = View.VISIBLE
                adView.loadAd(AdRequest.Builder().build())
                findViewById<FrameLayout>(R.id.frameView).addView(adView)
                // Banner callbacks only log; a failed banner is not retried.
                adView.adListener = object : AdListener() {
                    override fun onAdClosed() {
                        println(">>>>>>>>>  onAdClosed")
                    }

                    override fun onAdFailedToLoad(p0: Int) {
                        println(">>>>>>>>>  onAdFailedToLoad")
                    }

                    override fun onAdFailedToLoad(p0: LoadAdError?) {
                        println(">>>>>>>>>  onAdFailedToLoad  ${p0!!.message}")
                    }

                    override fun onAdLoaded() {
                        println(">>>>>>>>>  onAdLoaded")
                    }
                }
                mInterstitialAd = InterstitialAd(this@MainActivity)
                mInterstitialAd.adUnitId = myads.video
                mInterstitialAd.loadAd(AdRequest.Builder().build())
                // Each failure or close immediately requests another ad, so an interstitial is
                // usually loaded by the time onBackPressed checks isLoaded.
                mInterstitialAd.adListener = object : AdListener() {
                    override fun onAdFailedToLoad(p0: Int) {
                        println(">>>>>>>>!!! onAdFailedToLoad")
                        mInterstitialAd.loadAd(AdRequest.Builder().build())
                    }

                    override fun onAdFailedToLoad(p0: LoadAdError?) {
                        println(">>>>>>>>!!! ${p0!!.message}")
                        mInterstitialAd.loadAd(AdRequest.Builder().build())
                    }

                    override fun onAdLoaded() {
                        println(">>>>>>>>!!! onAdLoaded")
                        // Only the first load is shown automatically; firstTime then stays false
                        // for the activity's lifetime.
                        if (firstTime) {
                            mInterstitialAd.show()
                            firstTime = false
                        }
                    }

                    override fun onAdClosed() {
                        println(">>>>>>>>!!! onAdClosed")
                        mInterstitialAd.loadAd(AdRequest.Builder().build())
                    }
                }
            }
        findViewById<NavigationView>(R.id.myNavigation).itemIconTintList = null // keeps the drawables' original colours
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_baseline_menu_24)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Ensures the drawer starts closed when the screen is created.
        findViewById<DrawerLayout>(R.id.myDrawer).closeDrawers()
        findViewById<ImageView>(R.id.shareApp).setOnClickListener {
            shareApp()
        }
        // Each choice launches its screen or the share chooser and then closes the drawer;
        // returning true marks the tapped item as selected.
        findViewById<NavigationView>(R.id.myNavigation).setNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.channelsMenu -> {
                    startActivity(Intent(this, ChannelActivity::class.java))
                }
                R.id.moviesMenu -> {
                    startActivity(Intent(this, MoviesActivity::class.java))

                }
                R.id.seriesMenu -> {
                    startActivity(Intent(this, SeriesActivity::class.java))
                }
                R.id.rateMenu -> {
                    shareApp()
                }
                R.id.shareMenu -> {
                    shareApp()

                }
            }
            findViewById<DrawerLayout>(R.id.myDrawer).closeDrawer(GravityCompat.START)
            true
        }
        initPager()

    }


    /**
     * Attaches FragmentAdapter to the ViewPager, links the TabLayout to it so tabs follow the
     * adapter's pages, then gives each tab a 50x50 icon view.
     */
    private fun initPager() {
        supportActionBar!!.elevation = 0.0f
        val fragmentAdapter = FragmentAdapter(supportFragmentManager, this@MainActivity)
        findViewById<ViewPager>(R.id.mainViewPager).adapter = fragmentAdapter
        findViewById<TabLayout>(R.id.mainTabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.mainViewPager))
        // Icons are matched to tabs by position, so the adapter must produce at most four pages or
        // tabIcons[i] goes out of range.
        val tabIcons = intArrayOf(
            R.drawable.ic_baseline_movie_24,
            R.drawable.ic_smart_tv,
            R.drawable.ic_baseline_wifi_tethering_24,
            R.drawable.ic_baseline_tv_24
        )
        for (i in 0 until findViewById<TabLayout>(R.id.mainTabLayout).tabCount) {
            val tab = findViewById<TabLayout>(R.id.mainTabLayout).getTabAt(i)!!
            val image = ImageView(this@MainActivity)
            image.setImageResource(tabIcons[i])
            image.layoutParams = LinearLayout.LayoutParams(50, 50)
            image.setColorFilter(ContextCompat.getColor(this@MainActivity, R.color.white), PorterDuff.Mode.MULTIPLY)
            tab.customView = image
        }
        findViewById<ViewPager>(R.id.mainViewPager).currentItem = 4
    }


    // Toggles the navigation drawer from the toolbar's home button
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                if (findViewById<DrawerLayout>(R.id.myDrawer).isDrawerOpen(GravityCompat.START))
                    findViewById<DrawerLayout>(R.id.myDrawer).closeDrawer(GravityCompat.START)
                else
                    findViewById<DrawerLayout>(R.id.myDrawer).openDrawer(GravityCompat.START)
            }
        }
        // Returns true for every item, so items other than home are consumed with no further
        // handling.
        return true
    }


    /**
     * Inflates the exit dialog, wires its buttons and links, and shows it. If an earlier dialog is
     * still showing, it returns early, so repeated back presses don't stack dialogs.
     */
    private fun showBackMessage() {
        if (::alertDialog.isInitialized)
            if (alertDialog.isShowing)
                return
        // The content view is passed as parent only so the layout params resolve; attachToRoot
        // false leaves the view for the dialog to own.
        val view = LayoutInflater.from(this).inflate(
            R.layout.back_layout_dialog,
            findViewById<ViewGroup>(R.id.content),
            false
        )
        val dialog = AlertDialog.Builder(this).apply {
            setView(view)
        }
        // Assigned before the listeners below so the No button dismisses this exact instance.
        alertDialog = dialog.create()

        view.findViewById<Button>(R.id.noBack).setOnClickListener {
            alertDialog.dismiss()
        }
        view.findViewById<Button>(R.id.yesBack).setOnClickListener {
            // Yes is the only path that finishes the activity, since onBackPressed never calls
            // super.
            finish()
        }
        // Each icon opens its link through ACTION_VIEW in whichever installed app handles the URL.
        view.findViewById<ImageView>(R.id.facebook).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://www.facebook.com/groups/000000000000000/?ref=share")
            startActivity(intent)
        }
        view.findViewById<ImageView>(R.id.youtube).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://youtube.com/c/SampleChannel")
            startActivity(intent)
        }
        view.findViewById<ImageView>(R.id.website).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://www.tvsite.example/?m=0")
            startActivity(intent)
        }
        alertDialog.show()
    }

    /**
     * Replaces the default back navigation. When an interstitial is loaded, it is shown and the
     * exit dialog is opened as well; otherwise only the dialog appears.
     */
    override fun onBackPressed() {
        // Needed because mInterstitialAd is never assigned when the Firestore ad read has not
        // succeeded.
        if (::mInterstitialAd.isInitialized) {
            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
                showBackMessage()
            } else {
                showBackMessage()

            }
        } else {
            showBackMessage()

        }
    }


}
