/*
 * Plays the link passed under "link" full screen with ExoPlayer and shows an interstitial ad.
 * Where the player is made and freed depends on API level: on N and above it is created in onStart
 * and released in onStop; below N it is released in onPause and recreated in onResume. Each
 * onResume hides the system bars, makes sure a player exists, and prepares and plays videoPath
 * from the start. The interstitial starts loading in onCreate and appears either as soon as it
 * loads while the screen is resumed or at the next onResume.
 */
package com.dev.adnan.babyshark

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

class SharkVideoActivity : AppCompatActivity(){

    private lateinit var playerView: PlayerView
    /**
     * Null whenever the player has been released; the safe calls in play and releasePlayer do
     * nothing while it is null.
     */
    private var exoPlayer: ExoPlayer? = null

    private var mInterstitialAd: InterstitialAd? = null

    companion object{
        const val MAX_AD_CONTENT_RATING: String = "max_ad_content_rating"
        /**
         * Held in the companion object, so one value serves every instance of this activity; each
         * onCreate overwrites it with the newest intent's link.
         */
        private var videoPath: String? = null
    }

    override fun onStart() {
        super.onStart()

        // From N on, a paused activity can stay visible in multi-window mode, so the player is
        // built here and kept until onStop rather than tied to resume and pause.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            initializePlayer()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature must be called before setContentView, so this order cannot change.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        setContentView(R.layout.activity_shark_video)
        videoPath = intent?.getStringExtra("link")

        playerView = findViewById<PlayerView>(R.id.video_view)

        // Loading starts here, before the player exists, so the ad can be ready by the time the
        // screen first resumes.
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd?.adUnitId = getString(R.string.interstitial_id)
        val adRequest: AdRequest =
            AdRequest.Builder().build()
        mInterstitialAd?.loadAd(adRequest)
        mInterstitialAd?.adListener = object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(errorCode)
                // As with the banner, known error constants get a labelled message and any other
                // code is logged as a bare number.
                when (errorCode) {
                    AdRequest.ERROR_CODE_INTERNAL_ERROR -> {
                        Log.d(Config.TAG_INTERSTITIAL, "Ad load failed! Internal Error:" + errorCode)
                    }
                    AdRequest.ERROR_CODE_INVALID_REQUEST -> {
                        Log.d(Config.TAG_INTERSTITIAL, "Ad load failed! Invalid Request:" + errorCode)
                    }
                    AdRequest.ERROR_CODE_NETWORK_ERROR -> {
                        Log.d(Config.TAG_INTERSTITIAL, "Ad load failed! Network Error:" + errorCode)
                    }
                    AdRequest.ERROR_CODE_NO_FILL -> {
                        Log.d(Config.TAG_INTERSTITIAL, "Ad load failed! No Fill:" + errorCode)
                    }
                    else -> {
                        Log.d(Config.TAG_INTERSTITIAL, "Failed" + errorCode)
                    }
                }
            }

            override fun onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded()
                // The ad is shown over the video the moment it loads, not at a chosen break point, if
                // this screen is in front; else onResume shows it when the screen returns.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) && mInterstitialAd != null && mInterstitialAd!!.isLoaded) {
                    mInterstitialAd?.show()
                    Log.d(Config.TAG_INTERSTITIAL, "Interstitial Loaded successfully")
                }
            }
        }

    }

    private fun initializePlayer() {
        // Create the player
        exoPlayer = ExoPlayerFactory.newSimpleInstance(this)
        // Turns on the on-screen playback controls.
        playerView.useController = true
        // Bind the player to the view.
        playerView.player = exoPlayer
    }


    private fun hideSystemUi() {
        playerView.setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LOW_PROFILE
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        )
    }

    override fun onResume() {
        super.onResume()
        hideSystemUi()
        // Below N the player was freed in onPause, so it is always rebuilt; from N on it is built
        // only if none exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || exoPlayer == null) {
            initializePlayer()
        }
        // play prepares the source again and seeks to zero on every resume, so returning to this
        // screen restarts the video from the beginning.
        play(videoPath!!)
        // Covers an ad that finished loading while the screen was not in front, when onAdLoaded
        // skipped showing it.
        if (mInterstitialAd?.isLoaded == true) mInterstitialAd?.show()
    }

    /**
     * The data source factory sends a user agent built from the app name; ProgressiveMediaSource
     * reads the URL as a single media file, not as an adaptive stream.
     */
    private fun play(url: String = resources.getString(R.string.link_default)) {
        // Produces DataSource instances through which media data is loaded.
        val dataSourceFactory: DataSource.Factory = DefaultDataSourceFactory(
            this, Util.getUserAgent(this, resources.getString(R.string.app_name))
        )

        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url))
        // Prepare the player with the source.
        exoPlayer?.prepare(mediaSource, false, false)
        exoPlayer?.setPlayWhenReady(true)
        // Window index 0 at position 0 ms, the start of the only item.
        exoPlayer?.seekTo(0, 0)
    }

    private fun releasePlayer() {
        // stop halts playback and release frees the player's decoders and network use; clearing
        // the field afterwards lets onStart or onResume see that a new player is needed.
        exoPlayer?.let {
            it.stop()
            it.release()
        }
        exoPlayer = null
    }

    override fun onPause() {
        super.onPause()
        // Mirrors onResume: below N the player lives only while the screen is resumed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            releasePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        // Mirrors onStart: from N on the player lives while the screen is visible, including
        // paused in multi-window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            releasePlayer()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A request still pending must not call back into this finished screen.
        mInterstitialAd?.adListener = null
    }
}
