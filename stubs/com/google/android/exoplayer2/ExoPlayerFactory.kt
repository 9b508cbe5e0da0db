// Stand-in for ExoPlayerFactory, which the served ExoPlayer 2.14.2 no longer has: the one call the app
// makes, handed on to the served SimpleExoPlayer.Builder.
package com.google.android.exoplayer2

import android.content.Context

object ExoPlayerFactory {
    @JvmStatic
    fun newSimpleInstance(context: Context): SimpleExoPlayer = SimpleExoPlayer.Builder(context).build()
}
