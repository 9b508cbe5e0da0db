package com.dev.adnan.babyshark

import android.app.Activity
import android.content.Intent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/** Starts the launcher activity that the manifest names, as Android does for a tap on the app's icon. */
fun launch(): ActivityController<out Activity> {
    val app = RuntimeEnvironment.getApplication()
    val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
    val name = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
    @Suppress("UNCHECKED_CAST")
    return Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent.setClassName(app, name)).setup()
}
