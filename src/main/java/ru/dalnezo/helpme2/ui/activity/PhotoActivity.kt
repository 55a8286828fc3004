/*
 * Displays a single photo, given by URL in the launching intent, in a full-screen Fresco image
 * viewer with a transparent background. A toolbar inflated without a parent is laid over the
 * viewer as its overlay, so the close icon sits above the image. adjustToolbar must run before
 * showPhoto because showPhoto reads the lateinit toolbar field. Dismissing the viewer by swipe,
 * pressing back or pressing up finishes the activity.
 */
package ru.dalnezo.helpme2.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.Toolbar
import com.stfalcon.frescoimageviewer.ImageViewer
import ru.dalnezo.helpme2.MainActivity
import ru.dalnezo.helpme2.R
import ru.dalnezo.helpme2.ui.BaseActivity

class PhotoActivity : BaseActivity() {
    private lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_worker_photo)
        adjustToolbar()
        showPhoto(intent)
    }

    private fun adjustToolbar() {
        // Inflated with a null parent rather than found in the layout, because the image viewer
        // attaches it as its own overlay view.
        val toolbar = layoutInflater.inflate(R.layout.toolbar, null) as Toolbar
        setSupportActionBar(toolbar)
        val ab = supportActionBar
        ab?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_close_with_border)
        }

        toolbar.setBackgroundColor(Color.TRANSPARENT)
        this.toolbar = toolbar
    }


    private fun showPhoto(intent:Intent){
        // Without the extra no viewer is shown, and the activity stays open on its bare layout.
        if(intent.hasExtra(MainActivity.PHOTO_URL)) {
            val imageViewer = ImageViewer.Builder(this, listOf(intent.getStringExtra(MainActivity.PHOTO_URL)))
                    .setBackgroundColor(Color.TRANSPARENT)
                    .setStartPosition(0)
                    .allowSwipeToDismiss(true)

            imageViewer
                    .setOverlayView(toolbar)
                    .hideStatusBar(false)
                    .setOnDismissListener({
                        finish()
                    })
                    .show()
        }
    }

    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }
}
