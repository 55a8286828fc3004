/*
 * Binds a child task row's address and phone text and sends taps on those two zones to a listener.
 * bind only fills the text views. setOnClickListeners must be called separately for each bound
 * item, because its lambdas capture that item's location and phone number.
 */
package ru.dalnezo.helpme2.ui.worker.mytasks

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.bignerdranch.expandablerecyclerview.ChildViewHolder
import ru.dalnezo.helpme2.R
import ru.dalnezo.helpme2.data.Location

/**
 *  View holder for actual child task item in work tasks list.
 */
class WorkerTaskExpViewHolder(itemView: View) : ChildViewHolder<WorkerExpTaskItem>(itemView) {

    /**
     * Each lazy lookup runs on first access and then reuses that view for the life of this holder.
     */
    val tvAddress: TextView by lazy { itemView.findViewById<View>(R.id.tv_address) as TextView }
    val tvPhoneNumber: TextView by lazy { itemView.findViewById<View>(R.id.tv_phone_num) as TextView }

    val viewAddress by lazy { itemView.findViewById<View>(R.id.rv_address) as RelativeLayout }
    /**
     * Uses the same id as tvPhoneNumber, so it resolves to the same TextView. A tap on the phone
     * text therefore triggers onPhoneClick.
     */
    val viewPhone by lazy { itemView.findViewById<View>(R.id.tv_phone_num) as TextView }

    fun bind(workerExpTaskItem: WorkerExpTaskItem) {
        tvAddress.text = workerExpTaskItem.address
        tvPhoneNumber.text = workerExpTaskItem.phoneNumber
    }

    /**
     * Sets on click listeners for address and phone zones.
     */
    fun setOnClickListeners(workerExpTaskItem: WorkerExpTaskItem, listener: OnItemClickListener) {

        viewAddress.setOnClickListener {
            // Passes the tapped address zone together with the item's location.
            listener.onAddressClick(viewAddress, workerExpTaskItem.location)
        }

        viewPhone.setOnClickListener {
            listener.onPhoneClick(workerExpTaskItem.phoneNumber)
        }
    }

    /**
     * Receives the clicks from every child row it is passed to through setOnClickListeners.
     */
    interface OnItemClickListener {

        /**
         * Handles click on address zone.
         */
        fun onAddressClick(viewAddress: RelativeLayout, location: Location)

        /**
         * Handles click on phone number zone.
         */
        fun onPhoneClick(phoneNumber: String)
    }
}
