/*
 * Binds a list of favourite workers to rows showing a name and profile photo, and hands the tapped
 * worker back to the caller's listener.
 */
package ru.dalnezo.helpme2.ui.client.favorites

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.item_favorite_contact.view.*
import ru.dalnezo.helpme2.R
import ru.dalnezo.helpme2.data.WorkerFull

class ClientFavoritesAdapter(
        val favWorkers: List<WorkerFull>,
        val listener: (WorkerFull) -> Unit) : RecyclerView.Adapter<ClientFavoritesAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: WorkerFull, listener: (WorkerFull) -> Unit) = with(itemView) {
            workerName.text = item.name
            worker_profile_photo.setImageURI(item.url)
            // The listener is set on every bind, so a recycled row reports the worker it shows
            // now, not one from an earlier position.
            setOnClickListener { listener(item) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_favorite_contact, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(favWorkers[position], listener)
    }

    /**
     * The list is read live; the fragment passes its own mutable list, so the count follows its
     * edits after notifyDataSetChanged.
     */
    override fun getItemCount() = favWorkers.size
}
