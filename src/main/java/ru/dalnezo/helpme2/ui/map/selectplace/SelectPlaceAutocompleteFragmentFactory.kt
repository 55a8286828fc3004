/*
 * A function object that returns a new PlaceAutocompleteFragment each time it is invoked.
 */
package ru.dalnezo.helpme2.ui.map.selectplace

import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment

internal object SelectPlaceAutocompleteFragmentFactory : () -> PlaceAutocompleteFragment {
    override fun invoke(): PlaceAutocompleteFragment {
        return PlaceAutocompleteFragment()
    }
}
