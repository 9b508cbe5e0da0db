/*
 * Binds each title in sharkList to a row inflated from item_list, pairing it with the link at the
 * same index in sharkLinks, and forwards row taps to the SharkClickListener. The row count comes
 * from sharkList alone, so sharkLinks must be at least as long or binding a row throws
 * IndexOutOfBoundsException.
 */
package com.dev.adnan.babyshark

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class SharkAdapter(var context: Context, var sharkList: List<String>, var sharkLinks: List<String>, var clickListener: SharkClickListener) : RecyclerView.Adapter<SharkAdapter.SharkViewHolder>() {
    interface SharkClickListener {
        fun onSharkClick(shark: String, link: String)
    }

    class SharkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val shark: TextView = itemView.findViewById(R.id.text_shark)

        fun bindShark(sharkName: String, sharkLink: String, listener: SharkClickListener) {
            this.shark.text = sharkName
            // Each bind replaces the row's click listener, so a recycled row reports the item it
            // shows now, not the one it showed before.
            itemView.setOnClickListener { listener.onSharkClick(sharkName, sharkLink) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SharkViewHolder {
        return SharkViewHolder(LayoutInflater.from(context).inflate(R.layout.item_list, parent, false))
    }

    override fun getItemCount(): Int {
        return sharkList.size
    }

    override fun onBindViewHolder(holder: SharkViewHolder, position: Int) {
        holder.bindShark(sharkList[position], sharkLinks[position], clickListener)
    }
}
