package com.dev.adnan.babyshark

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

/**
 * The app's start, no part of the test suite (`mvn test -Dtest=Start`): launches the app from its manifest,
 * runs it for a minute of its clock, prints the names that the list shows and the ads' log lines, and
 * draws the screen into target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class Start {
    @Test
    fun start() {
        val activity = launch().get()
        // With no stop condition, all 61 rounds run, which takes about 12 seconds of real time.
        runApp(61)
        shownSharks(activity).forEach(::println)
        ShadowLog.getLogs().filter { it.tag.startsWith("ADS_") }.forEach { println("${it.tag}: ${it.msg}") }
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // The target folder must exist under the working directory, or outputStream throws.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
