/*
 * Fills the home screen's card list, one card per RVMainModel, with its Lottie animation, title
 * and text. Each card reports a tap to the RecyclerClickListener given in the constructor, which
 * decides what the card opens.
 */
package com.evrivik.phone.tracker.app_2020.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.evrivik.phone.tracker.app_2020.R
import com.evrivik.phone.tracker.app_2020.interfaces.RecyclerClickListener
import com.evrivik.phone.tracker.app_2020.models.RVMainModel

/**
 * The home cards: one card per model with its animation, title and text. A tap reports the card's
 * position to setOnClickMainItems.
 */
class MainAdapter(
    val activity: Activity,
    private val dataList: MutableList<RVMainModel>,
    val itemListener: RecyclerClickListener
) : RecyclerView.Adapter<MainAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated against parent without attaching, so the row gets the RecyclerView's layout
        // params and the RecyclerView adds it itself.
        val v = LayoutInflater.from(activity).inflate(R.layout.rv_items_main, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = dataList[position]
        holder.animation.setAnimation(model.animation)
        holder.title.text = model.title
        holder.text.text = model.text
        // The position is read when the tap happens, not captured at bind time, so it stays
        // correct after items move; it is NO_POSITION (-1) if the holder is no longer in the
        // adapter.
        holder.itemView.setOnClickListener {
            itemListener.setOnClickMainItems(holder.adapterPosition)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Looks each view up once per holder, so binding a recycled row does no findViewById.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val animation: LottieAnimationView = itemView.findViewById(R.id.lottie_item)
        val title: TextView = itemView.findViewById(R.id.tv_title)
        val text: TextView = itemView.findViewById(R.id.tv_text)
    }
}
