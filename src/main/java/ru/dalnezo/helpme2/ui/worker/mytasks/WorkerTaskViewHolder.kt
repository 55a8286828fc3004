/*
 * Binds a task header row's name and date and shows whether it is expanded through its background
 * colour and a dropdown arrow's rotation. setExpanded sets the background and arrow to their final
 * state at once. onExpansionToggled plays a short rotation of the arrow on top of that rotation.
 */
package ru.dalnezo.helpme2.ui.worker.mytasks

import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import com.bignerdranch.expandablerecyclerview.ParentViewHolder
import ru.dalnezo.helpme2.R

/**
 *  View holder for parent task item in work tasks list.
 */
class WorkerTaskViewHolder(itemView: View) : ParentViewHolder<WorkerTaskItem, WorkerExpTaskItem>(itemView) {

    companion object {
        /**
         * Pivots of 0.5 relative to the view itself make the arrow turn around its centre.
         */
        const val PIVOT_X_VALUE = 0.5f
        const val PIVOT_Y_VALUE = 0.5f
        const val INITIAL_POSITION = 0.0f
        const val ROTATED_POSITION = 180f
        const val ANIMATION_DURATION = 200L
    }

    val tvTask by lazy { itemView.findViewById<View>(R.id.tv_task) as TextView }
    val tvDate by lazy { itemView.findViewById<View>(R.id.tv_date) as TextView }
    val dropDownArrow by lazy { itemView.findViewById<View>(R.id.img_arrow) as ImageView }

    fun bind(workerTaskItem: WorkerTaskItem) {
        tvTask.text = workerTaskItem.name
        tvDate.text = workerTaskItem.date
    }

    /**
     * Writes the arrow's rotation property directly, so it stays at 180 degrees while expanded and
     * at 0 while collapsed.
     */
    override fun setExpanded(expanded: Boolean) {
        super.setExpanded(expanded)
        if (expanded) {
            itemView.setBackgroundResource(R.color.blue_grey100)
            dropDownArrow.rotation = ROTATED_POSITION
        } else {
            itemView.setBackgroundResource(android.R.color.transparent)
            dropDownArrow.rotation = INITIAL_POSITION
        }
    }

    override fun onExpansionToggled(expanded: Boolean) {
        super.onExpansionToggled(expanded)
        // When expanded is true, the arrow animates from 180 to 0 degrees; otherwise it animates
        // from -180 to 0. Either way it is drawn on top of the rotation property set in
        // setExpanded.
        val rotateAnimation = if (expanded) {
            RotateAnimation(
                ROTATED_POSITION,
                INITIAL_POSITION,
                Animation.RELATIVE_TO_SELF,
                PIVOT_X_VALUE,
                Animation.RELATIVE_TO_SELF,
                PIVOT_Y_VALUE
            )
        } else {
            RotateAnimation(
                -ROTATED_POSITION,
                INITIAL_POSITION,
                Animation.RELATIVE_TO_SELF,
                PIVOT_X_VALUE,
                Animation.RELATIVE_TO_SELF,
                PIVOT_Y_VALUE
            )
        }
        rotateAnimation.duration = ANIMATION_DURATION
        // Keeps the final frame applied after the 200 ms run ends, instead of dropping the
        // animation's transform.
        rotateAnimation.fillAfter = true
        dropDownArrow.startAnimation(rotateAnimation)
    }
}
