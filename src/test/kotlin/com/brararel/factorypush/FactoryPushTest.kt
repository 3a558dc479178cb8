/*
 * Runs under Robolectric with a plain Application and checks FactoryPush from outside: init picks
 * JPush on an ordinary device and Xiaomi push once the brand and the manifest keys are both
 * present, the receivers log what they get, the phone-number check falls back to SMS, and
 * LoadingDialog shows its layout. Results are read from the token callback or from the log of
 * FactoryPush.TAG.
 */
package com.brararel.factorypush

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.RelativeLayout
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.NotificationMessage
import com.blankj.utilcode.util.RomUtils
import com.xiaomi.mipush.sdk.MiPushClient
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLog

/** Push registration, the push receivers and the phone-number sign-in of FactoryPush. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FactoryPushTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    // utilcodex keeps the ROM it found in a static field, which outlives a test
    @After
    fun forgetRom() = RomUtils::class.java.getDeclaredField("bean").run {
        // Clearing it makes RomUtils detect the ROM again, so a brand set through ShadowBuild in
        // one test does not carry into the next.
        isAccessible = true
        set(null, null)
    }

    private fun token(): Pair<FactoryPush.Name, String?> {
        var got: Pair<FactoryPush.Name, String?>? = null
        FactoryPush.getToken(app) { name, token -> got = name to token }
        // Runs the main-looper tasks still queued, so a callback posted there has fired before got
        // is read; got!! fails the test if it never came.
        shadowOf(Looper.getMainLooper()).idle()
        return got!!
    }

    @Test
    fun initOnThisDeviceRegistersWithJPush() {
        FactoryPush.init(app, null)

        val (name, token) = token()
        assertEquals(FactoryPush.Name.Jpush, name)
        assertTrue(token!!.isNotEmpty())
        assertEquals(JPushInterface.getRegistrationID(app), token)
    }

    @Test
    fun vendorBranchNeedsItsRomAndItsKeys() {
        ShadowBuild.setBrand("Xiaomi")
        ShadowBuild.setManufacturer("Xiaomi")
        FactoryPush.init(app, null)
        // The Xiaomi brand alone, with no keys in the meta-data, still leaves JPush.
        assertEquals(FactoryPush.Name.Jpush, token().first)

        // Writes the keys into the meta-data the shadow package manager hands back, so the second
        // init reads them.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData.apply {
            putString("factory_push_xiaomi_app_id", "appid=2882303")
            putString("factory_push_xiaomi_app_key", "appkey=5551")
        }
        FactoryPush.init(app, null)
        val (name, token) = token()
        assertEquals(FactoryPush.Name.XiaoMi, name)
        assertEquals(MiPushClient.getRegId(app), token)
        // The id is expected in the log without the appid= prefix of its stored value:
        // appid=2882303 gives factory_push_xiaomi_app_id=2882303.
        assertTrue(ShadowLog.getLogsForTag(FactoryPush.TAG).any { it.msg == "factory_push_xiaomi_app_id=2882303" })
    }

    @Test
    fun receiversHandleWhatTheirHostHandsThem() {
        FactoryJPushMessageReceiver().apply {
            onNotifyMessageOpened(app, NotificationMessage())
            onMultiActionClicked(app, Intent())
        }
        FactoryXiaomiPushMessageReceiver().apply {
            onReceivePassThroughMessage(app, MiPushMessage().apply { content = "pass-through" })
            onNotificationMessageClicked(app, null)
            onReceiveRegisterResult(app, MiPushCommandMessage().apply { command = "register" })
        }
        FactoryAllMessageReceiver().apply {
            onReceive(app, Intent("push.token").putExtra("token", "t-1"))
            // This null intent and the null click message above must be taken without throwing.
            onReceive(app, null)
        }

        val logged = ShadowLog.getLogsForTag(FactoryPush.TAG).map { it.msg }
        // Expected order of the plain lines: the pass-through content, null for the empty click, a
        // -- line, the register command, another --, then the action and the token of the intent;
        // lines starting with [ are counted apart below.
        assertEquals(
            listOf("pass-through", "null", "--", "register", "--", "push.token", "t-1"),
            logged.filterNot { it.startsWith("[") }
        )
        assertEquals(2, logged.count { it.startsWith("[on") })
    }

    @Test
    fun verifyInitSucceedsAndVerifyStartSendsThisDeviceToSms() = runBlocking {
        val init = FactoryPush.verifyInit(app)
        assertTrue(init.isSuccess!!)
        assertTrue(FactoryPush.verifyInitCheck())

        val start = FactoryPush.verifyStart(app, "https://privacy", "https://user", null)
        // Here verifyStart is expected to fail with isToSMS set, the SMS route of sign-in.
        assertFalse(start.isSuccess!!)
        assertTrue(start.isToSMS)
    }

    @Test
    fun loadingDialogOpensAndCloses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = LoadingDialog(activity)
        dialog.show()
        assertTrue(dialog.isShowing)
        // The first child of the dialog's content frame is the RelativeLayout its layout is built
        // on.
        assertTrue(dialog.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) is RelativeLayout)

        dialog.dismiss()
        assertFalse(dialog.isShowing)
    }
}
