/*
 * Runs the worker side of the app under Robolectric, from registration through profile viewing,
 * editing, the work area and the worker's own tasks. The tests then check the outcome on the
 * server through the NetworkDataSource handles that signIn and signUp return. Geocoding is
 * replaced by PlacesGeocoder, which knows only two Vladivostok addresses, so address search and
 * reverse lookup give fixed answers. Dialogs, menus, lists and photo picking are driven through
 * small helpers at the end, which wait on conditions and idle the main looper where clicks post
 * work. The @Before step clears WorkerChosenTasks from the default Realm so that no test inherits
 * another test's chosen task types.
 */
package ru.dalnezo.helpme2

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CALL_PHONE
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.Address
import android.location.Geocoder
import android.net.Uri
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.RemoteMessage
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.fakes.BaseCursor
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.dalnezo.helpme2.data.Location
import ru.dalnezo.helpme2.data.OptionalProfileData
import ru.dalnezo.helpme2.data.WorkerChosenTasks
import ru.dalnezo.helpme2.domain.datasource.local.SettingsHolder
import ru.dalnezo.helpme2.domain.datasource.local.WorkerDataHolder
import ru.dalnezo.helpme2.domain.datasource.network.NetworkDataSource
import ru.dalnezo.helpme2.push.HelpMeInstanceIdService
import ru.dalnezo.helpme2.push.HelpMeMessagingService
import ru.dalnezo.helpme2.ui.Screens
import ru.dalnezo.helpme2.ui.activity.PhotoActivity
import ru.dalnezo.helpme2.ui.dialogs.ConfirmationDialogFragment
import ru.dalnezo.helpme2.ui.dialogs.PermissionRationaleDialog
import ru.dalnezo.helpme2.ui.dialogs.RationaleDialog
import ru.dalnezo.helpme2.ui.map.viewplace.ViewPlaceFragment
import ru.dalnezo.helpme2.ui.map.workerarea.EditWorkerAreaFragment
import ru.dalnezo.helpme2.ui.map.workerarea.SelectWorkerAreaFragment
import ru.dalnezo.helpme2.ui.select.role.SelectRoleFragment
import ru.dalnezo.helpme2.ui.worker.WorkerTabActivity
import ru.dalnezo.helpme2.ui.worker.choose.tasks.WorkerChooseTasksAdapter
import ru.dalnezo.helpme2.ui.worker.choose.tasks.WorkerChooseTasksFragment
import ru.dalnezo.helpme2.ui.worker.mytasks.WorkerTasksFragment
import ru.dalnezo.helpme2.ui.worker.profile.creator.WorkerProfileCreatorFragment
import ru.dalnezo.helpme2.ui.worker.profile.editor.WorkerProfileEditorFragment
import ru.dalnezo.helpme2.ui.worker.profile.viewer.WorkerProfileViewerFragment
import java.io.File
import java.net.URL
import java.time.Duration

/** The places this device's geocoder knows: the address under a point, and points by address. */
private class Place(val lat: Double, val lon: Double, val name: String) {
    /**
     * Builds a new Location on every read, using the exact coordinates that PlacesGeocoder
     * matches, so a point saved from a Place always reverse-geocodes back to its name.
     */
    val location get() = Location(lat, lon)
}

/**
 * Both places sit about 0.003 degrees apart, far outside the 1e-5 match window, so a reverse
 * lookup never returns both.
 */
private val SVETLANSKAYA = Place(43.1155, 131.8855, "Светланская улица, 1, Владивосток")
private val ALEUTSKAYA = Place(43.1187, 131.8826, "Алеутская улица, 11, Владивосток")

/**
 * The device's geocoder in these tests (Robolectric's answers only what is set on each instance,
 * and the app makes its own instances): it knows the two places above.
 */
@Implements(Geocoder::class)
class PlacesGeocoder {
    private fun address(place: Place) = Address(java.util.Locale("ru")).apply {
        latitude = place.lat
        longitude = place.lon
        setAddressLine(0, place.name)
        featureName = place.name
    }

    // A point matches a place only when both latitude and longitude are within 1e-5 degrees;
    // maxResults is ignored. For example, 43.1155, 131.8855 returns Svetlanskaya alone, while
    // 43.1156 returns an empty list.
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
            listOf(SVETLANSKAYA, ALEUTSKAYA)
                    .filter { Math.abs(it.lat - latitude) < 1e-5 && Math.abs(it.lon - longitude) < 1e-5 }
                    .map(::address)

    // Answers through the listener form of the API with every place whose name contains the query,
    // so "Алеутская" yields one address and an empty query yields both.
    @Implementation
    fun getFromLocationName(name: String, maxResults: Int, listener: Geocoder.GeocodeListener) =
            listener.onGeocode(listOf(SVETLANSKAYA, ALEUTSKAYA).filter { it.name.contains(name) }.map(::address))
}

/**
 * The shadow is installed for every test in this class, including the Geocoder instances the app
 * creates itself.
 */
@Config(shadows = [PlacesGeocoder::class])
class WorkerJobsTest : AppTestBase() {

    /**
     * Shared by signIn and registeredWorker, and the same number is expected back on the profile
     * as +7 900 111-22-33.
     */
    private val phone = "+79001112233"

    /**
     * The cleanup runs as a single Realm transaction, so either every WorkerChosenTasks record is
     * deleted or none is.
     */
    @Before
    fun forgetChosenTasks() = Realm.getDefaultInstance().executeTransaction { it.delete(WorkerChosenTasks::class.java) }

    // ---- jobs ----

    @Test
    fun workerRegistersFromRoleScreenToProfile() {
        val user = signIn(phone)
        // Granting both permissions before start keeps permission requests from interrupting the
        // photo pick and the map.
        grant(READ_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION)
        val main = start()
        main.waitForFragment<SelectRoleFragment>()
        main.click(R.id.iv_worker)
        // Advances the main looper clock by one second, so that anything posted with a delay after
        // the role tap runs before the creator is awaited.
        later(1000)

        main.waitForFragment<WorkerProfileCreatorFragment>()
        main.type(R.id.et_name, "Иван Петров")
        main.type(R.id.et_phone_2, "9004445566")
        // The entry field uses the bracketed format, while the viewer later shows +7 900 444-55-66
        // without brackets; both are checked.
        assertEquals("+7 (900) 444-55-66", main.text(R.id.et_phone_2))
        val photo = main.pickPhoto(R.id.worker_photo)
        main.click(R.id.btn_next)

        main.waitForFragment<SelectWorkerAreaFragment>()
        main.searchAddress("Светланская")
        main.click(R.id.btn_next)

        val tabs = follow(main)
        tabs.waitForFragment<WorkerChooseTasksFragment>()
        tabs.checkTaskType("Уборка снега")
        tabs.click(R.id.btn_save_tasks)
        tabs.dialog("Dialog").press(BUTTON_POSITIVE)

        tabs.waitForFragment<WorkerProfileViewerFragment>()
        waitUntil("the profile") { tabs.text(R.id.tv_worker_name) == "Иван Петров" }
        assertEquals("Уборка снега.", tabs.text(R.id.tv_worker_job_types))
        assertEquals("+7 900 444-55-66", tabs.text(R.id.tv_worker_phone_alt))
        val profile = user.getWorkerProfile()
        assertEquals("Иван Петров", profile.name)
        assertEquals("+7 (900) 444-55-66", profile.additional_phone)
        // The uploaded photo is downloaded from the profile URL and must match the picked file
        // byte for byte.
        assertTrue(URL(profile.photo).readBytes().contentEquals(photo))
        assertEquals(SVETLANSKAYA.lat to SVETLANSKAYA.lon, profile.location.lat to profile.location.lng)
        // The snow clearing type chosen on screen is stored on the server as task id "1".
        assertEquals(listOf("1"), profile.tasks)
    }

    @Test
    fun profileViewerShowsTheWorkerAndOpensThePhoto() {
        // Besides the stored photo URL, one client adding this worker to favourites is set up
        // before start, which the viewer must show as rating "1".
        val worker = registeredWorker()
        val photoUrl = worker.setWorkerPhoto(photoFile())
        signUp("+79007770011").addWorkerToFavourites(worker.getWorkerProfile()._id)
        val tabs = startOnProfile()
        assertEquals("1", tabs.text(R.id.tv_worker_rating))
        assertEquals("Уборка снега.", tabs.text(R.id.tv_worker_job_types))
        assertEquals("+7 900 111-22-33", tabs.text(R.id.tv_worker_phone))
        assertEquals("+7 900 444-55-66", tabs.text(R.id.tv_worker_phone_alt))

        tabs.click(R.id.worker_profile_photo)
        val photo = follow(tabs)
        assertEquals(PhotoActivity::class.java, photo.javaClass)
        assertEquals(photoUrl, photo.intent.getStringExtra("photo_url"))
        // The test expects a dialog to be showing once PhotoActivity opens with the URL it was
        // given.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun editorChangesNamePhoneAndPhotoThenBackToViewer() {
        val worker = registeredWorker()
        grant(READ_EXTERNAL_STORAGE)
        val tabs = startOnProfile()
        // The editor is reached through the toolbar menu, and the one-second advance lets delayed
        // work finish before the editor is awaited.
        tabs.menu(R.id.edit)
        later(1000)

        tabs.waitForFragment<WorkerProfileEditorFragment>()
        assertEquals("Иван Петров", tabs.text(R.id.et_worker_name))
        tabs.type(R.id.et_worker_name, "Пётр Иванов")
        tabs.type(R.id.et_worker_phone_alt, "9007778899")
        val photo = tabs.pickPhoto(R.id.worker_profile_photo)
        tabs.menu(R.id.confirm)

        tabs.waitForFragment<WorkerProfileViewerFragment>()
        waitUntil("the new name") { tabs.text(R.id.tv_worker_name) == "Пётр Иванов" }
        assertEquals("+7 900 777-88-99", tabs.text(R.id.tv_worker_phone_alt))
        val profile = worker.getWorkerProfile()
        assertEquals("Пётр Иванов", profile.name)
        assertEquals("+7 (900) 777-88-99", profile.additional_phone)
        assertTrue(URL(profile.photo).readBytes().contentEquals(photo))
    }

    @Test
    fun taskTypesEditedFromTheEditor() {
        val worker = registeredWorker()
        val tabs = startOnProfile()
        tabs.menu(R.id.edit)
        later(1000)
        tabs.waitForFragment<WorkerProfileEditorFragment>()
        // Choosing task types from the editor goes through the same WorkerChooseTasksFragment as
        // registration and then returns to the editor.
        tabs.click(R.id.task_types)

        tabs.waitForFragment<WorkerChooseTasksFragment>()
        tabs.checkTaskType("Грузчики")
        tabs.click(R.id.btn_save_tasks)

        tabs.waitForFragment<WorkerProfileEditorFragment>()
        waitUntil("the new task types") { tabs.text(R.id.tv_worker_job_types) == "Грузчики." }
        // Loaders are stored as task id "3"; the earlier "1" is replaced, not kept alongside.
        assertEquals(listOf("3"), worker.getWorkerProfile().tasks)
    }

    @Test
    fun workAreaEditedFromTheViewer() {
        val worker = registeredWorker()
        grant(ACCESS_FINE_LOCATION)
        val tabs = startOnProfile()
        tabs.click(R.id.worker_area)

        tabs.waitForFragment<EditWorkerAreaFragment>()
        // The pin first rests on the area registeredWorker saved, which PlacesGeocoder names as
        // Svetlanskaya.
        waitUntil("the saved area under the pin") { tabs.text(R.id.tv_selected_address) == SVETLANSKAYA.name }
        tabs.searchAddress("Алеутская")
        tabs.click(R.id.btn_next)

        tabs.waitForFragment<WorkerProfileViewerFragment>()
        val location = worker.getWorkerLocation()
        assertEquals(ALEUTSKAYA.lat to ALEUTSKAYA.lon, location.lat to location.lng)
    }

    @Test
    fun ownTasksShowTheClientsTaskItsPlaceAndCallTheClient() {
        sendTaskTo(registeredWorker())
        // With the rationale flag set, the call flow must show PermissionRationaleDialog before
        // the system permission request.
        shadowOf(context.packageManager).setShouldShowRequestPermissionRationale(CALL_PHONE, true)
        val tabs = start()
        tabs.click(R.id.navigation_mytasks)
        tabs.waitForFragment<WorkerTasksFragment>()

        val list = tabs.view<RecyclerView>(R.id.rv_expandable_tasks)
        // rows() lays the list out each time it is polled, because an unlaid RecyclerView reports
        // no children.
        waitUntil("the task") { list.rows() == 1 }
        assertEquals("Уборка снега", tabs.text(R.id.tv_task))
        // The task date is expected as a bare HH:mm time.
        assertTrue(tabs.text(R.id.tv_date).matches(Regex("\\d\\d:\\d\\d")))
        // Tapping the task row expands it, so the list grows from 1 to 2 laid-out rows.
        list.getChildAt(0).performClick()
        waitUntil("the task's details") { list.rows() == 2 }
        assertEquals(SVETLANSKAYA.name, tabs.text(R.id.tv_address))
        // This is the client's number from sendTaskTo, +79007770011, in display form.
        assertEquals("+7 900 777-00-11", tabs.text(R.id.tv_phone_num))

        tabs.click(R.id.tv_phone_num)
        // The order is fixed: the call confirmation comes first, then the permission rationale,
        // and only then the system request.
        tabs.dialog("Dialog").press(BUTTON_POSITIVE)
        tabs.dialog(PermissionRationaleDialog.TAG).press(BUTTON_POSITIVE)
        grant(CALL_PHONE)
        val request = shadowOf(tabs).lastRequestedPermission
        assertEquals(listOf(CALL_PHONE), request.requestedPermissions.toList())
        // Robolectric does not deliver the permission result itself, so the recorded request is
        // answered here as granted.
        tabs.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PERMISSION_GRANTED))
        val call = shadowOf(tabs).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:+7 900 777-00-11", call.data.toString())

        tabs.click(R.id.rv_address)
        later(1000)
        tabs.waitForFragment<ViewPlaceFragment>()
        waitUntil("the task's address") { tabs.text(R.id.tv_selected_address) == SVETLANSKAYA.name }
    }

    @Test
    fun newTaskPushReloadsTheOwnTasks() {
        val worker = registeredWorker()
        // A token refresh must copy the current FirebaseInstanceId token into
        // SettingsHolder.fcmToken.
        Robolectric.buildService(HelpMeInstanceIdService::class.java).create().get().onTokenRefresh()
        assertEquals(FirebaseInstanceId.getInstance().token, SettingsHolder(context).fcmToken)
        val tabs = start()
        tabs.click(R.id.navigation_mytasks)
        tabs.waitForFragment<WorkerTasksFragment>()
        // Before any task exists, the own tasks screen must report an empty list with the
        // message_no_claimed_tasks toast.
        waitUntil("the empty list's message") {
            ShadowToast.getTextOfLatestToast() == context.getString(R.string.message_no_claimed_tasks)
        }

        sendTaskTo(worker)
        // A "newTask" push arriving while the own tasks screen is open must reload the list and
        // leave no unread count.
        Robolectric.buildService(HelpMeMessagingService::class.java).create().get()
                .onMessageReceived(RemoteMessage(mapOf("type" to "newTask")))

        val list = tabs.view<RecyclerView>(R.id.rv_expandable_tasks)
        waitUntil("the new task") { list.rows() == 1 }
        assertEquals("Уборка снега", tabs.text(R.id.tv_task))
        assertEquals(0, SettingsHolder(context).unreadMessagesAmount)
    }

    // ---- rules ----

    @Test
    fun areaLeftAtTheDefaultPlaceIsRefusedAndBackLeadsToTheCreator() {
        val user = signIn(phone)
        SettingsHolder(context).userType = 0
        // The rationale flag makes the area screen show PermissionRationaleDialog, which is then
        // declined.
        shadowOf(context.packageManager).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true)
        // Opens MainActivity directly on the area screen through the SCREEN extra, without walking
        // through the creator first.
        val main = launch(MainActivity::class.java, Intent(context, MainActivity::class.java)
                .putExtra(MainActivity.SCREEN, Screens.WORKER_SELECT_AREA_SCREEN.screenKey))
        main.waitForFragment<SelectWorkerAreaFragment>()
        main.dialog(PermissionRationaleDialog.TAG).press(BUTTON_NEGATIVE)
        // Declining must remove the dialog fragment, not merely hide it.
        assertTrue(main.supportFragmentManager.fragments.none { it is PermissionRationaleDialog })

        // Pressing next with the pin still at its default must bring up RationaleDialog with
        // message_select_area, and no location may reach the server.
        main.click(R.id.btn_next)
        val refusal = main.dialog(RationaleDialog.TAG)
        assertEquals(context.getString(R.string.message_select_area), refusal.message())
        assertNull(user.getWorkerLocation().lat)
        // The toolbar home item must lead back to the profile creator.
        shadowOf(main).clickMenuItem(android.R.id.home)
        main.waitForFragment<WorkerProfileCreatorFragment>()
        saveState(main) // the area's map, under the creator, has no view to save
    }

    @Test
    fun savingWithNoTaskTypeChosenAsksToTryAgain() {
        val user = registeredWorker()
        val tabs = launch(WorkerTabActivity::class.java, Intent(context, WorkerTabActivity::class.java)
                .putExtra(MainActivity.SCREEN, Screens.WORKER_CHOOSE_TASKS_SCREEN.screenKey))
        tabs.waitForFragment<WorkerChooseTasksFragment>()
        // Checking the same type twice leaves it unchecked, so saving with nothing chosen must be
        // refused.
        tabs.checkTaskType("Копание")
        tabs.checkTaskType("Копание")
        tabs.click(R.id.btn_save_tasks)

        assertEquals(context.getString(R.string.reg_try_again), tabs.dialog("Dialog").message())
        // After the refused save, the server still holds the types from registeredWorker.
        assertEquals(listOf("1"), user.getWorkerProfile().tasks)
    }

    @Test
    fun availabilityIsAskedAndFlipsOnTheServerBothWays() {
        val worker = registeredWorker()
        val tabs = startOnProfile()
        val disable = context.getString(R.string.disable_worker_profile)
        val enable = context.getString(R.string.enable_worker_profile)
        waitUntil("the availability button") { tabs.text(R.id.tv_enable_profile) == disable }

        tabs.click(R.id.tv_enable_profile)
        val ask = tabs.dialog(ConfirmationDialogFragment.TAG)
        assertEquals(context.getString(R.string.message_disable_worker_profile), ask.message())
        ask.press(BUTTON_NEGATIVE)
        // Declining the confirmation must leave the server's available flag at 1.
        assertEquals(1, worker.getWorkerProfile().available.toInt())

        tabs.click(R.id.tv_enable_profile)
        tabs.dialog(ConfirmationDialogFragment.TAG).press(BUTTON_POSITIVE)
        waitUntil("the profile disabled") { tabs.text(R.id.tv_enable_profile) == enable }
        assertEquals(0, worker.getWorkerProfile().available.toInt())

        tabs.click(R.id.tv_enable_profile)
        // When re-enabling, the confirmation must switch to the enable message before it is
        // accepted.
        tabs.dialog(ConfirmationDialogFragment.TAG).apply {
            assertEquals(context.getString(R.string.message_enable_worker_profile), message())
        }.press(BUTTON_POSITIVE)
        waitUntil("the profile enabled") { tabs.text(R.id.tv_enable_profile) == disable }
        assertEquals(1, worker.getWorkerProfile().available.toInt())
    }

    @Test
    fun pushesCountUnreadUntilTheOwnTasksOpen() {
        registeredWorker()
        val push = Robolectric.buildService(HelpMeMessagingService::class.java).create().get()
        // Two pushes arriving with no screen open add up to an unread count of 2.
        push.onMessageReceived(RemoteMessage(mapOf("type" to "newTask")))
        push.onMessageReceived(RemoteMessage(mapOf("type" to "newTask")))
        assertEquals(2, SettingsHolder(context).unreadMessagesAmount)

        val tabs = start()
        tabs.click(R.id.navigation_mytasks)
        tabs.waitForFragment<WorkerTasksFragment>()
        // Opening the own tasks tab must reset the unread count to 0.
        waitUntil("the unread count cleared") { SettingsHolder(context).unreadMessagesAmount == 0 }
    }

    @Test
    fun turningTheDeviceAfterACallMakesNoSecondCall() {
        sendTaskTo(registeredWorker())
        // With the permission granted up front, the call starts right after the confirmation
        // dialog, with no rationale in between.
        grant(CALL_PHONE)
        val tabs = start()
        tabs.click(R.id.navigation_mytasks)
        tabs.waitForFragment<WorkerTasksFragment>()
        val list = tabs.view<RecyclerView>(R.id.rv_expandable_tasks)
        waitUntil("the task") { list.rows() == 1 }
        list.getChildAt(0).performClick()
        waitUntil("the task's details") { list.rows() == 2 }
        tabs.click(R.id.tv_phone_num)
        tabs.dialog("Dialog").press(BUTTON_POSITIVE)
        assertEquals(Intent.ACTION_CALL, shadowOf(tabs).nextStartedActivity.action)

        turn(tabs).waitForFragment<WorkerTasksFragment>()
        // nextStartedActivity removes each activity as it is read, so null here means the turn
        // started nothing new.
        assertNull(shadowOf(tabs).nextStartedActivity)
    }

    @Test
    fun theAvailabilityQuestionComesBackAfterTheProcessIsKilled() {
        registeredWorker()
        var tabs = startOnProfile()
        waitUntil("the availability button") { tabs.text(R.id.tv_enable_profile).isNotEmpty() }
        tabs.click(R.id.tv_enable_profile)
        tabs.dialog(ConfirmationDialogFragment.TAG)

        // After process death the dialog has to come back with the disable message rather than the
        // "?" passed in this lambda.
        tabs = comeBackAfterProcessDeath(tabs) { ConfirmationDialogFragment.createConfirmationDialogFragment("?") }
        assertEquals(context.getString(R.string.message_disable_worker_profile),
                tabs.dialog(ConfirmationDialogFragment.TAG).message())
    }

    @Test
    fun aReusedTaskTypeRowShowsOnlyItsOwnCheck() {
        registeredWorker()
        val tabs = launch(WorkerTabActivity::class.java, Intent(context, WorkerTabActivity::class.java)
                .putExtra(MainActivity.SCREEN, Screens.WORKER_CHOOSE_TASKS_SCREEN.screenKey))
        tabs.waitForFragment<WorkerChooseTasksFragment>()
        tabs.checkTaskType("Копание")
        val list = tabs.view<RecyclerView>(R.id.rv_task_types_worker)
        val adapter = list.adapter as WorkerChooseTasksAdapter
        // One view holder is bound to every position in turn, which reproduces a row being reused
        // for another item.
        val row = adapter.createViewHolder(list, 0)
        val shown = (0 until adapter.itemCount).map {
            adapter.bindViewHolder(row, it)
            row.itemView.find<CheckBox>()!!.run { text.toString() to isChecked }
        }
        // Only the type that was checked may show as checked; a reused row that kept an earlier
        // check would add another name here.
        assertEquals(listOf("Копание"), shown.filter { it.second }.map { it.first })
    }

    @Test
    fun aPhotoFromAProviderWithoutItsFilePathIsTaken() {
        registeredWorker()
        grant(READ_EXTERNAL_STORAGE)
        val tabs = startOnProfile()
        tabs.menu(R.id.edit)
        later(1000)
        tabs.waitForFragment<WorkerProfileEditorFragment>()
        val photo = Uri.parse("content://media/external/images/media/7")
        // A cursor that reports -1 for every column has no file path column; moveToFirst returning
        // true makes it look non-empty.
        shadowOf(context.contentResolver).setCursor(photo, object : BaseCursor() {
            override fun getColumnIndex(columnName: String) = -1
            override fun moveToFirst() = true
            override fun close() {}
        })
        tabs.click(R.id.worker_profile_photo)
        // Delivers the content URI as the gallery result, and the editor must still be shown
        // afterwards.
        shadowOf(tabs).receiveResult(shadowOf(tabs).nextStartedActivity, Activity.RESULT_OK, Intent().setData(photo))
        tabs.waitForFragment<WorkerProfileEditorFragment>()
    }

    // ---- helpers ----

    /** A worker who registered before: the profile is on the server, the app is logged in as them. */
    private fun registeredWorker(): NetworkDataSource = signIn(phone).apply {
        // All server-side state is set first, then the local holders, so a start lands on the
        // profile viewer with name, extra phone, tasks and area already in place.
        setUserType(0)
        setOptionalProfileData(OptionalProfileData("Иван Петров", "+79004445566"))
        setWorkerChosenTasks(listOf("1"))
        setWorkerLocation(SVETLANSKAYA.location)
        SettingsHolder(context).userType = 0
        // The main phone and the job type text are also kept locally, and the viewer is expected
        // to show them.
        WorkerDataHolder(context).run {
            mainPhone = phone
            jobTypes = "Уборка снега."
        }
    }

    /** A client sends this worker a snow clearing task at Svetlanskaya. */
    /** Starts the app as the registered worker and waits for their profile to show. */
    private fun startOnProfile(): FragmentActivity = start().apply {
        // The wait on the name also covers the time the profile takes to load after the fragment
        // attaches.
        waitForFragment<WorkerProfileViewerFragment>()
        waitUntil("the profile") { text(R.id.tv_worker_name) == "Иван Петров" }
    }

    /**
     * Signs up a separate client, adds a task of type "1" at Svetlanskaya and selects the worker's
     * server id as its executor.
     */
    private fun sendTaskTo(worker: NetworkDataSource) = signUp("+79007770011").run {
        selectExecutor(addTask("1", SVETLANSKAYA.location), worker.getWorkerProfile()._id)
    }

    /**
     * Advances the main looper's clock by the given milliseconds and runs everything that becomes
     * due.
     */
    private fun later(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Permissions are granted on the application's shadow.
     */
    private fun grant(vararg permissions: String) = shadowOf(context as Application).grantPermissions(*permissions)

    private fun FragmentActivity.text(id: Int) = view<TextView>(id).text.toString()

    /**
     * Writes a 2x2 RGB PNG to the cache folder; each call overwrites the same file.
     */
    private fun photoFile() = File(context.cacheDir, "photo.png").apply {
        javax.imageio.ImageIO.write(java.awt.image.BufferedImage(2, 2, 1), "png", this)
    }

    /** Taps the photo and picks a new image in the gallery; returns its bytes. */
    private fun FragmentActivity.pickPhoto(id: Int): ByteArray {
        // The file is written before the click, so it exists when the result arrives.
        val file = photoFile()
        click(id)
        val pick = shadowOf(this).nextStartedActivity
        assertEquals(Intent.ACTION_PICK, pick.action)
        // Answers the ACTION_PICK request with RESULT_OK and a file URI, as a gallery would.
        shadowOf(this).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        return file.readBytes()
    }

    private fun FragmentActivity.searchAddress(query: String) {
        // The address field sits inside this card and appears only once the autocomplete view has
        // been inflated, hence the wait.
        val box = view<ViewGroup>(R.id.card_view_autocomplete_fragment)
        waitUntil("the address field") { box.find<EditText>() != null }
        box.find<EditText>()!!.setText(query)
        // The first ImageButton found in the card is taken as the search button.
        box.find<ImageButton>()!!.performClick()
        // PlacesGeocoder returns the full name, so "Светланская" is matched by prefix against
        // "Светланская улица, 1, Владивосток".
        waitUntil("the searched place under the pin") { text(R.id.tv_selected_address).startsWith(query) }
    }

    /**
     * Narrows the untyped search to V; casting null gives null, so a miss stays null.
     */
    private inline fun <reified V : View> View.find(): V? = V::class.java.cast(find(V::class.java))

    /**
     * Searches depth first, checking this view before its children and taking children in index
     * order, so the first match in that order wins; a non-group view that does not match gives
     * null.
     */
    private fun View.find(type: Class<out View>): View? = if (type.isInstance(this)) this
            else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(type) } }

    private fun FragmentActivity.checkTaskType(name: String) {
        // Only rows that are laid out as children are searched.
        val list = view<RecyclerView>(R.id.rv_task_types_worker)
        // first throws if no laid-out row has exactly this text, and the click toggles the box, so
        // a second call unchecks it.
        waitUntil("the task types") { list.rows() > 0 }
        (0 until list.childCount).map { list.getChildAt(it).find<CheckBox>()!! }.first { it.text == name }.performClick()
    }

    /** Lays the list out as the screen would and counts its rows. */
    private fun RecyclerView.rows(): Int {
        // Measures at exactly 1080 by 5000 pixels, so the list creates a child for every row that
        // fits in that height.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 5000)
        // The count covers only rows laid out within 5000 pixels, not the adapter's item count.
        return childCount
    }

    private fun FragmentActivity.dialog(tag: String): Dialog {
        // Waits until the tagged fragment is a DialogFragment whose dialog is showing, so the cast
        // that follows cannot fail.
        waitUntil("the dialog $tag") { (supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog?.isShowing == true }
        return (supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog
    }

    private fun Dialog.message() = findViewById<TextView>(android.R.id.message).text.toString()

    /**
     * Works with both the support AlertDialog and the framework AlertDialog; any other dialog type
     * makes the cast fail.
     */
    private fun Dialog.press(which: Int) {
        (if (this is AlertDialog) getButton(which) else (this as android.app.AlertDialog).getButton(which)).performClick()
        // Idling the looper runs the work the button click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun FragmentActivity.menu(id: Int) {
        val toolbar = view<Toolbar>(R.id.toolbar)
        // Waits for the item, because the toolbar menu may still be empty when the screen first
        // shows.
        waitUntil("the menu item") { toolbar.menu.findItem(id) != null }
        // Performs the item's action directly rather than opening the overflow menu.
        toolbar.menu.performIdentifierAction(id, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
