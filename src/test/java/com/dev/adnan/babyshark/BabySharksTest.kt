package com.dev.adnan.babyshark

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1024dp")
class BabySharksTest {
    @Test
    fun listShowsTheTenSharks() {
        val list = launch().get().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(RecyclerView.VERTICAL, (list.layoutManager as LinearLayoutManager).orientation)
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.text_shark).text }
        assertEquals(listOf("One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine", "Ten").map { "Shark $it" }, names)
    }
}
