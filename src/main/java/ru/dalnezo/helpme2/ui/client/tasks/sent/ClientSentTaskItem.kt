/*
 * One sent task's name and date, acting as an expandable group whose child rows are its detail
 * items.
 */
package ru.dalnezo.helpme2.ui.client.tasks.sent

import com.bignerdranch.expandablerecyclerview.model.Parent

data class ClientSentTaskItem(val name: String,
                              val date: String,
                              val clientTaskExpItems: List<ClientTaskExpItem>) : Parent<ClientTaskExpItem> {

    override fun getChildList(): List<ClientTaskExpItem> {
        return clientTaskExpItems
    }

    /**
     * Every group starts collapsed.
     */
    override fun isInitiallyExpanded(): Boolean {
        return false
    }
}
