// Replacement for the Fresco image viewer (not served): shows one image of a list full screen in a
// dialog, under an optional overlay view, and reports when it is closed.
package com.stfalcon.frescoimageviewer

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.facebook.drawee.view.SimpleDraweeView

class ImageViewer private constructor() {

    class Builder(private val context: Context, private val images: List<String?>) {
        private var backgroundColor = Color.BLACK
        private var startPosition = 0
        private var swipeToDismiss = false
        private var overlayView: View? = null
        private var hideStatusBar = true
        private var onDismiss: (() -> Unit)? = null

        fun setBackgroundColor(color: Int) = apply { backgroundColor = color }

        fun setStartPosition(position: Int) = apply { startPosition = position }

        fun allowSwipeToDismiss(allow: Boolean) = apply { swipeToDismiss = allow }

        fun setOverlayView(view: View?) = apply { overlayView = view }

        fun hideStatusBar(hide: Boolean) = apply { hideStatusBar = hide }

        fun setOnDismissListener(listener: () -> Unit) = apply { onDismiss = listener }

        fun show(): Dialog {
            val theme = if (hideStatusBar) android.R.style.Theme_Black_NoTitleBar_Fullscreen
            else android.R.style.Theme_Black_NoTitleBar
            val dialog = Dialog(context, theme)
            // Only the start image is shown, whereas the real viewer lets the user swipe sideways
            // between all the images.
            val image = SimpleDraweeView(context).apply { setImageURI(images.getOrNull(startPosition)) }
            if (swipeToDismiss) image.setOnTouchListener(SwipeToDismiss(dialog))
            val root = FrameLayout(context).apply {
                addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                overlayView?.let {
                    (it.parent as? ViewGroup)?.removeView(it)
                    addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                }
            }
            dialog.setContentView(root)
            dialog.window?.setBackgroundDrawable(ColorDrawable(backgroundColor))
            dialog.setOnDismissListener { onDismiss?.invoke() }
            dialog.show()
            return dialog
        }
    }

    /** A vertical drag over a quarter of the image's height closes the viewer. */
    private class SwipeToDismiss(private val dialog: Dialog) : View.OnTouchListener {
        private var downY = 0f

        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> downY = event.rawY
                // The image does not follow the finger here: the dialog just closes on release,
                // whereas the real viewer drags the image and animates it away.
                MotionEvent.ACTION_UP -> if (Math.abs(event.rawY - downY) > view.height / 4f) dialog.dismiss()
            }
            return true
        }
    }
}
