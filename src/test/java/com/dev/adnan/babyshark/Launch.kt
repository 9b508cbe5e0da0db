package com.dev.adnan.babyshark

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdRequest
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

/** Starts the launcher activity that the manifest names, as Android does for a tap on the app's icon. */
fun launch(): ActivityController<out Activity> {
    val app = RuntimeEnvironment.getApplication()
    val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
    // The !! throws if the manifest names no launcher activity.
    val name = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
    // The cast is unchecked because the class name is only known at run time from the manifest.
    @Suppress("UNCHECKED_CAST")
    return Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent.setClassName(app, name)).setup()
}

/**
 * Runs the main looper a second of the app's clock at a time, at most [seconds] of them, pausing briefly after
 * each so that the ads SDK's own threads keep pace, and stops early once [done] holds.
 */
fun runApp(seconds: Int, done: () -> Boolean = { false }) {
    repeat(seconds) {
        // The check comes before each second, so a condition that already holds runs nothing.
        if (done()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Real time for the SDK's threads: 60 rounds sleep up to 12 seconds.
        Thread.sleep(200)
    }
}

/** The names that the list's rows show, top to bottom. */
fun shownSharks(activity: Activity): List<CharSequence> {
    val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
    // Only laid-out children count, so rows off the screen are missing.
    return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.text_shark).text }
}

fun logs(tag: String): List<String> = ShadowLog.getLogsForTag(tag).map { it.msg }

/** What the ad listeners log for a failed load with [code]. */
fun failureMessage(code: Int) = when (code) {
    // The code is appended to the text, e.g. 2 gives "Ad load failed! Network Error:2".
    AdRequest.ERROR_CODE_INTERNAL_ERROR -> "Ad load failed! Internal Error:"
    AdRequest.ERROR_CODE_INVALID_REQUEST -> "Ad load failed! Invalid Request:"
    AdRequest.ERROR_CODE_NETWORK_ERROR -> "Ad load failed! Network Error:"
    AdRequest.ERROR_CODE_NO_FILL -> "Ad load failed! No Fill:"
    else -> "Failed"
} + code

/**
 * getDeclaredField sees only the object's own class, not its superclasses, and throws if the field
 * is renamed.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Any.field(name: String): T = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as T
