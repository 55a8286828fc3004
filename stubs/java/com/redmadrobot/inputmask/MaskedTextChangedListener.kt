// Replacement for input-mask 3.x (not served): formats a field's text by the mask as it is typed
// (as its TextWatcher) and, with autocomplete, puts the leading literals in when it gets focus.
package com.redmadrobot.inputmask

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.redmadrobot.inputmask.helper.Mask
import com.redmadrobot.inputmask.model.CaretString

open class MaskedTextChangedListener(
        format: String,
        private val autocomplete: Boolean,
        private val field: EditText,
        private val listener: TextWatcher?,
        private val valueListener: ValueListener?
) : TextWatcher, View.OnFocusChangeListener {

    interface ValueListener {
        fun onTextChanged(maskFilled: Boolean, extractedValue: String)
    }

    /**
     * Every bracketed character here is a required digit, whereas the real library also has
     * optional, letter and alphanumeric slots.
     */
    private val mask = Mask(format)
    private var formatting = false
    private var caret = 0
    private var deleting = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        listener?.beforeTextChanged(s, start, count, after)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (!formatting) {
            caret = start + count
            deleting = before > 0 && count == 0
        }
        listener?.onTextChanged(s, start, before, count)
    }

    override fun afterTextChanged(s: Editable?) {
        if (s != null && !formatting) {
            // Deleting without autocomplete lets the user erase literals the mask put in.
            val result = mask.apply(CaretString(s.toString(), caret), autocomplete && !deleting)
            val text = result.formattedText.string
            if (text != s.toString()) {
                formatting = true
                s.replace(0, s.length, text)
                formatting = false
            }
            field.setSelection(minOf(result.formattedText.caretPosition, field.length()))
            valueListener?.onTextChanged(result.complete, result.extractedValue)
        }
        listener?.afterTextChanged(s)
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (autocomplete && hasFocus) {
            val current = field.text.toString()
            val text = mask.apply(CaretString(current, current.length), true).formattedText.string
            if (text != current) field.setText(text)
            field.setSelection(field.length())
        }
    }
}
