package com.allanex.jobs

import android.Manifest
import android.app.Activity
import android.app.Service
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binding.ListPageBinding3
import com.allanex.AppHarness
import com.allanex.AppHarness.server
import com.allanex.AppHarness.waitFor
import com.allanex.init.PingMeApplication
import com.allanex.network.RetrofitClient
import com.allanex.service.SendImageService
import com.allanex.service.ContactSyncService
import com.allanex.ui.activity.ChatRoomActivity
import com.allanex.ui.activity.ContactListActivity
import com.allanex.ui.activity.MainActivity
import com.allanex.ui.activity.MessageActivity
import com.allanex.ui.activity.RechargeActivity
import com.allanex.ui.activity.SelectPhotoActivity
import com.allanex.ui.activity.SendMessageActivity
import com.allanex.ui.fragment.ContactFragment
import com.allanex.ui.fragment.SmsListFragment
import com.allanex.ui.viewHolder.ChatMessageViewHolder
import com.allanex.ui.viewHolder.MediaItemViewHolder
import com.allanex.ui.viewHolder.SmsViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    companion object {
        @JvmStatic @BeforeClass fun server() = AppHarness.pointAppAtServer()
        private var next = 0
        const val ANN = "+12125550101"
        const val BOB = "+12125550102"
    }

    private val api get() = RetrofitClient(PingMeApplication.instance.userSessionManager).getApiService()

    /** The screens a test opened; closed after it, so that no request of theirs outlives the test. */
    private val screens = ArrayList<ActivityController<*>>()

    private fun <T : Activity> launch(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().also { screens += it }.get()

    @After fun closeScreens() = screens.reversed().forEach { it.pause().stop().destroy() }

    /** This test's own phone and virtual number (the server stand-in lives as long as the test run). */
    private val phone = "650555%04d".format(3000 + next)
    private val MINE = "1718555%04d".format(3000 + next++)

    /** The new user verifies a phone as the sign-in screens do (code by SMS, then bind). */
    private fun register() {
        AppHarness.startApp()
        val domain = PingMeApplication.instance.domain
        val id = domain.requestVerificationCode("US", 1, "1", phone).blockingFirst().verifyid
        domain.verifyActivationCode(id, server.lastCode("1$phone")!!, phone).blockingFirst()
        domain.setPhoneForAccount2(phone).blockingFirst()
    }

    /** The registered user fills the profile and buys [MINE] with a test's credit, then opens the app again. */
    private fun holdNumber(credit: String): MainActivity {
        register()
        api.updateProfile("Ann", "Lee", "1 Main St", "Austin", "TX", "US", "US", "78701").blockingFirst()
        server.credit(AppHarness.callpin(), credit)
        assertEquals(0, api.subMelteRex("1", MINE.drop(1), "US", "Local", "m1").blockingFirst().retcode)
        // the start's handshake brings the number, which the new-message menu asks for
        return AppHarness.startApp().also { waitFor { PingMeApplication.instance.cacheDaoManager.getUserInfo().melteRexList.isNotEmpty() } }
    }

    /** The texts shown under [v]. */
    private fun shown(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { shown(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun tap(root: View, text: String): Boolean =
        if (root is TextView && root.text.toString() == text) root.performClick()
        else root is ViewGroup && (0 until root.childCount).any { tap(root.getChildAt(it), text) }

    private fun dialog() = ShadowDialog.getLatestDialog().window!!.decorView

    private fun messagesTab(main: MainActivity): SmsListFragment<*> {
        main.binding.tabs.getTabAt(0)!!.select()
        AppHarness.idle()
        return main.supportFragmentManager.fragments.filterIsInstance<SmsListFragment<*>>().first()
    }

    /** Back to the messages tab from the keypad, which refreshes the list. */
    private fun reshow(main: MainActivity): SmsListFragment<*> {
        main.binding.tabs.getTabAt(2)!!.select()
        AppHarness.idle()
        return messagesTab(main)
    }

    /** Runs the service of [type] that the app started. */
    private fun <T : Service> runStarted(type: Class<T>) {
        var started: Intent? = null
        waitFor { shadowOf(AppHarness.app).nextStartedService?.takeIf { it.component?.className == type.name }?.also { started = it } != null }
        Robolectric.buildService(type, started).create().startCommand(0, 1)
    }

    private fun rows(f: SmsListFragment<*>) = (f.binding as ListPageBinding3).recyclerView.let { r ->
        (0 until f.adapter.itemCount).mapNotNull { (r.findViewHolderForAdapterPosition(it) as? SmsViewHolder)?.itemView }
    }

    private fun row(f: SmsListFragment<*>, number: String) = rows(f).first { "(+1) ${number.drop(2)}" in shown(it.root) }

    /** The screen the app starts next, once it asks for one. */
    private fun started(): Intent {
        var next: Intent? = null
        waitFor { AppHarness.nextStarted()?.also { next = it } != null }
        return next!!
    }

    private fun open(f: SmsListFragment<*>, number: String): ChatRoomActivity {
        row(f, number).operationHolder.performClick()
        return launch(ChatRoomActivity::class.java, started()).also { AppHarness.idle() }
    }

    private fun bubbles(chat: ChatRoomActivity) = (0 until chat.binding.recyclerView.adapter!!.itemCount).mapNotNull {
        chat.binding.recyclerView.findViewHolderForAdapterPosition(it) as? ChatMessageViewHolder
    }

    private fun bubble(chat: ChatRoomActivity, text: String) = bubbles(chat).first { text in shown(it.getItemView().root) }.getItemView()

    private fun texts(chat: ChatRoomActivity) = bubbles(chat).map { shown(it.getItemView().root).first() }

    /** A pull on the list: the refresh listener the screen set runs. */
    private fun pull(v: SwipeRefreshLayout) = (SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        .apply { isAccessible = true }.get(v) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

    /** Another user of the app signs up with [phone] on a second device. */
    private fun peer(phone: String) {
        fun post(path: String, form: String): Map<*, *> = (java.net.URL(server.baseUrl + path).openConnection() as java.net.HttpURLConnection).run {
            requestMethod = "POST"; doOutput = true; setRequestProperty("uniquedeviceid", "peer-$phone")
            setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            outputStream.use { it.write(form.toByteArray()) }
            com.google.gson.Gson().fromJson(inputStream.reader().readText(), Map::class.java)
        }
        val id = (post("requestToVerify", "validatemethod=1&telcode=1&phone=$phone&email=")["result"] as Map<*, *>)["verifyid"]
        post("validateCode", "verifyid=$id&activationcode=${server.lastCode("1$phone")}&phone=1$phone")
        post("createAccountByPhone", "phone=$phone&telCode=1")
    }

    /** The phone's address book holds one contact. */
    private fun phoneBook(name: String, number: String) = provider("com.android.contacts") { u, p ->
        val row = mapOf("contact_id" to "1", "display_name" to name, "data1" to number, "data2" to 2, "phonebook_label" to name.take(1),
            "sort_key" to name, "account_name" to "Phone", "account_type" to "local")
        MatrixCursor(p).apply { if (!u.path!!.endsWith("emails")) addRow(p.map { row[it] }) }
    }

    private fun provider(authority: String, rows: (Uri, Array<String>) -> MatrixCursor) =
        ShadowContentResolver.registerProviderInternal(authority, object : ContentProvider() {
            override fun onCreate() = true
            override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = rows(u, p ?: arrayOf("contact_id", "data1"))
            override fun getType(u: Uri) = null
            override fun insert(u: Uri, v: ContentValues?) = null
            override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
            override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        })

    /** The phone's gallery holds one picture. */
    private fun gallery() {
        val png = java.io.File.createTempFile("photo", ".png").apply { javax.imageio.ImageIO.write(java.awt.image.BufferedImage(4, 4, 1), "png", this) }
        provider("media") { _, p -> MatrixCursor(p).apply { addRow(arrayOf(png.path, "photo.png", png.length().toString(), "image/png", 4, 4)) } }
        shadowOf(AppHarness.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
    }

    @Test
    fun theMessagesTabListsEachConversationWithItsUnreadCountAndDeletesOne() {
        val main = holdNumber("10")
        server.receiveSms(ANN, MINE, "Hello from Ann")
        server.receiveSms(BOB, MINE, "Hi from Bob")
        val f = messagesTab(main)
        waitFor { rows(f).size == 2 }
        assertTrue(shown(row(f, ANN).root).containsAll(listOf("Hello from Ann", "(+1) 2125550101")))
        assertTrue(shown(row(f, BOB).root).containsAll(listOf("Hi from Bob", "(+1) 2125550102")))
        // every list the start asked for has landed: one landing after the next two would show them as already seen
        AppHarness.quiet()
        server.receiveSms(ANN, MINE, "Are you there?")
        server.receiveSms(ANN, MINE, "Call me")
        reshow(main)
        waitFor { row(f, ANN).thirdText.let { it.isShown && it.text.toString() == "2" } }
        assertTrue(!row(f, BOB).thirdText.isShown)
        (f.binding as ListPageBinding3).editInput.setText("bob")
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150))
        waitFor { rows(f).map { shown(it.root) }.let { it.size == 1 && "Hi from Bob" in it[0] } }
        (f.binding as ListPageBinding3).editInput.setText("")
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150))
        waitFor { rows(f).size == 2 }

        row(f, BOB).operationHolder.performLongClick()
        assertTrue(tap(dialog(), "Delete"))
        assertTrue("Delete this conversation?" in shown(dialog()))
        assertTrue(tap(dialog(), "Delete"))
        waitFor { rows(f).size == 1 }
        assertEquals(listOf("12125550101"), api.getChatList(4).blockingFirst().result.chatList.map { it.otherFullNumber })
    }

    @Test
    fun aChatRoomLoadsOlderMessagesSendsAnSmsAndDeletesAMessage() {
        val main = holdNumber("10")
        AppHarness.quiet() // the start's syncs land first: one landing between the two messages would store the older one too
        server.receiveSms(ANN, MINE, "Hello from Ann")
        server.receiveSms(ANN, MINE, "Are you there?")
        val f = messagesTab(main)
        waitFor { rows(f).size == 1 }
        val chat = open(f, ANN)
        waitFor { chat.binding.firstTextView.text.toString() == "(+1) 2125550101" }
        assertEquals("To: +$MINE", chat.binding.secondTextView.text.toString())
        waitFor { texts(chat) == listOf("Are you there?") }
        pull(chat.binding.swipeRefresh)
        waitFor { texts(chat).sorted() == listOf("Are you there?", "Hello from Ann") }

        chat.binding.inputEdit.setText("Yes, here")
        chat.binding.myTextView.performClick()
        waitFor { "Yes, here" in texts(chat) && !bubble(chat, "Yes, here").loadingIndicator.isShown }
        assertEquals("4.980", server.balanceOf(AppHarness.callpin()))
        assertEquals("Yes, here", api.getChatList(4).blockingFirst().result.chatList.single().text)

        AppHarness.quiet() // the send's reloads of the room land first: one landing after the delete would show the message again
        bubble(chat, "Hello from Ann").holderTop.performLongClick()
        assertTrue(tap(dialog(), "Delete"))
        waitFor { texts(chat).sorted() == listOf("Are you there?", "Yes, here") }
        pull(chat.binding.swipeRefresh)
        waitFor { !chat.binding.swipeRefresh.isRefreshing }
        assertEquals(listOf("Are you there?", "Yes, here"), texts(chat).sorted())
    }

    @Test
    fun aVoicemailTurnsIntoTextAndAPictureIsSentFromTheGallery() {
        val main = holdNumber("10")
        server.leaveVoicemail(ANN, MINE, "Please call me back")
        val f = messagesTab(main)
        waitFor { rows(f).size == 1 }
        assertTrue("[Voicemail]" in shown(row(f, ANN).root))
        val chat = open(f, ANN)
        waitFor { texts(chat) == listOf("[Voicemail]") }
        bubble(chat, "[Voicemail]").holderTop.performLongClick()
        assertTrue(tap(dialog(), "Convert to text"))
        waitFor { "Please call me back" in shown(bubble(chat, "[Voicemail]").root) }

        gallery()
        chat.binding.fourthSuperText.performClick()
        val asked = shadowOf(chat).nextStartedActivityForResult.intent
        val pick = launch(SelectPhotoActivity::class.java, asked)
        waitFor { pick.binding.secondRecyclerView.findViewHolderForAdapterPosition(0) != null }
        (pick.binding.secondRecyclerView.findViewHolderForAdapterPosition(0) as MediaItemViewHolder).getItemView().titleView.performClick()
        pick.binding.titleView.performClick()
        shadowOf(chat).receiveResult(asked, shadowOf(pick).resultCode, shadowOf(pick).resultIntent)
        runStarted(SendImageService::class.java)
        waitFor { "[Picture]" in texts(chat) && !bubble(chat, "[Picture]").loadingIndicator.isShown }
        assertEquals("4.980", server.balanceOf(AppHarness.callpin()))
        assertTrue(api.getChatList(4).blockingFirst().result.chatList.single().media.endsWith(".png"))
    }

    @Test
    fun aNewSmsGoesFromMyNumberUntilTheBalanceRunsOutAndTheRechargePromptShows() {
        val main = holdNumber("5.02")
        val b = messagesTab(main).binding as ListPageBinding3
        b.operationHolder.performClick()
        b.subtitleView.performClick()
        val send = launch(SendMessageActivity::class.java, started())
        waitFor { "+$MINE" in shown(send.mBinding.root) }
        send.mBinding.inputEdit.setText("2125550103")
        send.mBinding.myTextView.performClick()
        assertEquals("Type a message first", ShadowToast.getTextOfLatestToast())

        send.mBinding.secondInputEdit.setText("Hi Carl")
        send.mBinding.myTextView.performClick()
        waitFor { server.balanceOf(AppHarness.callpin()) == "0.000" }
        send.mBinding.secondInputEdit.setText("Are you there?")
        send.mBinding.myTextView.performClick()
        waitFor { ShadowDialog.getLatestDialog()?.let { "Recharge" in shown(dialog()) } == true }
        assertTrue(shown(dialog()).containsAll(listOf("Not enough balance", "Your balance (0.000) is not enough to send this message (0.030), please recharge")))
        assertTrue(tap(dialog(), "Recharge"))
        assertEquals(RechargeActivity::class.java.name, AppHarness.nextStarted()!!.component!!.className)
        assertEquals("Hi Carl", api.getChatList(4).blockingFirst().result.chatList.single().text)

        val list = launch(MessageActivity::class.java, Intent(AppHarness.app, MessageActivity::class.java))
        waitFor { "(+1) 2125550103" in shown(list.window.decorView) }
    }

    @Test
    fun aFreeMessageGoesToAContactWhoUsesTheAppAndGoesOnInItsRoom() {
        peer("6505550199")
        phoneBook("Bob Stone", "+1 650-555-0199")
        register()
        val main = AppHarness.startApp()
        waitFor { PingMeApplication.instance.cacheDaoManager.getUserInfo().phone.isNotEmpty() } // from the start's handshake
        val b = messagesTab(main).binding as ListPageBinding3
        b.operationHolder.performClick()
        b.titleView.performClick()
        val send = launch(SendMessageActivity::class.java, started())
        send.mBinding.dividerView.performClick()
        val asked = shadowOf(send).nextStartedActivityForResult.intent
        val pick = launch(ContactListActivity::class.java, asked)
        val contacts = pick.supportFragmentManager.fragments.filterIsInstance<ContactFragment>().first()
        contacts.binding.sectionTitle.performClick()
        runStarted(ContactSyncService::class.java)
        waitFor { tap(contacts.binding.secondList, "Bob Stone") && pick.isFinishing }
        shadowOf(send).receiveResult(asked, shadowOf(pick).resultCode, shadowOf(pick).resultIntent)
        assertEquals("6505550199", send.mBinding.inputEdit.text.toString())
        send.mBinding.secondInputEdit.setText("Free hello")
        send.mBinding.myTextView.performClick()
        waitFor { api.getSmsList("").blockingFirst().result.smsList.any { it.text == "Free hello" && it.type == "push" && it.to == "16505550199" } }

        send.onBackPressed()
        val f = reshow(main)
        waitFor { rows(f).size == 1 }
        assertTrue(row(f, "+16505550199").firstSuperText.isShown)
        val chat = open(f, "+16505550199")
        chat.binding.inputEdit.setText("Second one")
        chat.binding.myTextView.performClick()
        waitFor { api.getSmsList("").blockingFirst().result.smsList.any { it.text == "Second one" && it.type == "push" } }
        assertEquals("0.000", server.balanceOf(AppHarness.callpin()))
    }
}
