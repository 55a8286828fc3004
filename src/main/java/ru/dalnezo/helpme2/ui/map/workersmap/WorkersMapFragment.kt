/*
 * Shows a map of executors for a task around the client's location, plus a bottom sheet with the
 * details of a tapped executor. onViewCreated reads the selected place, the client location
 * (falling back to the selected place) and the task id from the arguments. onMapReady needs
 * clientLocation and task to be set by then: it asks the presenter for executors and marks the
 * client. The presenter answers through showExecutors, which places one marker per worker in
 * markers. A marker tap opens the sheet, recentres the camera and fills in the sheet, and hiding
 * the sheet restores the marker's icon.
 */
package ru.dalnezo.helpme2.ui.map.workersmap

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.CardView
import android.util.DisplayMetrics
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.facebook.drawee.view.SimpleDraweeView
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.instance
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.places.Places
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

import ru.dalnezo.helpme2.R
import ru.dalnezo.helpme2.data.Location
import ru.dalnezo.helpme2.data.WorkerFull
import ru.dalnezo.helpme2.di.modules.repositoryModule
import ru.dalnezo.helpme2.domain.repository.IExecutorsRepo
import ru.dalnezo.helpme2.domain.repository.IFavWorkersRepo
import ru.dalnezo.helpme2.ui.dialogs.ConfirmationDialogFragment
import ru.dalnezo.helpme2.ui.dialogs.PhoneCallDialogFragment
import ru.dalnezo.helpme2.ui.map.BaseMapFragment
import ru.dalnezo.helpme2.ui.map.selectplace.SelectPlaceParameter
import ru.dalnezo.helpme2.utils.extensions.PHONE_CALL_PERMISSION_REQUEST_CODE
import ru.dalnezo.helpme2.utils.extensions.isPermissionGranted
import ru.dalnezo.helpme2.utils.extensions.requestPermission
import ru.terrakok.cicerone.Router

class WorkersMapFragment : BaseMapFragment(), WorkersMapView, OnMapReadyCallback,
        PhoneCallDialogFragment.PhoneCallDialogCallback, ConfirmationDialogFragment.ConfirmationDialogCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * The Kodein module supplies the router and repositories that providePresenter looks up.
     */
    override val modificator: Kodein.Module = repositoryModule

    @InjectPresenter
    lateinit var presenter: WorkersMapPresenter

    /**
     * The cast needs an AppCompatActivity host; the value is null without a support action bar,
     * which adjustToolbar's !! then rejects.
     */
    private val toolbar: ActionBar? by lazy { (activity as AppCompatActivity).supportActionBar }

    /**
     * Moxy calls this through the generated binder when it creates the presenter.
     */
    @ProvidePresenter
    fun providePresenter() = WorkersMapPresenter(
            instance<Router>().value,
            instance<IExecutorsRepo>().value,
            instance<IFavWorkersRepo>().value
    )

    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>

    /**
     * Centre of the camera and of the circle marker; read in onMapReady and showExecutors.
     */
    private lateinit var clientLocation: Location
    /**
     * The place sent to the chosen executor when the confirmation dialog is accepted.
     */
    private lateinit var selectedPlace: Location

    private lateinit var googleApiClient: GoogleApiClient

    /**
     * Null until onMapReady, so projection reads in setClickedMarker are null-safe.
     */
    private var map: GoogleMap? = null

    private var isPermissionDenied = false

    /**
     * Task id passed to presenter.getExecutors; it is set only when the arguments contain
     * KEY_TASK.
     */
    private lateinit var task: String

    /**
     * Marker whose worker fills the sheet and which wears the chosen icon; null when none is
     * selected.
     */
    private var selectedMarker: Marker? = null
    private var selectedMarkerLocation = Location(-1.0, -1.0)

    /**
     * Filled by getMetrics in onViewCreated; the peek-height lazies below cache their value on
     * first read, so they must not be read earlier.
     */
    private val metrics: DisplayMetrics by lazy { DisplayMetrics() }

    /**
     * The sheet uses three peek heights; on a 1920 px screen they are 499 (low), 1017 (high) and
     * 1920 (full).
     */
    private val bottomSheetPeekHeightLow: Int by lazy { (metrics.heightPixels * 0.26).toInt() }

    private val bottomSheetPeekHeightHigh: Int by lazy { (metrics.heightPixels * 0.53).toInt() }
    private val bottomSheetPeekHeightFullScreen: Int by lazy { metrics.heightPixels }

    override val layoutId: Int? = R.layout.fragment_map_workers

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the first use of the peek heights, which would otherwise stay at zero.
        activity.windowManager.defaultDisplay.getMetrics(metrics)

        googleApiClient = GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .addApi(Places.GEO_DATA_API)
                .build()
        // selectedPlace is rebuilt as a new Location; clientLocation takes KEY_LOCATION when it is
        // present and non-null, else the selected place.
        if (arguments.containsKey(KEY_SELECTED_PLACE)) {
            selectedPlace = arguments.getParcelable<Location>(KEY_SELECTED_PLACE).run { Location(this.lat, this.lon) }

            clientLocation = if (arguments.containsKey(KEY_LOCATION) && arguments.getParcelable<Location>(KEY_LOCATION) != null)
                arguments.getParcelable<Location>(KEY_LOCATION) else arguments.getParcelable<Location>(KEY_SELECTED_PLACE)
        }
        if (arguments.containsKey(KEY_TASK))
            task = arguments.getString(KEY_TASK, "")

        // The sheet starts hidden and opens only after a marker tap.
        bottomSheetBehavior = BottomSheetBehavior.from(this.view.findViewById<ScrollView>(R.id.bottom_sheet))
                .apply { state = BottomSheetBehavior.STATE_HIDDEN }
                .apply {
                    // Moves between peek heights on drag: low dragged up goes to high, high or
                    // full dragged down goes back to low, and each step re-collapses at the new
                    // height.
                    setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onSlide(bottomSheet: View, slideOffset: Float) {
                            // Skipped while the sheet settles, including the settle started by the
                            // state assignments below.
                            if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_SETTLING) {
                                // A positive slideOffset means the sheet is above its collapsed
                                // position.
                                if (this@apply.peekHeight == bottomSheetPeekHeightLow && slideOffset > 0) {
                                    this@apply.peekHeight = bottomSheetPeekHeightHigh
                                    this@apply.state = BottomSheetBehavior.STATE_COLLAPSED
                                } else if ((this@apply.peekHeight == bottomSheetPeekHeightFullScreen || this@apply.peekHeight == bottomSheetPeekHeightHigh) && slideOffset < 0) {
                                    // The content is scrolled to the top before the sheet shrinks
                                    // so the header stays in view.
                                    scrollViewFocusUp()
                                    this@apply.peekHeight = bottomSheetPeekHeightLow
                                    this@apply.state = BottomSheetBehavior.STATE_COLLAPSED
                                } else if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED || slideOffset < 1) {
                                    scrollViewFocusUp()
                                }
                            }
                        }

                        private fun scrollViewFocusUp() {
                            // post defers fullScroll until the view has handled the pending
                            // layout.
                            this@WorkersMapFragment.view.findViewById<ScrollView>(R.id.bottom_sheet).post {
                                this@WorkersMapFragment.view.findViewById<ScrollView>(R.id.bottom_sheet).fullScroll(ScrollView.FOCUS_UP)
                            }
                        }

                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            // Closing the sheet ends the selection and gives the marker back its
                            // plain or favourite icon.
                            if (newState == BottomSheetBehavior.STATE_HIDDEN)
                                setMarkerIcon()
                        }
                    })
                }
    }

    override fun showMakePhoneCallDialog(phoneNumber: String) {
        PhoneCallDialogFragment.createPhoneCallDialogFragment(phoneNumber).apply {
            // The target fragment lets the dialog report back through PhoneCallDialogCallback.
            setTargetFragment(this@WorkersMapFragment, 0)
            show(this@WorkersMapFragment.fragmentManager, PhoneCallDialogFragment.TAG)
        }
    }

    override fun showAssuranceDialog() {
        ConfirmationDialogFragment.createConfirmationDialogFragment(activity.resources.getString(R.string.message_send_coordinates_to_executor))
                .apply {
                    // A yes in this dialog arrives at onConfirmationDialogYesClicked.
                    setTargetFragment(this@WorkersMapFragment, 0)
                    show(this@WorkersMapFragment.fragmentManager, ConfirmationDialogFragment.TAG)
                }
    }

    /**
     * Sends the selected place, not the client's own location.
     */
    override fun onConfirmationDialogYesClicked() = presenter.onConfirmSendCoordinatesClicked(
            selectedPlace
    )

    override fun onMapReady(googleMap: GoogleMap) {
        super.onMapReady(googleMap)
        map = googleMap
        // Executors are requested only once the map exists, since showExecutors draws on it.
        presenter.getExecutors(task)
        setMarkerWithCircle(clientLocation)
    }

    override fun onStart() {
        super.onStart()
        adjustToolbar()
        // Connects on every start and is disconnected in onStop.
        googleApiClient.connect()
    }

    override fun onResume() {
        // The screen is held in portrait only while the fragment is resumed; onPause releases it.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onResume()
        if (isPermissionDenied)
            isPermissionDenied = false
    }

    override fun onPause() {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        // Disconnects also while onStart's connection is still being made.
        googleApiClient.disconnect()
    }

    private fun adjustToolbar() {
        toolbar!!.run {
            setTitle(R.string.workers_map_screen)
            setDisplayHomeAsUpEnabled(true)
            // A zero resource id makes the action bar use the theme's default up indicator.
            setHomeAsUpIndicator(0)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            when (item.itemId) {
                android.R.id.home -> {
                    // Back navigation is left to the presenter.
                    presenter.onBackClicked()
                    true
                }
                else -> super.onOptionsItemSelected(item)
            }

    override fun onConnected(connectionHint: Bundle?) {
        // do nothing yet
    }

    override fun onConnectionSuspended(cause: Int) {
        // A suspended connection is reconnected right away.
        googleApiClient.connect()
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        // Only a snackbar is shown; no retry is made.
        Snackbar.make(view as View, "Не удалось получить текущее местоположение", Snackbar.LENGTH_SHORT).show()
    }

    override fun onMarkerClick(marker: Marker?): Boolean {
        super.onMarkerClick(marker)
        // Only executor markers that are not already selected are handled; returning false leaves
        // other taps to the map's default behaviour.
        if (marker in markers && marker != selectedMarker) {
            showBottomSheet()
            // The sheet starts opening first, and the worker's details and camera move follow 400
            // ms later on this thread.
            Handler().postDelayed({ setClickedMarker(marker) }, 400)
        } else return false
        return true
    }

    private fun showBottomSheet() {
        bottomSheetBehavior.peekHeight = bottomSheetPeekHeightLow
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * Centres the camera on a point shifted down by a sixth of the map height: with a 1200 px map
     * and the marker at y=500 the target is y=700, so the marker ends up 200 px above centre,
     * clear of the sheet.
     */
    private fun setClickedMarker(marker: Marker?) {
        var targetPosition: LatLng? = null
        val worker = markers[marker] as WorkerFull
        selectedMarkerLocation = worker.location
        val projection = map?.projection
        val markerPoint = projection?.toScreenLocation(LatLng(selectedMarkerLocation.lat, selectedMarkerLocation.lon))
        // shift the camera target down so the marker stays visible above the bottom sheet
        val targetPoint = markerPoint?.let { Point(it.x, it.y + view?.findViewById<MapView>(R.id.map_view)!!.height / 6) }
        targetPoint?.let { targetPosition = projection?.fromScreenLocation(it) }
        targetPosition?.let { moveCamera(Location(it.latitude, it.longitude)) }
        // The previous selection gets its normal icon back before this marker takes the chosen
        // one.
        setMarkerIcon()
        marker?.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_worker_chosen))
        selectedMarker = marker
        view.findViewById<TextView>(R.id.tv_name).setText(worker.name)
        view.findViewById<SimpleDraweeView>(R.id.sdv_photo).setImageURI(worker.url)
        view.findViewById<TextView>(R.id.tv_worker_phone).setText(worker.phone)
        // A blank alternate number clears and hides the field, so no earlier worker's number stays.
        view.findViewById<TextView>(R.id.tv_worker_phone_alt).setText(worker.additionalPhone)
        view.findViewById<TextView>(R.id.tv_worker_phone_alt).visibility = if (worker.additionalPhone.isBlank()) View.GONE else View.VISIBLE
        view.findViewById<TextView>(R.id.tv_job_types).setText(worker.jobTypes)
        view.findViewById<TextView>(R.id.tv_rating).setText(worker.rating.toString())
        view.findViewById<CheckBox>(R.id.cb_star).isChecked = worker.isFavorite
        // Listeners are replaced on each selection so they act on the worker shown now.
        view.findViewById<TextView>(R.id.tv_worker_phone).setOnClickListener { presenter.onPhoneNumberClicked(worker.phone) }
        view.findViewById<TextView>(R.id.tv_worker_phone_alt).setOnClickListener { presenter.onPhoneNumberClicked(worker.additionalPhone) }
        // The presenter returns the new favourite flag, which is stored on the worker in markers
        // so that setMarkerIcon later picks the right icon.
        view.findViewById<CheckBox>(R.id.cb_star).setOnClickListener {
            (markers.get(marker) as WorkerFull).isFavorite = presenter.onFavoriteSignClicked(view.findViewById<CheckBox>(R.id.cb_star).isChecked, worker)
        }
        view.findViewById<Button>(R.id.btn_select_executor).setOnClickListener { presenter.onSendCoordinatesClicked(worker.id) }
        // Tapping the card raises the peek height to the full screen height.
        view.findViewById<CardView>(R.id.chosen_worker).setOnClickListener {
            bottomSheetBehavior.peekHeight = bottomSheetPeekHeightFullScreen
        }
    }

    /**
     * Does nothing without a selection; otherwise restores the icon by favourite state and clears
     * selectedMarker.
     */
    internal fun setMarkerIcon() {
        selectedMarker?.let {
            val favorite = (markers.get(it) as WorkerFull).isFavorite
            when {
                favorite -> it.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_worker_favorite))
                !favorite -> it.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_worker))
            }
            selectedMarker = null
        }
    }

    /**
     * Each worker's favourite flag picks its icon; afterwards the camera zooms onto the client
     * location.
     */
    override fun showExecutors(executors: List<WorkerFull>) {
        executors
                .forEach {
                    if (!it.isFavorite) setMarker(it.location, it, R.mipmap.ic_worker)
                    else setMarker(it.location, it, R.mipmap.ic_worker_favorite)
                }
        moveCameraWithZoom(clientLocation)
    }

    override fun showError(throwable: Throwable) {
        Toast.makeText(activity, "Ошибка", Toast.LENGTH_SHORT).show()
    }

    override fun showTaskSentMessage() =
            Snackbar.make(view as View, activity.resources.getString(R.string.message_coordinates_has_been_sent), Snackbar.LENGTH_SHORT).show()

    override fun returnStarState() {
        // Inverts the star, undoing the state the user's tap gave it.
        view.findViewById<CheckBox>(R.id.cb_star).isChecked = !view.findViewById<CheckBox>(R.id.cb_star).isChecked
    }

    override fun updateRating(workerRating: Long) = view.findViewById<TextView>(R.id.tv_rating).setText(workerRating.toString())

    override fun doPhoneCall(phoneNumber: String) {
        // Below Android M the permission is granted at install time; from M on, it is requested if
        // missing and the result arrives in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                requestPermission(this, PHONE_CALL_PERMISSION_REQUEST_CODE, android.Manifest.permission.CALL_PHONE, R.string.permission_rationale_phone_call)
            else presenter.startPhone()
        else presenter.startPhone()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // A denied request does nothing.
        if (requestCode == PHONE_CALL_PERMISSION_REQUEST_CODE && isPermissionGranted(permissions, grantResults, android.Manifest.permission.CALL_PHONE))
            presenter.startPhone()
    }

    override fun startPhone(phoneNumber: String) {
        // ACTION_CALL dials at once without showing the dialer, which is why CALL_PHONE is needed.
        activity?.startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$phoneNumber")).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        fun createWorkersMapFragment(data: SelectPlaceParameter) = WorkersMapFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_SELECTED_PLACE, data.selectedPlace)
                putString(KEY_TASK, data.taskId)
                // KEY_LOCATION is put only for a non-null client location; otherwise onViewCreated
                // falls back to the selected place.
                data.clientLocation?.let { putParcelable(KEY_LOCATION, it) }
            }
        }
    }
}
