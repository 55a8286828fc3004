/*
 * Shows the privacy policy as a header and a body whose string resources are parsed as HTML into
 * styled text. They sit under a toolbar titled from a string resource, with a close icon in the up
 * position. Pressing up finishes the activity.
 */
package ru.dalnezo.helpme2.ui.activity

import android.os.Build
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.TextView
import ru.dalnezo.helpme2.R
import ru.dalnezo.helpme2.ui.BaseActivity

class PrivacyPolicyActivity : BaseActivity()  {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_privacy_policy)
        adjustToolbar()

        val headerView = findViewById<TextView>(R.id.tv_privacy_head)
        headerView.text = fromHtml(getString(R.string.privacy_policy_head))

        val bodyView = findViewById<TextView>(R.id.tv_privacy_body)
        bodyView.text = fromHtml(getString(R.string.privacy_policy_body))
    }

    private fun adjustToolbar(){
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        val ab = supportActionBar
        ab?.apply {
            setDisplayShowTitleEnabled(true)
            setTitle(R.string.privacy_policy)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_close_with_border)
        }
    }

    /**
     * Chooses the API by platform level. From Android N (API 24) on, it uses the overload with
     * FROM_HTML_MODE_LEGACY, which separates block elements as the older call does. Below N, only
     * the single-argument overload exists.
     */
    fun fromHtml(source: String): Spanned {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(source)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }
}
