/*
 * Backs a RecyclerView with the list of task types it is given: each row is inflated from a layout
 * and shows the type's icon, or ic_other when it has none, and its name. Taps are reported through
 * the listener. Every bind reads the list by position, so the owner can change that list in place
 * and then notify the adapter.
 */
package ru.dalnezo.helpme2.ui.client.tasks

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import ru.dalnezo.helpme2.R
import ru.dalnezo.helpme2.data.TaskType

class ClientTasksAdapter (val taskTypes: List<TaskType>,
                          val listener: (TaskType, View) -> Unit) : RecyclerView.Adapter<ClientTasksAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_task_type_client, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(taskTypes[position], listener)
    }

    override fun getItemCount(): Int = taskTypes.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: TaskType, listener: (TaskType, View) -> Unit) = with(itemView) {
            findViewById<ImageView>(R.id.img_task_type).setImageDrawable(ContextCompat.getDrawable(itemView.context,
                    item.taskIcon ?: R.drawable.ic_other))
            findViewById<TextView>(R.id.tv_client_task).text = item.taskName
            // The tapped view is passed along so the caller can restyle that exact tile.
            setOnClickListener { listener(item, itemView) }
        }
    }
}
