/*
 * Runs the whole app under Robolectric against an OrderingServer, opens the Jobs and Contact rows
 * of the Account tab, fills in their forms and checks what the server received. Each test must
 * call openRow, which starts the server and launches MainActivity; tearDown then stops that
 * server. server is a var so that a test can swap in one seeded from an edited copy of the seed
 * file before openRow starts it. The helpers look views up on the activity each time they are
 * used, so they act on whatever screen is showing at that moment.
 */
package be.weltedex.template.job

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import be.weltedex.R
import be.weltedex.ui.MainActivity
import be.weltedex.ui.destinationId
import be.weltedex.ui.launchMain
import be.weltedex.ui.settle
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stub.server.OrderingServer
import stub.server.str

/** The job application and contact forms, opened from the Account tab's rows. */
@RunWith(RobolectricTestRunner::class)
class JobAndContactFormsTest {

    private var server = OrderingServer()
    /**
     * Set only by openRow; reading it before then throws.
     */
    private lateinit var activity: MainActivity

    @After
    fun tearDown() = server.stop()

    /**
     * The tests rely on setText to re-check a field: the email error is gone right after that
     * field is retyped.
     */
    private fun type(id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    /**
     * A getter, so each use looks the button up on the screen shown at that moment.
     */
    private val send get() = activity.findViewById<Button>(R.id.btnSend)

    /** Opens the app against [server], then the Account tab's row [title] and its screen. */
    private fun openRow(title: String, destination: Int) {
        activity = launchMain(server.start().baseUrl).get()
        activity.findViewById<BottomNavigationView>(R.id.mainBottomBar).selectedItemId = R.id.tabProfile
        // A lambda rather than a value: the list fills only after the server answers, so the row
        // is searched again on every settle round.
        val row = { activity.findViewById<RecyclerView?>(R.id.listData)?.children?.find { (it as? TextView)?.text == title } }
        settle { row() != null }
        // Throws if settle gave up without finding the row.
        row()!!.performClick()
        settle { activity.destinationId == destination }
    }

    /** The fields the server stored for [form], when exactly one was sent. */
    private fun stored(form: String, vararg names: String): List<String?>? =
        server.forms[form]?.single()?.let { sent -> names.map { sent[it].str } }

    @Test
    fun theJobFormKeepsAnInvalidEmailFromTheServerThenSendsEveryField() {
        openRow("Jobs", R.id.jobsFragment)
        // Send must first be enabled, which the closed-workspace test shows depends on the
        // workspace details from the server.
        settle { send.isEnabled }
        type(R.id.textFullName, "An Claes")
        // This email has no @, so the first click must be refused in the app with the error below.
        type(R.id.textEmail, "an.example.be")
        type(R.id.textGsm, "+32 470/65.43.21")
        type(R.id.textMessage, "Weekends and holidays")
        send.performClick()
        assertEquals("Fill in a valid email address.", activity.findViewById<EditText>(R.id.textEmail).error)
        type(R.id.textEmail, "an@example.be")
        assertNull(activity.findViewById<EditText>(R.id.textEmail).error)
        send.performClick()
        settle { server.forms["jobs"] != null }
        // One application only: the click with the wrong email sent nothing.
        assertEquals(listOf("An Claes", "an@example.be", "+32 470/65.43.21", "Weekends and holidays"),
            stored("jobs", "full_name", "email", "phone", "message"))
    }

    @Test
    fun aClosedWorkspaceLeavesSendOff() {
        val seed = File.createTempFile("seed", ".json").apply { deleteOnExit() }
        // The replaced text must match the seed file's spacing exactly. Otherwise nothing changes
        // and the test sees an open workspace.
        seed.writeText(File("stubs/server/seed.json").readText().replace("\"closed_now\": false", "\"closed_now\": true"))
        server = OrderingServer(seed)
        openRow("Jobs", R.id.jobsFragment)
        // JobsFragment sits in the nav host's child fragment manager, not the activity's, so it is
        // looked up there.
        val fragment = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
            .filterIsInstance<JobsFragment>().single()
        settle { fragment.viewModel.metaDetail != null }
        assertEquals(true, fragment.viewModel.metaDetail?.isClosedNow)
        assertFalse(send.isEnabled)
    }

    @Test
    fun theContactFormShowsTheServersMessageThenSendsEveryFieldAndGoesBack() {
        openRow("Contact and catering", R.id.contactOrderFragment)
        type(R.id.textFirstName, "An")
        type(R.id.textEmail, "an@example.be")
        type(R.id.textPhone, "0470 65 43 21")
        type(R.id.textCompany, "Claes bv")
        type(R.id.textCity, "Gent")
        type(R.id.textNote, "Catering for 40 on 3 May")
        send.performClick()
        // Last name is left empty, so the app shows a toast and sends nothing, which the missing
        // contacts entry then confirms.
        settle { ShadowToast.showedToast("The last name field is required.") }
        assertNull(server.forms["contacts"])
        type(R.id.textLastName, "Claes")
        send.performClick()
        settle { activity.destinationId == R.id.tabProfile }
        assertTrue(ShadowToast.showedToast("Thank you, your request has been sent."))
        // workspace_id 1 is sent although no field on the screen holds it.
        assertEquals(listOf("An", "Claes", "an@example.be", "0470 65 43 21", "Claes bv", "Gent", "Catering for 40 on 3 May", "1"),
            stored("contacts", "first_name", "last_name", "email", "phone", "company_name", "city", "note", "workspace_id"))
    }
}
