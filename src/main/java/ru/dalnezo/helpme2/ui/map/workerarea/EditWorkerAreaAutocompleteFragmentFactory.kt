/*
 * Each call returns a new PlaceAutocompleteFragment, through a function object of type () ->
 * PlaceAutocompleteFragment.
 */
package ru.dalnezo.helpme2.ui.map.workerarea

import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment

internal object EditWorkerAreaAutocompleteFragmentFactory : () -> PlaceAutocompleteFragment {
    override fun invoke(): PlaceAutocompleteFragment = PlaceAutocompleteFragment()
}
