/*
 * Robolectric tests of the video screen, which share the paths queue. The first test serves a
 * loopback HTTP endpoint, opens the screen with a "link" extra and checks that it is full screen
 * with no action bar. It checks that the player loads the link and fetches it from the server, and
 * that after a stop and start a fresh player takes over. The second test checks the interstitial
 * request, that a destroyed screen drops its listener, and the one failure line logged.
 */
package com.dev.adnan.babyshark

import android.content.Intent
import android.net.Uri
import android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.ads.InterstitialAd
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The interstitial test runs first, so that no ad load left pending by another test blocks the SDK's report.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
class SharkVideoActivityTest {
    /**
     * The server's handler thread adds each request path, and assertPlays blocks on it with a
     * timeout.
     */
    private val paths = LinkedBlockingQueue<String>()

    @Test
    fun playsTheLinkFullScreenAndMakesANewPlayerOnReturn() {
        // Port 0 lets the system pick a free port, which builds the link.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { paths.add(it.requestURI.path); it.sendResponseHeaders(200, 4); it.close() }
        server.start()
        // The finally block stops the server even when an assertion fails.
        try {
            val link = "http://127.0.0.1:${server.address.port}/shark.mp4"
            val app = RuntimeEnvironment.getApplication()
            val controller = Robolectric.buildActivity(
                SharkVideoActivity::class.java, Intent(app, SharkVideoActivity::class.java).putExtra("link", link)
            ).setup()
            val activity = controller.get()
            assertNull(activity.supportActionBar)
            assertTrue(activity.window.attributes.flags and FLAG_FULLSCREEN != 0)
            val view = activity.findViewById<PlayerView>(R.id.video_view)
            assertTrue(view.useController)
            val first = assertPlays(view, link)

            // After stop, the private exoPlayer field is null and the first player is idle, so the
            // old player has been released.
            controller.pause().stop()
            assertNull(activity.field<ExoPlayer?>("exoPlayer"))
            assertEquals(Player.STATE_IDLE, first.playbackState)
            // Clearing the queue makes the second assertPlays wait for a fetch by the new player,
            // not a leftover path from the first.
            paths.clear()
            controller.start()
            // Start alone has already put a new player on the view, before resume.
            val second = view.player
            assertNotSame(first, second)
            controller.resume()
            assertSame(second, assertPlays(view, link))
        } finally {
            server.stop(0)
        }
    }

    private fun assertPlays(view: PlayerView, link: String): Player {
        val player = view.player!!
        // The player's current item must carry exactly the given link.
        assertEquals(Uri.parse(link), player.currentMediaItem!!.playbackProperties!!.uri)
        assertTrue(player.playWhenReady)
        // Playback must begin at position 0.
        assertEquals(0, player.currentPosition)
        // This waits up to ten seconds for the server to see the request; a timeout returns null
        // and fails the assertion.
        assertEquals("/shark.mp4", paths.poll(10, SECONDS))
        return player
    }

    @Test
    fun interstitialIsRequestedAndItsFailureLogged() {
        // A screen left before its request ends is no longer called back: only the second screen logs below.
        val left = Robolectric.buildActivity(SharkVideoActivity::class.java).create().destroy().get()
        // A screen destroyed before its request ends has no listener left, so it cannot log later.
        assertNull(left.field<InterstitialAd>("mInterstitialAd").adListener)
        val activity = Robolectric.buildActivity(SharkVideoActivity::class.java).create().get()
        val ad = activity.field<InterstitialAd>("mInterstitialAd")
        assertEquals(activity.getString(R.string.interstitial_id), ad.adUnitId)
        assertTrue(ad.isLoading)
        // Calling onAdLoaded directly must neither start an activity nor log under the
        // interstitial tag.
        ad.adListener.onAdLoaded()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(listOf<String>(), logs(Config.TAG_INTERSTITIAL))

        // This waits up to 120 seconds of app time for the real load to fail and log its one line.
        runApp(120) { logs(Config.TAG_INTERSTITIAL).isNotEmpty() }
        val line = logs(Config.TAG_INTERSTITIAL).single()
        // The trailing digits give the code, for example "Ad load failed! No Fill:3" yields 3, and
        // the line must equal failureMessage for that code.
        assertEquals(failureMessage(Regex("\\d+$").find(line)!!.value.toInt()), line)
    }
}
