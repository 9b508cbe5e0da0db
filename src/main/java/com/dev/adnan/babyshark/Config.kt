/*
 * Holds the log tags used by the ad code and a YouTube API key constant.
 */
package com.dev.adnan.babyshark

abstract class Config {
    companion object {
        const val TAG_AD_INIT_STATUS = "ADS_INIT_STATUS"
        const val TAG_BANNER = "ADS_BANNER"
        const val TAG_INTERSTITIAL = "ADS_INTERSTITIAL"

        const val YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY"
    }
}
