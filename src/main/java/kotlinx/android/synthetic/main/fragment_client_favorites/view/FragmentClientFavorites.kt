package kotlinx.android.synthetic.main.fragment_client_favorites.view

import android.support.v7.widget.RecyclerView
import android.view.View
import ru.dalnezo.helpme2.R

/**
 * Views of fragment_client_favorites, looked up by id (the Android Kotlin plugin does not run here).
 */
val View.rv_fav_workers: RecyclerView get() = findViewById(R.id.rv_fav_workers)
