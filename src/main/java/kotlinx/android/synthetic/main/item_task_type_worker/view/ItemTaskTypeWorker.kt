package kotlinx.android.synthetic.main.item_task_type_worker.view

import android.view.View
import android.widget.CheckBox
import ru.dalnezo.helpme2.R

/**
 * Views of item_task_type_worker, looked up by id (the Android Kotlin plugin does not run here).
 */
val View.cbx_task_type: CheckBox get() = findViewById(R.id.cbx_task_type)
