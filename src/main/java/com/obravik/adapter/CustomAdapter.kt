package com.obravik.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.obravik.app.R
import com.obravik.model.PageItem
import com.squareup.picasso.Picasso

/**
 * Grid of the picked pages: each shows its picture and a delete button. The list is the activity's
 * own, so moving an item here moves the page in the PDF.
 */
class CustomAdapter(private val list: ArrayList<PageItem>, private val listener: ClickListener) :
    RecyclerView.Adapter<CustomAdapter.ViewHolder>() {

    interface ClickListener {
        fun onDelete(item: PageItem)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivPage: ImageView = view.findViewById(R.id.ivPage)
        val btnDelete: Button = view.findViewById(R.id.btnDelete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_page, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        Picasso.get().load(item.uri).fit().centerInside().into(holder.ivPage)
        holder.btnDelete.setOnClickListener { listener.onDelete(item) }
    }

    override fun getItemCount() = list.size

    fun onRowMoved(fromPosition: Int, toPosition: Int) {
        list.add(toPosition, list.removeAt(fromPosition))
        notifyItemMoved(fromPosition, toPosition)
    }
}
