/*
 * Shows picked media as a grid of image cells, followed by one "+" cell that asks the listener to
 * add pictures until the selection reaches the maximum. The caller hands in its list and limit
 * through the two setters. Item count and view type are both derived from the list size, so the
 * position equal to that size is the "+" cell whenever one exists. Cells are plain views built in
 * code, with no holder class of their own.
 */
package com.cs.tatihui.adapter

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.entity.LocalMedia
import com.wc.mylibrary.utils.GlideUtils

/**
 * Grid of the picked photos plus a "+" cell while fewer than the maximum are picked.
 */
class ImageSelectGridAdapter(private val context: Context, private val listener: OnAddPicClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnAddPicClickListener {
        fun onAddPicClick()
    }

    /**
     * Defaults to 9. Neither setter notifies the adapter, so the grid changes only once the caller
     * refreshes it.
     */
    private var max = 9
    private var medias: MutableList<LocalMedia> = ArrayList()

    fun setSelectMax(selectMax: Int) {
        max = selectMax
    }

    fun setSelectList(list: MutableList<LocalMedia>) {
        medias = list
    }

    /**
     * With a maximum of 9, three picked items give four cells, the last being "+", while nine
     * picked items give nine cells and no "+".
     */
    override fun getItemCount(): Int = if (medias.size < max) medias.size + 1 else medias.size

    override fun getItemViewType(position: Int): Int = if (position == medias.size) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val density = context.resources.displayMetrics.density
        val view: View = if (viewType == 1) {
            TextView(context).apply {
                text = "+"
                textSize = 32f
                gravity = Gravity.CENTER
                setTextColor(Color.parseColor("#999999"))
                setBackgroundColor(Color.parseColor("#F2F2F2"))
                setOnClickListener { listener.onAddPicClick() }
            }
        } else {
            ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        }
        // Each cell fills the column width and is 100 dp tall with 4 dp margins; at a density of
        // 3.0 that is 300 px and 12 px.
        val lp = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (100 * density).toInt())
        lp.setMargins((4 * density).toInt(), (4 * density).toInt(), (4 * density).toInt(), (4 * density).toInt())
        view.layoutParams = RecyclerView.LayoutParams(lp)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 0) {
            // Only image cells bind data; the cast holds because view type 0 always creates an
            // ImageView.
            GlideUtils.loadImage(context, medias[position].path, 0, holder.itemView as ImageView)
        }
    }
}
