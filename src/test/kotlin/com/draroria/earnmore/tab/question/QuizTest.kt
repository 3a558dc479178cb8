package com.draroria.earnmore.tab.question

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.draroria.earnmore.R
import com.draroria.earnmore.launch.AppRunner
import com.draroria.earnmore.otherViews.RedBagView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The quiz job from the program's start: question 1 under its video, answered by tapping an answer row. */
@RunWith(RobolectricTestRunner::class)
class QuizTest {

    private lateinit var runner: AppRunner

    @After
    fun stop() {
        if (::runner.isInitialized) runner.stop()
    }

    /** A finger put down and lifted on the middle of [view], where the screen shows it. */
    private fun touch(view: View) {
        // The centre is taken in window coordinates and sent to the root view. The touch therefore
        // lands on whatever the screen shows there, unlike performClick on the row.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Both events share the same down and event time; a meta state of 0 means no keys are
            // held.
            val event = MotionEvent.obtain(time, time, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0)
            view.rootView.dispatchTouchEvent(event)
            // Each event goes back to the pool once it is dispatched and is not used after that.
            event.recycle()
        }
        runner.settle()
    }

    @Test
    fun tappingTheSecondAnswerAnswersQuestionOne() {
        // the quiz home, with question 1's right answer the second of its two
        runner = AppRunner(AppRunner.data {
            getAsJsonObject("switches").addProperty("subjectSwitch", true)
            // The right answer is set to "七里香", so the second row is the right one.
            getAsJsonObject("quiz").getAsJsonArray("questions")[0].asJsonObject.addProperty("correctAnswer", "七里香")
        }).launchAgreed()
        // the new-user gift and the upgrade offer closed, as a user would
        runner.tap(R.id.iv_close).tap(R.id.cd_check_no)
        assertTrue(runner.dialogs.isEmpty())
        val title = runner.find<TextView>(R.id.tv_question_title)
        assertEquals("#这首歌的歌名是？", title.text.toString())
        // The title must be shown and laid out, so the answer rows under it have a place on screen
        // to be touched.
        assertTrue(title.isShown && title.height > 0)
        // both answers show under it, and the second is tapped where it shows
        val answers = runner.find<RecyclerView>(R.id.rcv_answer)
        assertEquals(2, answers.childCount)
        touch(answers.getChildAt(1))
        // the backend took it as right and paid the data file's quiz reward
        assertEquals("0.05元", runner.find<RedBagView>(R.id.redBag).title)
        assertEquals("10", runner.find<RedBagView>(R.id.diamondBag).title)
    }
}
