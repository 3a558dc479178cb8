package com.draroria.store

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseFragment
import com.draroria.earnmore.dialog.LoadingDialog
import com.draroria.earnmore.dialog.NormalContentDialog
import com.draroria.earnmore.entity.LoginEntity
import com.draroria.earnmore.entity.MultiListEntity
import com.draroria.earnmore.flutter.FlutterMainActivity
import com.draroria.earnmore.utils.loadNetworkImage
import com.draroria.earnmore.utils.opt
import com.draroria.earnmore.utils.showToast
import com.draroria.earnmore.wxapi.WxLogin
import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class StoreMineFragment : BaseFragment() {

    private val dataList = mutableListOf<MultiListEntity<String>>()
    private lateinit var rcvList: RecyclerView
    private lateinit var mAdapter: BaseMultiItemQuickAdapter<MultiListEntity<String>, BaseViewHolder>
    override fun getLayoutId(): Int = R.layout.fragment_store_mine
    override fun onViewCreated(view: View) {
        setupRecyclerView()
        getSwitchStatus()
    }

    /**获取单个开关状态*/
    private var pushStatus: Boolean = false
    private fun getSwitchStatus() {
        launch {
            val baseEntity: BaseEntity<Boolean> = withContext(Dispatchers.IO) {
                ApiNet.go<Boolean>("/user/user/getPushSwitchByUser")
            }
            pushStatus = baseEntity.data ?: false
            // The switch row is added last by setupRecyclerView, so dataList.size - 1 is its
            // position (4 with the five rows added there).
            mAdapter.notifyItemChanged(dataList.size - 1)
        }
    }

    /**设置单个开关状态*/
    private fun setSwitchStatus(value: Boolean) {
        launch {
            val baseEntity: BaseEntity<Any> = withContext(Dispatchers.IO) {
                ApiNet.go<Any>(
                    "/user/user/addOrModifyUserPushSwitch",
                    mapOf("pushStatus" to opt(value, "1", "0"))
                )
            }
            if (baseEntity.code == 0) {
                // Flips the cached state rather than storing value; relies on each successful call
                // toggling once from the current pushStatus.
                pushStatus = !pushStatus
                mAdapter.notifyItemChanged(dataList.size - 1)
            } else {
                showToast(baseEntity.msg)
            }
        }
    }


    private fun setupRecyclerView() {
        dataList.add(MultiListEntity(0, "头像"))
        dataList.add(MultiListEntity(1, "ID"))
        dataList.add(MultiListEntity(2, "用户服务协议"))
        dataList.add(MultiListEntity(2, "隐私协议"))
        dataList.add(MultiListEntity(3, "推送"))
        rcvList = baseView.findViewById(R.id.rcv_mine) as RecyclerView
        mAdapter = object :
            BaseMultiItemQuickAdapter<MultiListEntity<String>, BaseViewHolder>(
                dataList
            ) {
            // The head row (type 0) is at position 0, which loginAction's notifyItemChanged(0)
            // rebinds.
            init {
                addItemType(0, R.layout.item_head)
                addItemType(1, R.layout.item_info)
                addItemType(2, R.layout.item_menu)
                addItemType(3, R.layout.item_switch)
            }

            override fun convert(holder: BaseViewHolder, item: MultiListEntity<String>) {
                holder.setText(R.id.tv_title, item.item)
                when (item.itemType) {
                    0 -> {
                        if (Api.SP.login)
                            loadNetworkImage(holder.getView(R.id.iv_head), Api.SP.headImg)
                        else
                            loadNetworkImage(holder.getView(R.id.iv_head), Api.Image.withdrawHeadPlace)
                    }
                    1 -> holder.setText(R.id.tv_info, Api.SP.deviceId)
                    3 -> {
                        holder.setText(
                            R.id.tv_title,
                            item.item + "(${opt(pushStatus, "开", "关")})"
                        )
                        val switch = holder.getView<SwitchCompat>(R.id.switch_push)
                        switch.isChecked = pushStatus
                        // Listener is set after isChecked, so rebinding from notifyItemChanged
                        // does not itself trigger a request; it is replaced on every bind.
                        switch.setOnCheckedChangeListener { _, isChecked ->
                            setSwitchStatus(isChecked)
                        }
                    }
                }
            }
        }
        rcvList.adapter = mAdapter
        rcvList.layoutManager = LinearLayoutManager(context)

        mAdapter.setOnItemClickListener { adapter, view, position ->
            when (dataList[position].item) {
                "头像" -> loginAction()
                "ID" -> {}
                "隐私协议" -> FlutterMainActivity.startWebAgreement(requireContext(), true)
                "用户服务协议" -> FlutterMainActivity.startWebAgreement(requireContext(), false)
            }
        }

    }

    private fun loginAction() {
        // Already logged in, so no authorization is attempted.
        if (Api.SP.login) return
        launch {
            val result = withContext(Dispatchers.Main) {
                // Suspends until the dialog reports its choice; the coroutine never resumes if the
                // callback is not invoked.
                suspendCoroutine<Boolean> {
                    val normalDialog =
                        NormalContentDialog(requireContext(), "提醒", "请还未授权微信登录，是否前往授权?")
                    normalDialog.resultCallback = { res ->
                        it.resume(res)
                    }
                    normalDialog.show()
                }
            }
            // A false answer from the dialog ends the flow before any WeChat call is made.
            if (!result) return@launch

            WxLogin.initWx(context)
            val baseResp = withContext(Dispatchers.Default) {
                suspendCoroutine<BaseResp?> {
                    WxLogin.longWx { result ->
                        it.resume(result)
                    }
                }
            } ?: return@launch

            when (baseResp.errCode) {
                BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                    showToast("登录失败")
                    return@launch
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    showToast("取消登录")
                    return@launch
                }
                else -> {
                    // Any errCode other than denied or cancelled reaches this cast, which assumes
                    // the response is a SendAuth.Resp.
                    val code = (baseResp as SendAuth.Resp).code
                    val loading = LoadingDialog(requireContext(), null)
                    loading.show()
                    val result: BaseEntity<LoginEntity> = withContext(Dispatchers.Default) {
                        ApiNet.go<LoginEntity>(
                            "/user/user/login",
                            mapOf("code" to code),
                            "post"
                        )
                    }
                    // Dismissed only after the request returns; an exception thrown by the request
                    // skips this line.
                    loading.dismiss()
                    if (result.code == 0) {
                        // Missing fields are stored as empty strings so the head image and
                        // nickname are never null.
                        Api.SP.headImg = result.data?.headImage ?: ""
                        Api.SP.nickname = result.data?.nickName ?: ""
                        Api.SP.isBind = true
                        Api.SP.login = true
                        showToast("登录成功")
                        // Refreshes position 0 so its row is rebound.
                        mAdapter.notifyItemChanged(0)
                    } else {
                        showToast(result.msg)
                    }
                }
            }
        }
    }
}
