/*
 * Binds one child row of the expandable sent-tasks list. bind fills the address and worker texts.
 * setOnClickListeners routes taps to a caller-supplied listener, passing either the address
 * container with the item's location or the worker's id. Views are looked up on first access and
 * then cached.
 */
package ru.dalnezo.helpme2.ui.client.tasks.sent

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.bignerdranch.expandablerecyclerview.ChildViewHolder

import ru.dalnezo.helpme2.R
import ru.dalnezo.helpme2.data.Location

class ClientTaskExpViewHolder(itemView: View): ChildViewHolder<ClientTaskExpItem>(itemView) {
    /**
     * The cast throws on first access if the id is missing from the row layout or names a view of
     * another type.
     */
    val viewAddress: RelativeLayout by lazy { itemView.findViewById(R.id.rv_address) as RelativeLayout }
    val tvAddress: TextView by lazy { itemView.findViewById(R.id.tv_address) as TextView }
    /**
     * Uses the same id as tvWorker, so the worker tap target is the worker name text itself.
     */
    val viewWorker: TextView by lazy { itemView.findViewById(R.id.tv_worker) as TextView }
    val tvWorker: TextView by lazy { itemView.findViewById(R.id.tv_worker) as TextView }

    fun bind(clientTaskExpItem: ClientTaskExpItem) {
        tvAddress.text = clientTaskExpItem.address
        tvWorker.text = clientTaskExpItem.workerName
    }

    /**
     * The lambdas capture the item passed in. Calling this again on a reused row replaces the
     * earlier listeners.
     */
    fun setOnClickListeners(clientTaskExpItem: ClientTaskExpItem, listener: ClientTaskExpViewHolder.OnItemClickListener) {
        viewAddress.setOnClickListener { listener.onAddressClick(viewAddress, clientTaskExpItem.location) }
        viewWorker.setOnClickListener { listener.onWorkerClick(clientTaskExpItem.workerId) }
    }

    interface OnItemClickListener {
        fun onAddressClick(viewAddress: RelativeLayout, location: Location)
        fun onWorkerClick(workerId: String)
    }
}
