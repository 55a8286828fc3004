// Replacement for input-mask 3.x (not served): a text with the caret's position in it.
package com.redmadrobot.inputmask.model

class CaretString(val string: String, val caretPosition: Int)
