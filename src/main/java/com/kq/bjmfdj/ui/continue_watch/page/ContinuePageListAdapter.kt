/*
 * Turns the page's list of items into grid cells, with one cell layout for every position. A cell
 * is filled only when type is DJ, and for any other type onBindViewHolder leaves the cell
 * unchanged. The owning page changes items and type and calls the notify methods itself. Covers
 * are loaded through a task posted to the main-thread helper.
 */
package com.kq.bjmfdj.ui.continue_watch.page

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads.LoadTask
import callbacks.ItemClickCallback
import com.kq.bjmfdj.utils.view.RoundedImageView
import com.sh.hydj.R
import clicks.ItemClickListener
import app.model.ListItem
import app.ads.MainTab
import app.ads.MainThreadHelper

class ContinuePageListAdapter(
    val onClickItemCallback: ItemClickCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Owned and changed by the caller, which must notify the adapter after each change.
     */
    val items: ArrayList<ListItem> = ArrayList()
    var type: MainTab = MainTab.DJ

    /**
     * getItemViewType is not overridden, so viewType is ignored here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DramaViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DramaViewHolder && type == MainTab.DJ) {
            val item = items[position]

            holder.titleView.text = item.title
            // Load the cover only when the layout has an image view and the item has a URL; else clear it
            val imageUrl = item.imageUrl
            val imageView = holder.itemView.findViewById<RoundedImageView>(R.id.img_icon)
            if (imageView != null) {
                if (imageUrl.isNotEmpty()) {
                    // The load is posted rather than run during binding. It gets both the image
                    // and the cell view.
                    MainThreadHelper.lazyHelper.value.post(LoadTask(imageView, holder.itemView, imageUrl))
                } else {
                    imageView.setImageDrawable(null)
                }
            }

            // The position is captured at bind time, so it can go stale if items move without a
            // rebind.
            holder.itemView.setOnClickListener(ItemClickListener(this, item, position, 1))
            holder.typeView.text = item.subtitle
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * An inner class, so each holder keeps a reference to this adapter. container keeps the parent
     * passed at creation.
     */
    inner class DramaViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.countinue_layout_item_view, parent, false)
    ) {
        val container: ViewGroup = parent
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val typeView: TextView = itemView.findViewById(R.id.tv_type)
    }

    companion object {
        const val ITEM_TYPE = 0
    }
}
