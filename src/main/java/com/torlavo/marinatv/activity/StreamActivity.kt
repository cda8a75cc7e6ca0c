/*
 * Plays a streamed video URL full-screen in landscape and puts a banner ad over it. The banner's
 * ad unit id is read from Firestore. onCreate reads the "link" extra and passes it to
 * setupVideoView, which registers this activity as the prepared listener so playback starts once
 * the media is ready. onPause and onResume pause and restart that same VideoView. On its own path,
 * an asynchronous Firestore read builds the banner, shows its frame, and reveals a close button
 * after the banner loads; the button hides the frame again.
 */
package com.torlavo.marinatv.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.devbrackets.android.exomedia.listener.OnPreparedListener
import com.devbrackets.android.exomedia.listener.VideoControlsVisibilityListener
import com.devbrackets.android.exomedia.ui.widget.VideoView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.firebase.firestore.FirebaseFirestore
import com.torlavo.marinatv.R
import com.torlavo.marinatv.model.fromMapToAds

class StreamActivity : AppCompatActivity(), OnPreparedListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws, so this call has to stay above the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_stream)

        // Hides both the ad frame and the button itself; nothing in this activity shows the frame
        // again afterwards.
        findViewById<ImageView>(R.id.closeAd).setOnClickListener {
            findViewById<FrameLayout>(R.id.frameView).visibility = View.GONE
            findViewById<ImageView>(R.id.closeAd).visibility = View.GONE
        }

        // The "link" extra is required: if the starting intent lacks it, the !! throws and the
        // activity crashes in onCreate.
        val url = intent.getStringExtra("link")!!

        setupVideoView(url)

        // The read finishes after onCreate has returned. Only a success listener is attached, so
        // when the read fails no banner is built and the frame keeps its layout-defined
        // visibility.
        FirebaseFirestore.getInstance().collection("Ads").document("ads")
            .get().addOnSuccessListener {
                // DocumentSnapshot.data is null when the document does not exist, and the !! then
                // throws inside this callback. The resulting object's banner field supplies the ad
                // unit id.
                val ads = it.data!!.fromMapToAds()
                val adView = AdView(this@StreamActivity)
                adView.setAdSize(AdSize.BANNER)
                adView.adUnitId = ads.banner

                // The frame becomes visible before loading starts, so its space shows even if the
                // banner later fails to load.
                findViewById<FrameLayout>(R.id.frameView).visibility = View.VISIBLE


                MobileAds.initialize(this@StreamActivity) {}
                val adRequest = AdRequest.Builder().build()
                adView.loadAd(adRequest)

                adView.adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        println(">>>>>>>>>>> onAdLoaded")
                        // The close button appears a few seconds after the banner loads
                        Handler(Looper.getMainLooper()).postDelayed({
                            findViewById<ImageView>(R.id.closeAd).visibility = View.VISIBLE
                        },5000)

                    }

                    // Load failures and the other ad events are only printed to stdout; none of
                    // them change the UI.
                    override fun onAdFailedToLoad(adError: LoadAdError?) {
                        println(">>>>>>>>>>> onAdFailedToLoad  ${adError!!.message}")
                    }

                    override fun onAdFailedToLoad(errorCode: Int) {
                        println(">>>>>>>>>>> onAdFailedToLoad")
                    }

                    override fun onAdOpened() {
                        println(">>>>>>>>>>> onAdOpened")
                    }

                    override fun onAdClicked() {
                        println(">>>>>>>>>>> onAdClicked")
                    }

                    override fun onAdLeftApplication() {
                        println(">>>>>>>>>>> onAdLeftApplication")
                    }

                    override fun onAdClosed() {
                        println(">>>>>>>>>>> onAdClosed")
                    }

                    override fun onAdImpression() {
                        println(">>>>>>>>>>> onAdImpression")
                    }
                }
                // The banner is added to the frame only at the end of the success callback, after
                // its listener is set.
                findViewById<FrameLayout>(R.id.frameView).addView(adView)

            }
    }

    private fun setupVideoView(url: String) {
        findViewById<VideoView>(R.id.video_view).setOnPreparedListener(this)
        findViewById<VideoView>(R.id.video_view).setVideoURI(Uri.parse(url))
        // The !! throws if the VideoView has no controls attached. The listener ties the cast
        // button's visibility to the player controls, so the button appears and disappears with
        // them.
        findViewById<VideoView>(R.id.video_view).videoControls!!.setVisibilityListener(object :
            VideoControlsVisibilityListener {
            override fun onControlsShown() {
                findViewById<ImageView>(R.id.castBtn).visibility = View.VISIBLE
            }

            override fun onControlsHidden() {
                findViewById<ImageView>(R.id.castBtn).visibility = View.GONE
            }

        })

        // When no activity handles the cast-settings intent, startActivity throws
        // ActivityNotFoundException. This catch turns that into a long toast instead of a crash.
        findViewById<ImageView>(R.id.castBtn).setOnClickListener {
            try {
                startActivity(Intent(Settings.ACTION_CAST_SETTINGS))
            } catch (e: Exception) {

                Toast.makeText(applicationContext, "الهاتف لا يدعم", Toast.LENGTH_LONG)
                    .show()
            }

        }
    }

    /**
     * VideoView calls this once the URI set in setupVideoView is prepared, so playback starts
     * automatically.
     */
    override fun onPrepared() {
        findViewById<VideoView>(R.id.video_view).start()
    }

    override fun onPause() {
        super.onPause()
        findViewById<VideoView>(R.id.video_view).pause()
    }

    override fun onResume() {
        super.onResume()
        // start() goes on from where onPause paused. An error is only printed, so resuming never
        // crashes the activity.
        try {
            findViewById<VideoView>(R.id.video_view).start()
        } catch (ex: Exception) {
            println("ex  $ex")
        }
    }

}
