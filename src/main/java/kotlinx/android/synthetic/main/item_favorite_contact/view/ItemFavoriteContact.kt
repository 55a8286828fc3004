package kotlinx.android.synthetic.main.item_favorite_contact.view

import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import ru.dalnezo.helpme2.R

/**
 * Views of item_favorite_contact, looked up by id (the Android Kotlin plugin does not run here).
 */
val View.workerName: TextView get() = findViewById(R.id.workerName)
val View.worker_profile_photo: SimpleDraweeView get() = findViewById(R.id.worker_profile_photo)
