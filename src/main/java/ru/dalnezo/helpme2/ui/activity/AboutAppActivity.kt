/*
 * Shows the about-app layout under a toolbar used as the action bar, titled from a string resource
 * and carrying a close icon in the up position. Pressing that icon finishes the activity.
 */
package ru.dalnezo.helpme2.ui.activity

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import ru.dalnezo.helpme2.R
import ru.dalnezo.helpme2.ui.BaseActivity

class AboutAppActivity : BaseActivity()  {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_about_app)
        adjustToolbar()
    }

    private fun adjustToolbar(){
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        val ab = supportActionBar
        ab?.apply {
            setDisplayShowTitleEnabled(true)
            setTitle(R.string.about_app_screen)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_close_with_border)
        }
    }

    /**
     * Finishing here closes the screen directly rather than relying only on the superclass's up
     * handling.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }
}
