/*
 * Drives the client side of the app end to end under Robolectric against the test server. Each
 * test signs workers up through the network data source, signs a client in, starts the app from
 * its launcher, and taps through task types, place selection, the workers map, sent tasks and
 * favourites. It checks both what the screens show and what the server holds. A shadowed Geocoder
 * knows only the two addresses added before each test, and the device's location and permissions
 * are set per test. Helpers find and click text in the view tree, read the map fragment's markers
 * by reflection and send touches at marker points.
 */
package ru.dalnezo.helpme2

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.LocationManager
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.Marker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.dalnezo.helpme2.data.Location
import ru.dalnezo.helpme2.data.OptionalProfileData
import ru.dalnezo.helpme2.data.UserType
import ru.dalnezo.helpme2.data.WorkerFull
import ru.dalnezo.helpme2.domain.datasource.local.SettingsHolder
import ru.dalnezo.helpme2.domain.datasource.local.WorkerDataHolder
import ru.dalnezo.helpme2.domain.datasource.network.NetworkDataSource
import ru.dalnezo.helpme2.ui.Screens
import ru.dalnezo.helpme2.ui.activity.PhotoActivity
import ru.dalnezo.helpme2.ui.client.favorites.ClientFavoritesFragment
import ru.dalnezo.helpme2.ui.client.favorites.details.ClientFavoriteDetailsFragment
import ru.dalnezo.helpme2.ui.client.tasks.ClientTasksFragment
import ru.dalnezo.helpme2.ui.client.tasks.sent.ClientSentTasksFragment
import ru.dalnezo.helpme2.ui.dialogs.PhoneCallDialogFragment
import ru.dalnezo.helpme2.ui.map.viewplace.ViewPlaceFragment
import ru.dalnezo.helpme2.ui.map.BaseMapFragment
import ru.dalnezo.helpme2.ui.map.selectplace.SelectPlaceFragment
import ru.dalnezo.helpme2.ui.map.workersmap.WorkersMapFragment
import java.io.File
import java.time.Duration
import java.util.Locale

/** The client's jobs: send a task to a worker, sent tasks, favourites and worker details. */
@Config(shadows = [ClientJobsTest.Places::class])
class ClientJobsTest : AppTestBase() {

    /** The device's geocoder: knows the addresses of [places] both ways. */
    @Implements(Geocoder::class)
    class Places {
        companion object {
            val places = mutableListOf<Address>()
        }

        /**
         * Matches within 1e-4 degrees on both axes, so a point 0.02 degrees away from either known
         * place resolves to no address.
         */
        @Implementation
        fun getFromLocation(lat: Double, lon: Double, max: Int): List<Address> =
                places.filter { Math.abs(it.latitude - lat) < 1e-4 && Math.abs(it.longitude - lon) < 1e-4 }.take(max)

        /**
         * A query matches any address whose first line contains it. Results go to the listener,
         * not to a return value.
         */
        @Implementation
        fun getFromLocationName(name: String, max: Int, listener: Geocoder.GeocodeListener) =
                listener.onGeocode(places.filter { it.getAddressLine(0).contains(name) }.take(max))
    }

    /**
     * These are the only two points the geocoder can name. Workers are placed on the square or
     * 0.02 degrees of latitude from it.
     */
    private val home = Location(55.7600, 37.6100)
    private val square = Location(55.7575, 37.6150)

    @Before
    fun knownPlaces() {
        // Clearing first keeps an earlier test's addresses out, since the list outlives each test.
        Places.places.clear()
        Places.places += address(home, "Моховая улица, 11")
        Places.places += address(square, "Тверская улица, 1")
    }

    @Test
    fun sendTaskToAWorkerNearThePlace() {
        // The two workers sit 0.02 degrees north and south of the square. Only the first is given
        // a second phone.
        val ivan = worker("+79001110001", "Иван", Location(square.lat + 0.02, square.lon), "+79001119999")
        worker("+79001110002", "Пётр", Location(square.lat - 0.02, square.lon))
        // With location granted and the device at home, place selection must open on home's
        // address before the search moves it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        deviceAt(home)
        val tabs = client("+79005550001")

        tabs.waitForFragment<ClientTasksFragment>()
        val snow = tabs.rowWith("Уборка снега")
        assertEquals(R.drawable.ic_snow, shadowOf((snow.findViewById<ImageView>(R.id.img_task_type)).drawable).createdFromResId)
        tabs.clickText("Уборка снега")
        // Lets work posted with a delay after the click run before waiting for the next screen.
        later(100)

        tabs.waitForFragment<SelectPlaceFragment>()
        waitUntil("the address of the device's place") { tabs.text(R.id.tv_selected_address) == "Моховая улица, 11" }
        // The search field is the first EditText inside the autocomplete card.
        val search = tabs.view<ViewGroup>(R.id.card_view_autocomplete_fragment).find { it is EditText } as EditText
        search.setText("Тверская")
        // The search action runs the geocoder's name lookup, which yields the square's address
        // line.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil("the address found") { tabs.text(R.id.tv_selected_address) == "Тверская улица, 1" }
        tabs.click(R.id.btn_next)

        val map = tabs.waitForFragment<WorkersMapFragment>()
        waitUntil("two workers on the map") { markers(map).size == 2 }
        // The markers map keeps each worker's data as the value, so the first worker's marker is
        // found by name.
        tap(tabs, markers(map).entries.first { (it.value as WorkerFull).name == "Иван" }.key)
        assertEquals("Иван", tabs.text(R.id.tv_name))
        // The stored phone is shown with spaces and a dash.
        assertEquals("+7 900 111-00-01", tabs.text(R.id.tv_worker_phone))
        assertEquals("+7 900 111-99-99", tabs.text(R.id.tv_worker_phone_alt))
        assertEquals("Уборка снега.", tabs.text(R.id.tv_job_types))
        assertEquals("0", tabs.text(R.id.tv_rating))
        // The map screen's root is kept before leaving, so the sent message can still be looked
        // for in it after the tasks screen returns.
        val mapScreen = map.view!!
        tabs.click(R.id.btn_select_executor)
        clickDialogButton(Dialog.BUTTON_POSITIVE)

        tabs.waitForFragment<ClientTasksFragment>()
        val sent = context.getString(R.string.message_coordinates_has_been_sent)
        // The confirmation is searched as text in the old map view, not as a toast.
        assertTrue(mapScreen.find { it is TextView && it.text.toString() == sent } != null)
        // single() requires exactly one task on the server for this worker. It must be named in
        // lower case and placed at the square to within 1e-6.
        val task = ivan.getWorkerTasks()!!.single()
        assertEquals("уборка снега", task.task_name)
        assertEquals(square.lat, task.location.lat!!, 1e-6)
        assertEquals(square.lon, task.location.lng!!, 1e-6)
    }

    @Test
    fun sentTasksShowDateAddressAndTheWorkersDetailsWithTheirStar() {
        val ivan = worker("+79001110001", "Иван", square)
        // The task is sent to the server before the app starts, so the sent list loads it on first
        // open.
        val tabs = client("+79005550001") { sendTask(square, ivan) }
        tabs.waitForFragment<ClientTasksFragment>()
        tabs.click(R.id.tv_sent_tasks)

        tabs.waitForFragment<ClientSentTasksFragment>()
        // The date cell must read as two digits, a colon and two digits, such as 14:05.
        assertTrue(tabs.rowWith("Уборка снега").findViewById<TextView>(R.id.tv_date).text.matches(Regex("\\d\\d:\\d\\d")))
        tabs.clickText("Уборка снега")
        // Opening the task's address must show the place map with the square's line.
        tabs.clickText("Тверская улица, 1")
        later(1000)
        tabs.waitForFragment<ViewPlaceFragment>()
        waitUntil("the address on the map") { tabs.text(R.id.tv_selected_address) == "Тверская улица, 1" }

        // The home menu item must lead back to the sent tasks list.
        shadowOf(tabs).clickMenuItem(android.R.id.home)
        tabs.waitForFragment<ClientSentTasksFragment>()
        tabs.clickText("Уборка снега")
        tabs.clickText("Иван")
        tabs.waitForFragment<ClientFavoriteDetailsFragment>()
        assertEquals("Иван", tabs.text(R.id.tv_worker_name))
        assertEquals("0", tabs.text(R.id.tv_worker_rating))

        tabs.click(R.id.favorite_worker_sign)
        // Starring raises the worker's rating from 0 to 1 and puts them in the client's favourites
        // on the server.
        waitUntil("the rating to rise") { tabs.text(R.id.tv_worker_rating) == "1" }
        assertEquals(listOf("Иван"), clientApi.getFavWorkers().favourites.map { it.name })
        server.reset() // the server forgets the client: the next change fails
        tabs.click(R.id.favorite_worker_sign)
        // When the unstar request fails, the star must end up checked and the rating must stay at
        // 1.
        waitUntil("the star to be restored") { tabs.view<CheckBox>(R.id.favorite_worker_sign).isChecked }
        assertEquals("1", tabs.text(R.id.tv_worker_rating))
    }

    @Test
    fun favouriteWorkerDetailsShowPhotoCallAndArea() {
        val ivan = worker("+79001110001", "Иван", square).apply {
            // A small temporary file is uploaded as the photo, so the profile has a photo URL to
            // hand to PhotoActivity.
            setWorkerPhoto(File.createTempFile("photo", ".png").apply { writeBytes(byteArrayOf(0x89.toByte(), 'P'.code.toByte())) })
        }
        // The favourite is added before start, so details open with rating 1 and the star checked.
        val tabs = client("+79005550001") { addWorkerToFavourites(ivan.getWorkerProfile()._id) }
        tabs.waitForFragment<ClientTasksFragment>()
        tabs.click(R.id.navigation_favorites)
        tabs.waitForFragment<ClientFavoritesFragment>()
        tabs.clickText("Иван")

        tabs.waitForFragment<ClientFavoriteDetailsFragment>()
        assertEquals("1", tabs.text(R.id.tv_worker_rating))
        assertEquals("Уборка снега.", tabs.text(R.id.tv_worker_job_types))
        assertTrue(tabs.view<CheckBox>(R.id.favorite_worker_sign).isChecked)
        tabs.click(R.id.worker_profile_photo)
        shadowOf(tabs).nextStartedActivity.run {
            assertEquals(PhotoActivity::class.java.name, component!!.className)
            // The photo screen gets the profile's photo URL under the "photo_url" extra.
            assertEquals(ivan.getWorkerProfile().photo, getStringExtra("photo_url"))
        }

        // With the rationale flag set, the app explains the call permission in its own dialog
        // before asking.
        shadowOf(context.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true)
        tabs.click(R.id.tv_worker_phone)
        clickDialogButton(Dialog.BUTTON_POSITIVE) // call +7 900 111-00-01?
        assertEquals(context.getString(R.string.permission_rationale_phone_call),
                shadowOf(ShadowDialog.getLatestDialog() as android.app.AlertDialog).message)
        // Accepting the rationale leads to the permission request. Granting CALL_PHONE must then
        // start an ACTION_CALL intent with the worker's formatted number.
        clickDialogButton(Dialog.BUTTON_POSITIVE)
        grantRequested(tabs, Manifest.permission.CALL_PHONE)
        shadowOf(tabs).nextStartedActivity.run {
            assertEquals(Intent.ACTION_CALL, action)
            assertEquals("tel:+7 900 111-00-01", data.toString())
        }
        // The server must count one call for this client.
        waitUntil("the call to be counted") { server.calls("+79005550001") == 1 }

        tabs.click(R.id.worker_area)
        tabs.waitForFragment<ViewPlaceFragment>()
        waitUntil("the worker's area") { tabs.text(R.id.tv_selected_address) == "Тверская улица, 1" }
    }

    // ---- the rules the jobs rest on ----

    @Test
    fun markersShowFavouriteAndChosenWorkersAndTheCardStarIsRestoredOnFailure() {
        val ivan = worker("+79001110001", "Иван", Location(square.lat + 0.02, square.lon))
        // Only the second worker has another phone. This lets a later check confirm that one
        // card's fields do not carry over to the next.
        worker("+79001110002", "Пётр", Location(square.lat - 0.02, square.lon), "+79001118888")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        deviceAt(square)
        val tabs = client("+79005550001") { addWorkerToFavourites(ivan.getWorkerProfile()._id) }
        tabs.waitForFragment<ClientTasksFragment>()
        tabs.clickText("Уборка снега")
        later(100)
        tabs.waitForFragment<SelectPlaceFragment>()
        // With the device on the square, place selection starts at the square's address, so "next"
        // searches there without typing.
        waitUntil("the map at the device's place") { tabs.text(R.id.tv_selected_address) == "Тверская улица, 1" }
        tabs.click(R.id.btn_next)
        val fragment = tabs.waitForFragment<WorkersMapFragment>()
        waitUntil("two workers on the map") { markers(fragment).size == 2 }
        // Worker names are unique here, so markers can be keyed by name for the icon checks.
        val markerOf = markers(fragment).entries.associate { (it.value as WorkerFull).name to it.key }
        // The marker of a worker already in favourites shows the favourite icon; the other shows
        // the plain icon.
        assertEquals(R.mipmap.ic_worker_favorite, iconOf(markerOf["Иван"]!!))
        assertEquals(R.mipmap.ic_worker, iconOf(markerOf["Пётр"]!!))

        tap(tabs, markerOf["Пётр"]!!)
        // Tapping a marker gives it the chosen icon, and the card's star starts unchecked for a
        // non-favourite.
        assertEquals(R.mipmap.ic_worker_chosen, iconOf(markerOf["Пётр"]!!))
        assertFalse(tabs.view<CheckBox>(R.id.cb_star).isChecked)
        tabs.click(R.id.cb_star)
        waitUntil("the rating to rise") { tabs.text(R.id.tv_rating) == "1" }
        // Starring from the map card adds the second worker, so both names are now in favourites
        // on the server.
        assertEquals(setOf("Иван", "Пётр"), clientApi.getFavWorkers().favourites.map { it.name }.toSet())

        tap(tabs, markerOf["Иван"]!!)
        assertEquals("", tabs.text(R.id.tv_worker_phone_alt)) // Иван has no other phone: not Пётр's
        assertEquals(R.mipmap.ic_worker_favorite, iconOf(markerOf["Пётр"]!!))
        // Choosing another worker gives the old chosen marker its favourite icon, since it was
        // starred, and gives the new marker the chosen icon.
        assertEquals(R.mipmap.ic_worker_chosen, iconOf(markerOf["Иван"]!!))
        assertTrue(tabs.view<CheckBox>(R.id.cb_star).isChecked)
        server.reset() // the server forgets the client: the next change fails
        tabs.click(R.id.cb_star)
        // The failed unstar must leave the card's star checked and the rating at 1.
        waitUntil("the star to be restored") { tabs.view<CheckBox>(R.id.cb_star).isChecked }
        assertEquals("1", tabs.text(R.id.tv_rating))
    }

    @Test
    fun sentTasksWorkerDetailsAndTheCallQuestionComeBackAfterTheProcessIsKilled() {
        val ivan = worker("+79001110001", "Иван", square)
        // The stored last screen makes the client's tabs open on sent tasks.
        WorkerDataHolder(context).lastScreen = Screens.CLIENT_SENT_TASKS_SCREEN.screenKey
        var tabs = client("+79005550001") { sendTask(square, ivan) }
        tabs.waitForFragment<ClientSentTasksFragment>()
        // Waits until the task row is shown before the process is killed, so the list has loaded
        // once.
        tabs.rowWith("Уборка снега")
        // The restored activity has no presenter and must load the sent tasks list again.
        tabs = comeBackAfterProcessDeath(tabs)
        tabs.waitForFragment<ClientSentTasksFragment>()
        tabs.clickText("Уборка снега")
        tabs.clickText("Иван")
        tabs.waitForFragment<ClientFavoriteDetailsFragment>()
        // Opens the call question that must survive the next kill.
        tabs.click(R.id.tv_worker_phone)

        // A call dialog built for another number between kill and restore must not change the
        // restored question. The check below still expects the worker's own phone.
        tabs = comeBackAfterProcessDeath(tabs) { PhoneCallDialogFragment.createPhoneCallDialogFragment("+7 900 000-00-00") }
        tabs.waitForFragment<ClientFavoriteDetailsFragment>()
        assertEquals("Иван", tabs.text(R.id.tv_worker_name))
        waitUntil("the call question") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(context.getString(R.string.dial_phone_number) + " +7 900 111-00-01?",
                ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun withoutLocationPermissionThePlaceStartsAtTheDefaultAndBackLeadsToTheGrid() {
        // Location is not granted and the rationale flag is set, so opening place selection shows
        // the location rationale.
        shadowOf(context.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true)
        deviceAt(square)
        val tabs = client("+79005550001")
        tabs.waitForFragment<ClientTasksFragment>()
        tabs.clickText("Уборка снега")
        later(100)
        val fragment = tabs.waitForFragment<SelectPlaceFragment>()
        waitUntil("the rationale") { (ShadowDialog.getLatestDialog() as? android.app.AlertDialog)?.isShowing == true }
        assertEquals(context.getString(R.string.permission_rationale_location),
                shadowOf(ShadowDialog.getLatestDialog() as android.app.AlertDialog).message)
        // Declining must leave the camera on the app's default target, checked to 1e-9.
        clickDialogButton(Dialog.BUTTON_NEGATIVE)
        googleMapOf(fragment).cameraPosition.target.run {
            assertEquals(55.753215, latitude, 1e-9)
            assertEquals(37.622504, longitude, 1e-9)
        }

        // Back from place selection must return to the task-type grid.
        shadowOf(tabs).clickMenuItem(android.R.id.home)
        tabs.waitForFragment<ClientTasksFragment>()
    }

    @Test
    fun sentTasksSayWhenThereAreNoneAndATaskWithoutPlaceHasNoAddressToOpen() {
        // The app opens on sent tasks while the client has none, so the empty message appears as a
        // toast.
        WorkerDataHolder(context).lastScreen = Screens.CLIENT_SENT_TASKS_SCREEN.screenKey
        val ivan = worker("+79001110001", "Иван", square)
        val tabs = client("+79005550001")
        tabs.waitForFragment<ClientSentTasksFragment>()
        waitUntil("the empty list message") {
            ShadowToast.getTextOfLatestToast() == context.getString(R.string.message_no_added_tasks)
        }

        // A task with no place is sent after the list has loaded. Switching tabs away and back
        // makes the list load it.
        clientApi.sendTask(null, ivan)
        tabs.click(R.id.navigation_favorites)
        tabs.click(R.id.navigation_tasks)
        tabs.waitForFragment<ClientTasksFragment>()
        tabs.click(R.id.tv_sent_tasks)
        tabs.waitForFragment<ClientSentTasksFragment>()
        tabs.clickText("Уборка снега")
        // A task with no place shows this no-address text. Clicking it must open no place map,
        // even after 1000 ms.
        tabs.clickText("Адрес не указан")
        later(1000)
        assertTrue(tabs.supportFragmentManager.fragments.none { it is ViewPlaceFragment })
    }

    // ---- helpers ----

    private fun address(at: Location, line: String) = Address(Locale("ru")).apply {
        // Only the coordinates and the first address line are set, and these are exactly what the
        // Places shadow reads.
        latitude = at.lat
        longitude = at.lon
        setAddressLine(0, line)
    }

    /**
     * Each worker takes the worker role and chooses task "1", which these tests see as snow
     * clearing. The worker also sets a location and a name, plus a second phone that is empty by
     * default.
     */
    private fun worker(phone: String, name: String, at: Location, extraPhone: String = ""): NetworkDataSource = signUp(phone).apply {
        setUserType(UserType.WORKER_ROLE.userId)
        setWorkerChosenTasks(listOf("1"))
        setWorkerLocation(at)
        setOptionalProfileData(OptionalProfileData(name, extraPhone))
    }

    /**
     * Set by client() and used by tests to read the client's favourites and send tasks on the
     * server.
     */
    private lateinit var clientApi: NetworkDataSource

    /** A signed-in client's app, started from its launcher after [before] has run on the server. */
    private fun client(phone: String, before: NetworkDataSource.() -> Unit = {}): FragmentActivity {
        // The role is set on the server and, as an Int, in local settings, so the app starts in
        // client mode.
        clientApi = signIn(phone).apply { setUserType(UserType.CLIENT_ROLE.userId) }
        // Runs with the client's token before the app starts, so the first screens load this data.
        clientApi.before()
        SettingsHolder(context).userType = UserType.CLIENT_ROLE.userId.toInt()
        return start()
    }

    private fun NetworkDataSource.sendTask(at: Location?, to: NetworkDataSource) =
            selectExecutor(addTask("1", at), to.getWorkerProfile()._id)

    private fun deviceAt(at: Location) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The GPS last known location is set with the current time as its fix time.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, android.location.Location(LocationManager.GPS_PROVIDER).apply {
            latitude = at.lat
            longitude = at.lon
            time = System.currentTimeMillis()
        })
    }

    /**
     * Advances the main looper by the given time and runs tasks that fall due.
     */
    private fun later(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun Activity.text(id: Int) = view<TextView>(id).text.toString()

    /** The first view in this tree that matches. */
    private fun View.find(match: (View) -> Boolean): View? = when {
        // Depth-first search: the view itself, then each child in order; the first match wins.
        match(this) -> this
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).find(match) }.firstOrNull()
        else -> null
    }

    /**
     * Only shown text counts, so matching text in hidden fragments is skipped.
     */
    private fun View.findText(text: String) = find { it is TextView && it.text.toString() == text && it.isShown } as TextView?

    private fun Activity.layoutNow() = window.decorView.run {
        // Measures and lays out the whole window at 480x800, so list rows exist before text is
        // looked for.
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 800)
    }

    /** The shown row (list item) that holds this text. */
    private fun Activity.rowWith(text: String): View {
        // Lays out again on every poll, because rows can arrive after the first pass.
        waitUntil("\"$text\" on screen") { layoutNow(); window.decorView.findText(text) != null }
        var row: View = window.decorView.findText(text)!!
        // Climbs parents until the view is a direct child of a RecyclerView, which is the item
        // view.
        while (row.parent !is android.support.v7.widget.RecyclerView) row = row.parent as View
        return row
    }

    /** Taps the text as the user does: the nearest clickable view that holds it gets the click. */
    private fun Activity.clickText(text: String) {
        // Called only to wait for the text and lay the window out; the row it returns is not used.
        rowWith(text)
        var target: View = window.decorView.findText(text)!!
        // Climbs from the text to the nearest ancestor that has a click listener, so the tap lands
        // where the app listens.
        while (!target.hasOnClickListeners()) target = target.parent as View
        target.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun googleMapOf(fragment: BaseMapFragment): GoogleMap {
        var map: GoogleMap? = null
        // The callback sets the map when the main looper runs, which waitUntil drives.
        fragment.view!!.findViewById<MapView>(R.id.map_view).getMapAsync { map = it }
        waitUntil("the map") { map != null }
        return map!!
    }

    @Suppress("UNCHECKED_CAST")
    private fun markers(fragment: BaseMapFragment) = BaseMapFragment::class.java.getDeclaredField("markers")
            .apply { isAccessible = true }.get(fragment) as HashMap<Marker, Any>

    /**
     * Reads the marker's private icon by reflection and returns its resource id, which tests
     * compare with mipmap ids.
     */
    private fun iconOf(marker: Marker) = Marker::class.java.getDeclaredField("icon").apply { isAccessible = true }
            .get(marker).let { it as com.google.android.gms.maps.model.BitmapDescriptor }.resourceId

    /** A finger tap on the marker; the worker card fills in after the sheet has risen. */
    private fun tap(activity: FragmentActivity, marker: Marker) {
        val fragment = activity.supportFragmentManager.fragments.last { it is WorkersMapFragment } as BaseMapFragment
        // The map projection turns the marker's place into a screen point, and a down and up at
        // that point make the tap.
        val point = googleMapOf(fragment).projection.toScreenLocation(marker.position)
        val mapView = fragment.view!!.findViewById<MapView>(R.id.map_view)
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, point.x.toFloat(), point.y.toFloat(), 0))
        // Waits 400 ms so the sheet can rise before the card is read.
        later(400)
    }

    /** The user allows the permission the app asked for last. */
    private fun grantRequested(activity: FragmentActivity, permission: String) {
        val request = shadowOf(activity).lastRequestedPermission
        // The last request must be for exactly this one permission, or the test fails.
        assertEquals(listOf(permission), request.requestedPermissions.toList())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission)
        // Grants the permission and passes the request's own code back, as the system would.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun clickDialogButton(which: Int) {
        // Running the looper first lets a dialog that is waiting to show appear before the wait
        // starts.
        shadowOf(Looper.getMainLooper()).idle()
        waitUntil("a dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Dialogs may be support or framework AlertDialogs, so both kinds are handled.
        when (val dialog = ShadowDialog.getLatestDialog()) {
            is android.support.v7.app.AlertDialog -> dialog.getButton(which).performClick()
            is android.app.AlertDialog -> dialog.getButton(which).performClick()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
