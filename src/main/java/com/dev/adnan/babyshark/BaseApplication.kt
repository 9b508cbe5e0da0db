/*
 * At process start, sets the Mobile Ads request configuration so every ad request is tagged for
 * child-directed treatment, then starts SDK initialization and logs the status it reports back.
 */
package com.dev.adnan.babyshark

import android.app.Application
import android.util.Log

import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

class BaseApplication : Application(){
    override fun onCreate() {
        super.onCreate()
        // Initialize the Mobile Ads SDK.
        MobileAds.setRequestConfiguration(
            MobileAds.getRequestConfiguration()
                .toBuilder()
                .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                .build()
        )
        // The configuration is set before initialize, so the child-directed tag applies from the
        // first request on.
        MobileAds.initialize(this, object : OnInitializationCompleteListener {
            override fun onInitializationComplete(status: InitializationStatus) {
                // Runs later, once the SDK finishes, and only logs the status.
                Log.d(Config.TAG_AD_INIT_STATUS, "Initialization Status: ${status}")
            }
        })
    }
}
