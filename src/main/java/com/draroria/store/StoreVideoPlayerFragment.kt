/*
 * Shows a vertical pager of quiz videos, each paired with a multiple-choice question listed under
 * the player. Questions are fetched one at a time and appended to dataList, which both the pager
 * adapter and the answer list read, while currentPosition marks the page on screen. Opening the
 * view loads the first question. Choosing an answer posts it for a reward, and on success the next
 * question, named by the id in that reward response, is fetched and added as a new page. Page
 * changes start playback of the selected item and redraw the question, and lifecycle callbacks
 * pause, resume and release the shared video manager.
 */
package com.draroria.store

import android.graphics.Color
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseFragment
import com.draroria.earnmore.dialog.NormalContentDialog
import com.draroria.earnmore.entity.QuestionEntity
import com.draroria.earnmore.entity.QuestionRewardEntity
import com.draroria.earnmore.otherViews.AnswerView
import com.draroria.earnmore.utils.opt
import com.draroria.store.video.RecyclerItemNormalHolder
import com.draroria.store.video.ViewPagerAdapter
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import com.shuyu.gsyvideoplayer.GSYVideoManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class StoreVideoPlayerFragment: BaseFragment() {

    /**
     * Questions in the order fetched. The same list is handed to the pager adapter, so appending
     * here adds pages once the adapter is notified.
     */
    var dataList = mutableListOf<QuestionEntity>()
    /**
     * 当前的播放位置
     */
    private var currentPosition = -1
    private lateinit var viewPager2: ViewPager2
    var mAdapter: ViewPagerAdapter? = null
    /**
     * 当前播放的位置
     */
    private var currentPlayPosition: Long = 0

    private lateinit var rcvAnswer: RecyclerView
    private lateinit var tvQuestionTitle: TextView
    /**
     * Row binding reads dataList[currentPosition], so the rows are only meaningful for the
     * question on the current page.
     */
    lateinit var mRcvAdapter: BaseQuickAdapter<String, BaseViewHolder>

    override fun getLayoutId(): Int {
        return R.layout.fragment_store_video_player
    }

    /**
     * The pager and the answer list are set up first because requestForData notifies the pager
     * adapter and page selection writes to the answer adapter.
     */
    override fun onViewCreated(view: View) {
        LogUtils.e("-------------1")
        setupPlayAdapter()
        setupRecyclerView()
        requestForData{}
    }

    /**
     * Fetches only when the user is on the last loaded question. On the first call the list is
     * empty and currentPosition is -1, so -1 == 0 - 1 and the first question is requested.
     */
    private fun requestForData(id:Int? = null,complete:()->Unit) {
        launch{
            if(currentPosition == dataList.size-1){
                withContext(Dispatchers.Default){
                    // Suspends until requestForNextSong calls back, which happens only after a
                    // question has been added. Failures retry inside that method.
                    suspendCoroutine<Any?> {
                        requestForNextSong(id){
                            it.resume(null)
                        }
                    }
                }
            }
            mAdapter?.notifyDataSetChanged()
            // Gives the pager a moment to bind the new page, because playPosition does nothing
            // when no view holder exists for the position yet.
            delay(100)
            // Jumps to the newest item. After the first load the size is 1, so position 0 is
            // played.
            currentPosition = dataList.size-1
            playPosition(currentPosition)
            complete.invoke()
        }
    }

    private fun refreshQuestion() {
        // Returns on an empty list, since indexing with currentPosition would fail.
        if(dataList.isEmpty())return
        mRcvAdapter.setNewInstance(dataList[currentPosition].answers?.toMutableList())
        mRcvAdapter.notifyDataSetChanged()
        // Draws the title as a cyan "#" followed by the question title in white, both bold at 16
        // dp.
        SpanUtils.with(tvQuestionTitle)
            .append("#")
            .setFontSize(16,true)
            .setBold()
            .setForegroundColor(Color.parseColor("#41FFE2"))
            .append(dataList[currentPosition].title?:"")
            .setBold()
            .setFontSize(16,true)
            .setForegroundColor(Color.parseColor("#FFFFFF"))
            .create()
    }

    /**
     * 请求 获取下一首歌曲
     *
     */
    fun requestForNextSong(id: Int? = null, complete:()->Unit) {
        // Every failure (no network, a non-200 status, an unparsable body or an exception) is
        // turned into a BaseEntity with code -1, so the check below handles all failures the same
        // way.
        launch {
            val entity = withContext(Dispatchers.IO){
                // subjectId is null when no id is given, as on the first load.
                val params = mapOf("subjectId" to id)
                if (!NetworkUtils.isConnected()) {
                    BaseEntity<QuestionEntity>(-1, null, "当前网络不可用", false)
                } else {
                    var request = ApiNet.instance.createRequest("/subject/subjectConfig/getSubjectConfigById", params, "post")
                    val call = ApiNet.instance.mClient.newCall(request)
                    try {
                        val response = call.execute()
                        if (response.code != 200) {
                            LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                            BaseEntity<QuestionEntity>(-1, null, response.message ?: "网络请求错误", false)
                        } else {
                            val res = response.body?.string()?:""
                            LogUtils.e(call.request().url, call.request().headers, res)
                            GsonUtils.fromJson<BaseEntity<QuestionEntity>>(res, GsonUtils.getType(BaseEntity::class.java, QuestionEntity::class.java))
                                ?: BaseEntity<QuestionEntity>(-1, null, "网络请求错误", false)
                        }
                    }catch (e:Exception){
                        BaseEntity<QuestionEntity>(-1, null, "网络请求错误", false)
                    }
                }
            }
            // A question is appended and complete is invoked only when the code is 0 and data is
            // present, so callers run their callback only after the list has grown by one.
            if(entity.code == 0 && entity.data != null){
                dataList.add(entity.data!!)
                complete.invoke()
            }else{
                // Shows an error dialog and suspends until it is dismissed. It then requests again
                // with the same id and callback, repeating until a question arrives.
                withContext(Dispatchers.Main){
                    suspendCoroutine<Any?> {
                        val dialog = NormalContentDialog(requireContext(), "提醒", "歌曲加载错误，请重试")
                        dialog.setOnDismissListener { _ ->
                            it.resume(null)
                        }
                        dialog.show()
                    }
                }
                requestForNextSong(id,complete)
            }
        }
    }

    private fun setupPlayAdapter() {
        viewPager2 = baseView.findViewById(R.id.vp2_list)
        mAdapter = ViewPagerAdapter(requireContext(), dataList)
        viewPager2.orientation = ViewPager2.ORIENTATION_VERTICAL
        viewPager2.adapter = mAdapter
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The manager reports the item index it is currently playing. Playback is switched
                // only when a player with this list tag is active on a different page.
                val playPosition = GSYVideoManager.instance().playPosition
                if (playPosition >= 0 && GSYVideoManager.instance().playTag == "RecyclerView2List") {
                    if (position != playPosition) {
                        playPosition(position)
                    }
                }
                // Set after the playback switch so that refreshQuestion and the progress callback
                // refer to the newly selected page.
                currentPosition = position
                refreshQuestion()
            }
        })
        // Progress reports can come from any item, so only the ones for the current page move the
        // bottom progress bar.
        mAdapter?.playProgressCallback = { progress, secProgress, position ->
            if (position == currentPosition) {
                baseView.findViewById<ProgressBar>(R.id.bottom_progressbar).let {
                    it.progress = progress
                    it.secondaryProgress = progress
                }
            }
        }
    }

    private fun setupRecyclerView() {
        rcvAnswer = baseView.findViewById(R.id.rcv_answer)
        tvQuestionTitle = baseView.findViewById(R.id.tv_question_title)
        mRcvAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_question_answer,mutableListOf<String>()){
            override fun convert(holder: BaseViewHolder, item: String) {
                val question = dataList[currentPosition]
                holder.getView<AnswerView>(R.id.my_answer).apply {
                    setText(item)
                    setHiddenRedBag(true)
                    // Only the row matching the user's answer is coloured, Right when it equals
                    // correctAnswer and Error otherwise. Every other row stays Normal.
                    if(question.userAnswer != null && question.userAnswer == item){
                        type = opt(question.userAnswer == question.correctAnswer,AnswerView.Type.Right,AnswerView.Type.Error)
                    }else{
                        type = AnswerView.Type.Normal
                    }
                }
            }
        }
        rcvAnswer.adapter = mRcvAdapter
        val layout = LinearLayoutManager(context)
        layout.isAutoMeasureEnabled = true
        rcvAnswer.layoutManager = layout
        // Clicks are ignored once a question has an answer. The answer is stored before the
        // request so that requestForQuestionReward can send it.
        mRcvAdapter.setOnItemClickListener { _, _, position ->
            val question = dataList[currentPosition]
            if(question.userAnswer != null) return@setOnItemClickListener
            question.userAnswer = dataList[currentPosition].answers!![position]
            requestForQuestionReward()
        }
    }

    private fun requestForQuestionReward() {
        // The question is captured before launching, so the result applies to the question that
        // was answered even if the page changes during the request.
        val question = dataList[currentPosition]
        launch {
            val entity = withContext(Dispatchers.IO){
                val params = mapOf(
                    "id" to question.id,
                    "subjectVideoType" to 1,
                    "correctAnswer" to question.userAnswer
                )
                if (!NetworkUtils.isConnected()) {
                    BaseEntity<QuestionRewardEntity>(-1, null, "当前网络不可用", false)
                } else {
                    var request = ApiNet.instance.createRequest("/reward/video/subjectReward", params, "post")
                    val call = ApiNet.instance.mClient.newCall(request)
                    try {
                        val response = call.execute()
                        if (response.code != 200) {
                            LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                            BaseEntity<QuestionRewardEntity>(-1, null, response.message ?: "网络请求错误", false)
                        } else {
                            val res = response.body?.string()?:""
                            LogUtils.e(call.request().url, call.request().headers, res)
                            GsonUtils.fromJson<BaseEntity<QuestionRewardEntity>>(res, GsonUtils.getType(BaseEntity::class.java, QuestionRewardEntity::class.java))
                                ?: BaseEntity<QuestionRewardEntity>(-1, null, "网络请求错误", false)
                        }
                    }catch (e:Exception){
                        BaseEntity<QuestionRewardEntity>(-1, null, "网络请求错误", false)
                    }
                }
            }
            // On success the rows are redrawn to show right or wrong, and the next question is
            // fetched using the nextId from the reward data.
            if(entity.code == 0){
                mRcvAdapter.notifyDataSetChanged()
                val save = entity.data
                requestForNextSong(save?.nextId){
                    // requestForNextSong appends exactly one question before calling back, so the
                    // new page is the last index.
                    mAdapter?.notifyItemInserted(dataList.size-1)
                }
            }else{
                // Clears the answer so the user can pick again after a failed reward request.
                question.userAnswer = null
            }
        }
    }

    /**
     * 播放视频
     */
    private fun playPosition(position: Int) {
        // The first child of ViewPager2 is its internal RecyclerView. A position that is not bound
        // yields a null holder and nothing starts.
        val view = viewPager2.getChildAt(0) as RecyclerView
        val viewHolder = view.findViewHolderForAdapterPosition(position)
        LogUtils.e(position, viewHolder)
        if (viewHolder != null)
            (viewHolder as RecyclerItemNormalHolder).player.startPlayLogic()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases every player held by the shared manager when the fragment goes away.
        GSYVideoManager.releaseAllVideos()
    }

    override fun onResume() {
        super.onResume()
        // Passes the fragment's resume and pause through to the shared manager.
        GSYVideoManager.onResume()
    }

    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // Records the playback position before pausing. Showing the fragment again resumes the
            // same player with start.
            currentPlayPosition = GSYVideoManager.instance().currentPosition
            GSYVideoManager.instance().pause()
        } else {
            GSYVideoManager.instance().start()
        }
    }
}
