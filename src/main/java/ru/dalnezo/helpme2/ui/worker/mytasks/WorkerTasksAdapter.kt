/*
 * Shows each WorkerTaskItem as an expandable parent row whose WorkerExpTaskItem children appear
 * when the row is expanded. Parent rows inflate item_expandable_task and child rows inflate
 * item_expanded_worker_task. Both kinds of holder fill themselves through their own bind methods.
 * Only child holders get the click listener passed to the constructor, so address and phone taps
 * on the expanded details reach it.
 */
package ru.dalnezo.helpme2.ui.worker.mytasks

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter

import ru.dalnezo.helpme2.R

class WorkerTasksAdapter(
        val context: Context,
        workerTaskItems: List<WorkerTaskItem>,
        val listener: WorkerTaskExpViewHolder.OnItemClickListener
) : ExpandableRecyclerAdapter<WorkerTaskItem, WorkerExpTaskItem, WorkerTaskViewHolder, WorkerTaskExpViewHolder>(workerTaskItems) {

    override fun onCreateParentViewHolder(parentViewGroup: ViewGroup, viewType: Int): WorkerTaskViewHolder {
        val layoutInflater = LayoutInflater.from(parentViewGroup.context)
        // Passing false for attachToRoot leaves attaching the view to the RecyclerView, which adds
        // the row itself.
        val view = layoutInflater.inflate(R.layout.item_expandable_task, parentViewGroup, false)
        return WorkerTaskViewHolder(view)
    }

    override fun onCreateChildViewHolder(childViewGroup: ViewGroup, viewType: Int): WorkerTaskExpViewHolder {
        val layoutInflater = LayoutInflater.from(childViewGroup.context)
        val view = layoutInflater.inflate(R.layout.item_expanded_worker_task, childViewGroup, false)
        return WorkerTaskExpViewHolder(view)
    }

    override fun onBindParentViewHolder(workerTaskViewHolder: WorkerTaskViewHolder, parentPosition: Int, workerTaskItem: WorkerTaskItem) {
        workerTaskViewHolder.bind(workerTaskItem)
    }

    /**
     * Holders are reused for different items, so the listener is set again on every bind together
     * with the item it now shows.
     */
    override fun onBindChildViewHolder(workerTaskExpViewHolder: WorkerTaskExpViewHolder, parentPosition: Int, childPosition: Int, workerExpTaskItem: WorkerExpTaskItem) {
        workerTaskExpViewHolder.bind(workerExpTaskItem)
        workerTaskExpViewHolder.setOnClickListeners(workerExpTaskItem, listener )
    }
}
