package com.draroria.earnmore

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.brararel.kwnet.ApiNet
import com.draroria.earnmore.dialog.EMWithdrawNowDialog
import com.draroria.earnmore.dialog.Sign7V2Dialog
import com.draroria.earnmore.entity.HomeInfoEntity
import com.draroria.earnmore.launch.AppRunner
import com.reyun.mobdna.MobMain
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** The backend's record of this device as one that ran the app before and took its new-user red bag. */
fun returningDevice() {
    // The backend keys its record by the deviceId header, built here from MobMain's id.
    var id = ""
    MobMain.getInstance().init(RuntimeEnvironment.getApplication(), "", "", "") { id = "zdd13_$it" }
    // The device is first seen, then its new-user bag is taken, in this order.
    for (path in listOf("/user/user/isNewDevice", "/reward/home/newUserToReceive")) {
        (URL("http://127.0.0.1:${BackendServer.port}$path").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            setRequestProperty("deviceId", id)
            doOutput = true
            // HttpURLConnection sends the request only when the body is written and the response
            // is read.
            outputStream.use { it.write("{}".toByteArray()) }
            inputStream.close()
        }
    }
}

/** The user's balances and sign state as the backend has them. */
fun indexUser(): HomeInfoEntity = ApiNet.go<HomeInfoEntity>("/user/user/getIndexUser").data!!

/** Lets the app run until [check] passes: its requests run on threads of their own, which a busy machine slows. */
fun AppRunner.eventually(check: () -> Unit): AppRunner {
    // This makes up to 30 tries, each failure followed by a settle of a second's quiet. The last
    // try runs outside the catch, so its assertion message reaches the test.
    repeat(30) {
        try {
            check()
            return this
        } catch (e: Throwable) {
            settle(quietMs = 1000)
        }
    }
    check()
    return this
}

/** The dialog of type [D] once it shows. */
inline fun <reified D : Dialog> AppRunner.await(): D {
    // The newest dialog of the type is returned when several are stacked.
    eventually { assertTrue("no ${D::class.simpleName} in $shown", dialogs.any { it is D }) }
    return dialogs.last { it is D } as D
}

/** The sign check's 7-day dialog, past the withdraw popup the check offers first when there is money to withdraw. */
fun AppRunner.awaitSign(): Sign7V2Dialog {
    eventually {
        // Withdraw popups are closed on every try, since one may show after an earlier try.
        dialogs.filterIsInstance<EMWithdrawNowDialog>().forEach { tap(it.findViewById<View>(R.id.iv_close)) }
        assertTrue("no Sign7V2Dialog in $shown", dialogs.any { it is Sign7V2Dialog })
    }
    return dialogs.last { it is Sign7V2Dialog } as Sign7V2Dialog
}

/** The main home once the launch reached it, its launch dialogs closed by their close buttons. */
fun AppRunner.home(): MainActivity {
    // The long quiet lets the launch's dialogs arrive before they are closed.
    launchAgreed().eventually { assertTrue(current() is MainActivity) }.settle(quietMs = 5000)
    // A second pass is needed because closing one dialog can bring the next: the circle after the
    // alerts, then the withdraw popup after the circle pays.
    repeat(2) { closeDialogs().settle() }
    return current() as MainActivity
}

/**
 * Closes the dialogs shown, top first, by their close buttons: the new-user bag, the withdraw-now popup, the
 * upgrade offer, and the forced third circle that follows a first launch's alerts (its close plays its ad and pays it).
 */
fun AppRunner.closeDialogs(): AppRunner {
    // The cap keeps a dialog that keeps coming back from looping forever.
    repeat(10) {
        val dialog = dialogs.lastOrNull() ?: return this
        // firstNotNullOf throws if the top dialog has none of these three buttons.
        tap(listOf(R.id.iv_close, R.id.cd_check_no, R.id.iv_top_close).firstNotNullOf { dialog.findViewById<View>(it) })
    }
    return this
}

/** The texts of the toasts shown so far (ToastUtils draws its own view). */
fun toasts(): List<String> = shadowOf(RuntimeEnvironment.getApplication()).shownToasts.flatMap { toast ->
    fun texts(v: View?): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
    // Toast views nest their texts, so the walk is recursive.
    texts(toast.view)
}

/** Row [i] of the list, scrolled to and laid out. */
fun RecyclerView.row(i: Int): View {
    scrollToPosition(i)
    // Robolectric lays out nothing by itself, and a row has no view holder until it is laid out.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, measuredWidth, measuredHeight)
    return findViewHolderForAdapterPosition(i)!!.itemView
}
