// Replacement for input-mask 3.x (not served): formats text by a mask where each character in
// square brackets is one digit ("[000]" three digits) and every other character is a literal.
package com.redmadrobot.inputmask.helper

import com.redmadrobot.inputmask.model.CaretString

class Mask(format: String) {

    /** A digit slot is null; a literal is its character. */
    private val elements: List<Char?> = ArrayList<Char?>().apply {
        var inBrackets = false
        for (c in format) when {
            c == '[' -> inBrackets = true
            c == ']' -> inBrackets = false
            else -> add(if (inBrackets) null else c)
        }
    }

    /**
     * Digits of the text fill the slots in order (other characters are dropped); a literal takes
     * the text's next character when it is the same, else it is inserted. Formatting stops where
     * the text ends, or with [autocomplete] after the literals that follow.
     */
    fun apply(text: CaretString, autocomplete: Boolean): Result {
        val input = text.string
        val out = StringBuilder()
        val extracted = StringBuilder()
        var i = 0
        var caret = 0
        for (element in elements) {
            if (element == null) {
                while (i < input.length && !input[i].isDigit()) i++
                if (i == input.length) break
                out.append(input[i])
                extracted.append(input[i++])
            } else if (i < input.length && input[i] == element) {
                out.append(input[i++])
            } else if (i < input.length || autocomplete) {
                out.append(element)
            } else {
                break
            }
            if (i <= text.caretPosition) caret = out.length
        }
        val complete = extracted.length == elements.count { it == null }
        return Result(CaretString(out.toString(), caret), extracted.toString(), complete)
    }

    class Result(val formattedText: CaretString, val extractedValue: String, val complete: Boolean)
}
