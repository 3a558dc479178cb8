package com.draroria.earnmore.launch

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.graphics.Bitmap
import android.content.Intent
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import backend.BackendServer
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.time.Duration

/**
 * Runs the app as its host would: the backend replacement on a free loopback port, the app's own
 * host setting pointed at it, LaunchActivity started through the manifest and MyApp, and every
 * activity the app starts started in turn. It records each activity, fragment and dialog shown,
 * and with [screens] saves a PNG of each (needs native graphics).
 */
class AppRunner(dataFile: String = "stubs/backend/data.json", private val screens: File? = null) {

    /**
     * One "kind: name" line per screen, in the order shown.
     */
    val shown = mutableListOf<String>()
    val activities = mutableListOf<ActivityController<out Activity>>()
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * A dialog is recorded once, even if it is hidden and shown again.
     */
    private val seenDialogs = mutableSetOf<Dialog>()
    /**
     * Screenshots waiting until their view has been laid out.
     */
    private val pending = mutableListOf<Pair<String, () -> View>>()
    /**
     * The controllers this runner paused, so each is paused once and resumed only if it was paused
     * here.
     */
    private val paused = mutableSetOf<ActivityController<out Activity>>()
    /**
     * Port 0 lets the backend take a free port. It is declared before init, so the host setting
     * below can use it.
     */
    private val port = BackendServer.start(0, dataFile)

    init {
        // Frames come as the clock moves on (settle moves it), not on their own: under the paused
        // looper a view that animates for ever (the barrage) would otherwise keep the main looper
        // from ever going idle.
        ShadowChoreographer.setPaused(true)
        // A first run in a fresh process: utilcodex, which outlives this run's application here,
        // is bound to it (its provider does that once per process) and its store emptied.
        Utils.init(app)
        SPUtils.getInstance().clear(true)
        // Set before any activity starts, so every request of the app goes to this run's backend.
        Api.SP.customHost = "http://127.0.0.1:$port"
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                record("activity", activity.javaClass.simpleName) { activity.window.decorView }
                (activity as? FragmentActivity)?.supportFragmentManager
                    ?.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
            }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /**
     * Initialized after the init block. That works only because it is read when an activity is
     * created, after construction.
     */
    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            record("fragment", f.javaClass.simpleName) { f.requireActivity().window.decorView }
        }
    }

    /** Starts LaunchActivity, with [intent] as a push or shortcut would start it. */
    fun launch(intent: Intent = Intent(app, LaunchActivity::class.java)): AppRunner {
        // setup() takes the activity through create, start and resume.
        activities += Robolectric.buildActivity(LaunchActivity::class.java, intent).setup()
        return settle()
    }

    /** Runs the main looper and the app's background work until nothing new happens for a while. */
    fun settle(quietMs: Long = 3000, maxMs: Long = 60_000): AppRunner {
        val looper = shadowOf(Looper.getMainLooper())
        var quiet = 0L
        var total = 0L
        while (quiet < quietMs && total < maxMs) {
            val before = shown.size
            // Moves the paused looper's clock by 100 ms and runs what falls due, frames included.
            looper.idleFor(Duration.ofMillis(100))
            // Real time for the background threads (network replies) to post their results.
            Thread.sleep(50)
            startNextActivities()
            // as the host does, a finished activity pauses, the one below a finished top one
            // resumes and runs what that posts, then the finished one is stopped and destroyed
            activities.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { finished ->
                if (paused.add(finished)) finished.pause()
                // Runs what the resumed activity posts before the finished one is destroyed.
                activities.lastOrNull { !it.get().isFinishing }?.let { if (paused.remove(it)) it.resume().also { looper.idle() } }
                finished.close()
            }
            recordDialogs()
            // once nothing new has shown for a while, so that a screen shows what it loaded
            if (quiet >= 1000) saveScreens()
            // a request of the app still running (slow on a busy machine) is not quiet either
            val busy = ApiNet.instance.mClient.dispatcher.runningCallsCount() > 0
            quiet = if (shown.size == before && !busy) quiet + 100 else 0
            total += 100
        }
        // Whatever never got laid out is saved at the end as it is.
        saveScreens(force = true)
        return this
    }

    private fun startNextActivities() {
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: return
            // An intent without a component, an implicit one, is taken off the queue and dropped.
            val name = intent.component?.className ?: continue
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(name) as Class<Activity>
            // the current screen pauses before the new one starts
            activities.lastOrNull { !it.get().isFinishing }?.let { if (paused.add(it)) it.pause() }
            activities += Robolectric.buildActivity(type, intent).setup()
        }
    }

    private fun recordDialogs() {
        for (dialog in ShadowDialog.getShownDialogs()) {
            // A dialog is recorded only while it shows, and only the first time.
            if (dialog.isShowing && seenDialogs.add(dialog)) {
                record("dialog", dialog.javaClass.simpleName) { dialog.window!!.decorView }
            }
        }
    }

    /**
     * The dialogs seen so far that still show, oldest first.
     */
    val dialogs: List<Dialog> get() = seenDialogs.filter { it.isShowing }

    /**
     * The newest activity that is not finishing.
     */
    fun current(): Activity? = activities.lastOrNull { !it.get().isFinishing }?.get()

    /** The view [id] in the top-most showing dialog that has it, else in the current activity. */
    fun <T : View> find(id: Int): T =
        dialogs.reversed().firstNotNullOfOrNull { it.findViewById<T>(id) } ?: current()!!.findViewById(id)

    /** Taps a view as its user would, then lets the app answer. */
    fun tap(view: View): AppRunner {
        view.performClick()
        return settle()
    }

    fun tap(id: Int): AppRunner = tap(find<View>(id))

    /**
     * A first launch with the consent dialog agreed to, settled until LaunchActivity hands over or
     * asks its user (a first launch in a busy process can be quiet for longer than a settle).
     */
    fun launchAgreed(intent: Intent = Intent(app, LaunchActivity::class.java)): AppRunner {
        // btn_ok agrees to the consent dialog.
        launch(intent).tap(com.draroria.earnmore.R.id.btn_ok)
        // At most 5 more settles, each capped by its own maxMs.
        repeat(5) { if (current() is LaunchActivity && dialogs.isEmpty()) settle() }
        return this
    }

    private fun record(kind: String, name: String, view: () -> View) {
        val line = "$kind: $name"
        shown += line
        println(line)
        // The file name carries the two-digit show order, e.g. "02-dialog-TempLoginDialog".
        if (screens != null) pending += "%02d-%s-%s".format(shown.size, kind, name) to view
    }

    /** Saves what was shown once it has been laid out; [force] saves the rest as they are. */
    private fun saveScreens(force: Boolean = false) {
        val iterator = pending.iterator()
        while (iterator.hasNext()) {
            val (name, view) = iterator.next()
            val root = view()
            // Zero width means not laid out yet; the screen stays pending for a later round unless
            // forced.
            if (root.width == 0 && !force) continue
            iterator.remove()
            // A forced screen of zero size is dropped without a file, since a bitmap cannot have a
            // zero size.
            if (root.width == 0 || root.height == 0) continue
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            screens!!.mkdirs()
            File(screens, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    /** Ends the run: every activity destroyed (libraries keep lists of them across runs), then the backend. */
    fun stop() {
        // Top-most first, so each activity is closed above the one below it.
        activities.reversed().forEach { it.close() }
        BackendServer.stop()
    }

    companion object {
        /** The shipped data file with its app switches changed. */
        fun dataWith(vararg switches: Pair<String, Boolean>): String = data {
            val on = getAsJsonObject("switches")
            switches.forEach { (name, value) -> on.addProperty(name, value) }
        }

        /** The shipped data file as [edit] changes it. */
        fun data(edit: JsonObject.() -> Unit): String {
            val data = JsonParser.parseString(File("stubs/backend/data.json").readText()).asJsonObject
            data.edit()
            // The file is deleted when the JVM exits.
            return File.createTempFile("data", ".json").apply { writeText(data.toString()); deleteOnExit() }.path
        }
    }
}
