/*
 * Shows every task type as a checkbox row, ticked when that type is in chosenTaskTypes, and passes
 * a tapped row's type to listener. Neither list is changed here, so a tick made by a tap lasts
 * only until the row is bound again.
 */
package ru.dalnezo.helpme2.ui.worker.choose.tasks

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.item_task_type_worker.view.*

import ru.dalnezo.helpme2.R
import ru.dalnezo.helpme2.data.TaskType

class WorkerChooseTasksAdapter(
    val chosenTaskTypes: List<TaskType>,
    val taskTypes: List<TaskType>,
    val listener: (TaskType) -> Unit
) : RecyclerView.Adapter<WorkerChooseTasksAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.item_task_type_worker))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // contains relies on TaskType equality and scans the chosen list for each bound row.
        val isChecked = chosenTaskTypes.contains(taskTypes[position])
        holder.bind(isChecked, taskTypes[position], listener)
    }

    override fun getItemCount(): Int = taskTypes.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(isChecked: Boolean, item: TaskType, listener: (TaskType) -> Unit) {
            itemView.cbx_task_type.text = item.taskName

            // This is a click listener, so setting isChecked below while binding does not call
            // listener.
            itemView.cbx_task_type.setOnClickListener {
                listener.invoke(item)
            }
            // Set both ways, so a recycled row does not keep the check of the task it showed.
            itemView.cbx_task_type.isChecked = isChecked
        }
    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself; the parent is still passed
     * so the row gets matching layout params.
     */
    fun ViewGroup.inflate(layoutRes: Int): View {
        return LayoutInflater.from(context).inflate(layoutRes, this, false)
    }
}
