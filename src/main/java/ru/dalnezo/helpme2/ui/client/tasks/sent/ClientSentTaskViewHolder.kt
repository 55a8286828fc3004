/*
 * Shows one sent task group row: bind fills the name and date, and the expansion callbacks style
 * the row and turn its drop-down arrow. setExpanded sets the lasting look. When open, the row is
 * tinted and the arrow is turned 180 degrees. When closed, the row is transparent and the arrow is
 * upright. onExpansionToggled only plays a short spin on top of that rotation.
 */
package ru.dalnezo.helpme2.ui.client.tasks.sent

import android.view.View
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import com.bignerdranch.expandablerecyclerview.ParentViewHolder

import ru.dalnezo.helpme2.R

class ClientSentTaskViewHolder(itemView: View) : ParentViewHolder<ClientSentTaskItem, ClientTaskExpItem>(itemView) {

    /**
     * Angles are in degrees and the duration is in milliseconds. The pivots are fractions of the
     * arrow's own size, so 0.5 turns it about its centre.
     */
    companion object {
        const val INITIAL_POSITION: Float = 0.0F
        const val ROTATED_POSITION: Float = 180F
        const val PIVOT_X_VALUE: Float = 0.5F
        const val PIVOT_Y_VALUE: Float = 0.5F
        const val ANIMATION_DURATION: Long = 200
    }

    /**
     * Each view is looked up once, on first access, and then reused for this holder.
     */
    val tvTask: TextView by lazy { itemView.findViewById(R.id.tv_task) as TextView }
    val tvDate: TextView by lazy { itemView.findViewById(R.id.tv_date) as TextView }
    val dropDownArrow: ImageView by lazy { itemView.findViewById(R.id.img_arrow) as ImageView }


    fun bind(clientSentTaskItem: ClientSentTaskItem) {
        tvTask.text = clientSentTaskItem.name
        tvDate.text = clientSentTaskItem.date
    }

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
        var rotateAnimation: RotateAnimation
        // Both animations end at offset 0, and fillAfter holds that end, so the arrow rests at the
        // rotation setExpanded gave it. Only the start, +180 or -180, differs, which sweeps the
        // arrow in opposite directions.
        if (expanded) {
            rotateAnimation = RotateAnimation(ROTATED_POSITION, INITIAL_POSITION,
                    RotateAnimation.RELATIVE_TO_SELF, PIVOT_X_VALUE,
                    RotateAnimation.RELATIVE_TO_SELF, PIVOT_Y_VALUE)
        } else {
            rotateAnimation = RotateAnimation(-1 * ROTATED_POSITION, INITIAL_POSITION,
                    RotateAnimation.RELATIVE_TO_SELF, PIVOT_X_VALUE,
                    RotateAnimation.RELATIVE_TO_SELF, PIVOT_Y_VALUE)
        }

        rotateAnimation.duration = ANIMATION_DURATION
        rotateAnimation.fillAfter = true
        dropDownArrow.startAnimation(rotateAnimation)
    }
}
