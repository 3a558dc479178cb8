/*
 * Builds a developer menu from a fixed list of labelled rows, where each label string decides both
 * how its row is drawn and what a tap on it does. The rows read and write settings on Api.SP: one
 * shows the proxy and edits it through an input dialog, one switches customHost between two fixed
 * hosts, one opens a web page through FlutterMainActivity, and one opens UmengEventListActivity.
 * Both the binding code and the click handler match on these exact strings, so the labels must
 * stay in step with every when branch.
 */
package com.draroria.earnmore.test

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseActivity
import com.draroria.earnmore.dialog.InputDialog
import com.draroria.earnmore.flutter.FlutterMainActivity
import com.draroria.earnmore.utils.showToast
import com.brararel.kwnet.Api

class TestActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_test
    }

    lateinit var mAdapter: BaseQuickAdapter<String, BaseViewHolder>
    /**
     * The labels also serve as keys, so renaming one here without changing the matching when
     * branches leaves that row with no content setup and no click action.
     */
    private val dataList = mutableListOf(
        "网络代理",
        "测试环境",
        "web联调",
        "友盟事件"
    )

    private lateinit var mRecyclerView: RecyclerView

    override fun onCreate() {
        findViewById<TextView>(R.id.tv_close).setOnClickListener {
            finish()
        }
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        mRecyclerView = findViewById(R.id.rcv_test)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(
            R.layout.item_test,
            dataList
        ) {
            // Each branch sets the visibility of both tv_content and host_switch, because a
            // recycled view would otherwise keep whatever state the row it last showed left
            // behind.
            override fun convert(holder: BaseViewHolder, item: String) {
                holder.setText(R.id.tv_title, item)
                when (item) {
                    "网络代理" -> {
                        holder.setText(R.id.tv_content, Api.SP.proxy)
                            .setGone(R.id.tv_content, false)
                            .setGone(R.id.host_switch, true)
                    }
                    "测试环境" -> {
                        holder.setGone(R.id.host_switch, false)
                            .setGone(R.id.tv_content, true)
                        // The switch starts checked when customHost is empty or equals the test
                        // host, so an unset host is shown as the test setting.
                        holder.getView<SwitchCompat>(R.id.host_switch).isChecked =
                            Api.SP.customHost.isEmpty() ||
                                    Api.SP.customHost == "http://testapi.example"
                        // Checking the switch stores the test host and unchecking it stores the
                        // other host; only Api.SP.customHost changes here and the row is not
                        // rebound.
                        holder.getView<SwitchCompat>(R.id.host_switch).setOnCheckedChangeListener { _, isChecked ->
                            if (isChecked) {
                                Api.SP.customHost = "http://testapi.example"
                            } else {
                                Api.SP.customHost = "https://api.example"
                            }
                            showToast("切换以后，重启才启用")
                        }
                    }
                    "web联调", "友盟事件" -> {
                        holder.setGone(R.id.tv_content, true)
                            .setGone(R.id.host_switch, true)
                    }
                }
            }
        }
        mRecyclerView.adapter = mAdapter
        // The position i indexes dataList directly, which lines up because the adapter was built
        // on that same list.
        mAdapter.setOnItemClickListener { _, _, i ->
            val s = dataList[i]
            when (s) {
                "网络代理" -> {
                    // 设置代理
                    val dialog = InputDialog(this)
                    // Once the dialog returns text, it is stored as the proxy and only row i is
                    // rebound, so convert reads the new Api.SP.proxy value for that row alone.
                    dialog.callback = {
                        Api.SP.proxy = it
                        mAdapter.notifyItemChanged(i)
                    }
                    dialog.show()
                }
                "web联调" -> {
                    FlutterMainActivity.startWeb(
                        this, "联调",
                        "http://192.168.88.69:8080/#/pages/callCharge/index"
                    )
                }
                "友盟事件" -> {
                    startActivity(
                        Intent(
                            this,
                            UmengEventListActivity::class.java
                        )
                    )
                }
            }
        }
    }


}
