/*
 * Drives UpdateProfileVM against a local OrderingServer with a logged-in user and checks that
 * edits reach both the server and the stored user. The server starts as the test instance is
 * built, and JUnit builds one instance per test, so each test gets its own server and Wiring;
 * tearDown stops it. Every call that goes to the server is followed by settle, because the answers
 * reach the view model's state only after real time passes and the main looper runs.
 */
package be.weltedex.feature.updateProfile

import android.os.Looper
import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.di.Wiring
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.OrderingServer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UpdateProfileVMTest {

    private val server = OrderingServer().apply { start() }
    private val wiring = Wiring(server.baseUrl)


    @After
    fun tearDown() = server.stop()

    /**
     * A fixed wait, not a condition: ten rounds of a 30 ms real sleep plus 50 ms of looper time,
     * which is about 300 ms real and 500 ms on the clock. An answer slower than that fails the
     * next assertion.
     */
    private fun settle() = repeat(10) {
        Thread.sleep(30)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    @Test
    fun anEditedNameIsSavedOnTheServerAndForTheSignedInUser() {
        wiring.logIn()
        val vm = UpdateProfileVM(wiring.repository, wiring.context)
        vm.getUserProfile()
        settle()
        assertEquals("Jan", vm.stateValue.originData?.firstName)
        vm.updateFirstName("Johan")
        // enableAction turns on once the first name differs from the loaded one, and it must go
        // off again after a successful save.
        assertTrue(vm.stateValue.enableAction)
        vm.updateProfile()
        settle()
        assertEquals(UpdateProfileEvent.PROFILE_UPDATED, vm.updateProfileEvent.value)
        assertFalse(vm.stateValue.enableAction)
        assertEquals("Johan", runBlocking { wiring.repository.getUser().first() }?.firstName)
        // last() collects the flow to its end, so the Resource checked is the final one, the
        // server's answer.
        val fromServer = runBlocking { wiring.repository.userProfile().last() }
        assertEquals("Johan", (fromServer as Resource.Success).data?.firstName)
    }

    @Test
    fun aChangedGenderAndBirthdayEnableSavingAndComeBackFromTheServer() {
        wiring.logIn()
        val vm = UpdateProfileVM(wiring.repository, wiring.context)
        vm.getUserProfile()
        settle()
        vm.updateGender(vm.getGenderById(2), 2)
        assertTrue(vm.stateValue.enableAction)
        vm.updateBirthDay("1991-05-20")
        vm.updateProfile()
        settle()
        // A fresh view model loads from the server again, so the values checked are the ones the
        // server kept, not the first view model's state.
        val again = UpdateProfileVM(wiring.repository, wiring.context).apply { getUserProfile() }
        settle()
        assertEquals(2, again.stateValue.originData?.genderId)
        assertEquals("1991-05-20", again.stateValue.originData?.birthDay)
    }

    @Test
    fun anUploadedAvatarIsStoredForTheUserThenDeleted() {
        wiring.logIn()
        val vm = UpdateProfileVM(wiring.repository, wiring.context)
        vm.getUserProfile()
        settle()
        vm.uploadAvatar(File.createTempFile("avatar", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) })
        settle()
        val avatar = vm.stateValue.originData?.avatar
        // The avatar URL must point at this server's host, which is baseUrl with its api/v1/
        // suffix removed.
        assertTrue(avatar.toString(), avatar?.startsWith(server.baseUrl.removeSuffix("api/v1/")) == true)
        assertEquals(avatar, runBlocking { wiring.repository.getUser().first() }?.photo)
        vm.deleteAvatar()
        settle()
        // After the delete, both the shown data and the stored user's photo must be null.
        assertNull(vm.stateValue.data?.avatar)
        assertNull(runBlocking { wiring.repository.getUser().first() }?.photo)
    }
}
