/*
 * Carries the chosen place, the task id and an optional client location to the next screen.
 */
package ru.dalnezo.helpme2.ui.map.selectplace

import ru.dalnezo.helpme2.data.Location

class SelectPlaceParameter(val selectedPlace: Location?,
                           val taskId: String,
                           val clientLocation: Location? = null)
