/*
 * Feeds the sent task groups to an expandable RecyclerView list. Group rows and child rows get
 * their own layouts and holders. The group list goes to the base adapter, which decides which rows
 * are shown. On each child bind, the holder gets its item together with the one listener given at
 * construction.
 */
package ru.dalnezo.helpme2.ui.client.tasks.sent

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter

import ru.dalnezo.helpme2.R

class ClientSentTasksAdapter(val context: Context,
                             clientSentTaskItemList: List<ClientSentTaskItem>,
                             val listener: ClientTaskExpViewHolder.OnItemClickListener) :
        ExpandableRecyclerAdapter<ClientSentTaskItem, ClientTaskExpItem,
                ClientSentTaskViewHolder, ClientTaskExpViewHolder>(clientSentTaskItemList) {

    override fun onCreateParentViewHolder(parentViewGroup: ViewGroup, viewType: Int): ClientSentTaskViewHolder {
        // The row is inflated with attachToRoot false because the RecyclerView attaches it itself.
        var view: View = LayoutInflater.from(parentViewGroup.getContext()).inflate(R.layout.item_expandable_task, parentViewGroup, false)
        return ClientSentTaskViewHolder(view)
    }

    override fun onCreateChildViewHolder(childViewGroup: ViewGroup, viewType: Int): ClientTaskExpViewHolder {
        var view: View = LayoutInflater.from(childViewGroup.getContext()).inflate(R.layout.item_expanded_client_task, childViewGroup, false)
        return ClientTaskExpViewHolder(view)
    }

    override fun onBindParentViewHolder(clientSentTaskViewHolder: ClientSentTaskViewHolder,
                                        parentPosition: Int,
                                        clientSentTaskItem: ClientSentTaskItem) {

        clientSentTaskViewHolder.bind(clientSentTaskItem)
    }

    override fun onBindChildViewHolder(clientTaskExpViewHolder: ClientTaskExpViewHolder,
                                       parentPosition: Int,
                                       childPosition: Int,
                                       clientTaskExpItem: ClientTaskExpItem) {

        // This is done on every bind, not at creation, so a recycled holder is wired to the item
        // it now shows rather than an earlier one.
        clientTaskExpViewHolder.bind(clientTaskExpItem)
        clientTaskExpViewHolder.setOnClickListeners(clientTaskExpItem, listener)
    }
}
