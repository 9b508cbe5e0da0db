/*
 * Robolectric tests that start the app the way its launcher icon does, via launch(), and check the
 * main screen. They cover the ads SDK's child-directed setting and its one start-up status line,
 * the ten-row vertical list, the banner's request and the lines its listener logs, and that
 * tapping a row opens SharkVideoActivity. Each test starts a fresh activity, and log lines are
 * read per tag from ShadowLog.
 */
package com.dev.adnan.babyshark

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * shownSharks reads only the rows that are laid out, so the screen size given here decides how
 * many of the ten rows the list check can see.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
class BabySharksTest {
    @Test
    fun appStartSetsUpTheAdsSdk() {
        launch()
        assertEquals(
            RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE,
            MobileAds.getRequestConfiguration().tagForChildDirectedTreatment
        )
        // The SDK reports from its own threads, so the main looper is run for up to 60 seconds of
        // app time and stops as soon as the status line appears.
        runApp(60) { logs(Config.TAG_AD_INIT_STATUS).isNotEmpty() }
        // single() also fails the test if the status was logged more than once.
        assertTrue(logs(Config.TAG_AD_INIT_STATUS).single().startsWith("Initialization Status: "))
    }

    @Test
    fun listShowsTheTenSharks() {
        val activity = launch().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(RecyclerView.VERTICAL, (list.layoutManager as LinearLayoutManager).orientation)
        val names = listOf("One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine", "Ten")
        assertEquals(names.map { "Shark $it" }, shownSharks(activity))
    }

    @Test
    fun bannerIsRequestedAndItsListenerLogsEachResult() {
        val activity = launch().get()
        val banner = activity.findViewById<AdView>(R.id.adView)
        assertEquals(AdSize.BANNER, banner.adSize)
        assertEquals(activity.getString(R.string.banner_id), banner.adUnitId)
        // The banner is already loading when the test reads it, so the activity requested it
        // during setup.
        assertTrue(banner.isLoading)
        banner.adListener.onAdLoaded()
        // Codes 0 to 3 are the four that failureMessage names, and 7 falls to its else branch, so
        // the expected line for 7 is "Failed7".
        val codes = listOf(0, 1, 2, 3, 7)
        codes.forEach { banner.adListener.onAdFailedToLoad(it) }
        // The log must hold the loaded line first, then one line per failure in call order.
        assertEquals(listOf("Banner Loaded successfully") + codes.map(::failureMessage), logs(Config.TAG_BANNER))
    }

    @Test
    fun tapOnARowOpensTheVideoOfThatRow() {
        val activity = launch().get()
        // The child at index 2 is the third row, so the expected extra is link_3.
        activity.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(2).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SharkVideoActivity::class.java.name, started.component!!.className)
        assertEquals(activity.getString(R.string.link_3), started.getStringExtra("link"))
    }
}
