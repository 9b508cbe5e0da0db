/*
 * Shows a vertical list of ten titles, each paired by position with a link string from resources,
 * and opens SharkVideoActivity with the tapped item's link. The activity is its own
 * SharkClickListener, so SharkAdapter calls onSharkClick when a row is tapped. It also loads a
 * banner ad capped at a G content rating and logs whether loading succeeded or which error came
 * back. The banner is destroyed in onDestroy.
 */
package com.dev.adnan.babyshark

import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class BabySharks : AppCompatActivity(), SharkAdapter.SharkClickListener {

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: SharkAdapter

    private lateinit var bannerAds: AdView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_baby_sharks)
        recyclerView = findViewById(R.id.recyclerView)

        // Titles and links are matched by index, so both lists must keep the same order and
        // length: the adapter counts rows from this list and reads the link at the same index.
        val sharkList = listOf(
            "Shark One", "Shark Two", "Shark Three", "Shark Four", "Shark Five",
            "Shark Six", "Shark Seven", "Shark Eight", "Shark Nine", "Shark Ten"
        )
        // asList wraps the array as a List so it fits the adapter's List<String> parameter.
        val sharkLinks = arrayOf(
            resources.getString(R.string.link_1), resources.getString(R.string.link_2),
            resources.getString(R.string.link_3), resources.getString(R.string.link_4),
            resources.getString(R.string.link_5), resources.getString(R.string.link_6),
            resources.getString(R.string.link_7), resources.getString(R.string.link_8),
            resources.getString(R.string.link_9), resources.getString(R.string.link_10)
        ).asList()

        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        // This activity is passed twice: once as the Context used to inflate rows and once as the
        // listener that receives taps.
        adapter = SharkAdapter(this, sharkList, sharkLinks, this)
        recyclerView.adapter = adapter

        bannerAds = findViewById(R.id.adView)

        val extras = Bundle()
        // The extras bundle goes to the AdMob adapter; "max_ad_content_rating" set to "G" limits
        // banner ads to that rating.
        extras.putString("max_ad_content_rating", "G")
        val adRequest: AdRequest =
            AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, extras).build()
        bannerAds.loadAd(adRequest)

        // Both callbacks only write to the TAG_BANNER log; a failed load leaves the banner area
        // empty.
        bannerAds.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded()
                Log.d(Config.TAG_BANNER, "Banner Loaded successfully")
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(errorCode)
                // Each known error constant gets a labelled message, and any other code falls to
                // the else branch with only the bare number.
                when (errorCode) {
                    AdRequest.ERROR_CODE_INTERNAL_ERROR -> {
                        Log.d(Config.TAG_BANNER, "Ad load failed! Internal Error:" + errorCode)
                    }
                    AdRequest.ERROR_CODE_INVALID_REQUEST -> {
                        Log.d(Config.TAG_BANNER, "Ad load failed! Invalid Request:" + errorCode)
                    }
                    AdRequest.ERROR_CODE_NETWORK_ERROR -> {
                        Log.d(Config.TAG_BANNER, "Ad load failed! Network Error:" + errorCode)
                    }
                    AdRequest.ERROR_CODE_NO_FILL -> {
                        Log.d(Config.TAG_BANNER, "Ad load failed! No Fill:" + errorCode)
                    }
                    else -> {
                        Log.d(Config.TAG_BANNER, "Failed" + errorCode)
                    }
                }
            }
        }

    }

    override fun onDestroy() {
        // bannerAds is set in onCreate, so it is initialised here; destroying it frees the ad
        // view's resources along with the screen.
        bannerAds.destroy()
        super.onDestroy()
    }


    /**
     * Only the link is forwarded, under the "link" key that SharkVideoActivity reads in onCreate;
     * the title is not passed on.
     */
    override fun onSharkClick(shark: String, link: String) {
        val intent = Intent(this, SharkVideoActivity::class.java)
        intent.putExtra("link", link)
        startActivity(intent)
    }
}
