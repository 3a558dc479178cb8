/*
 * Loads the round config on the IO dispatcher and resets the round time from it, then loads home
 * info and stores it on RoundHandler, starting the timer last.
 */
package com.draroria.earnmore.utils

import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import com.draroria.earnmore.entity.RewardResultEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//加载回合配置和刷新回合数据
suspend fun refreshRoundData() {
    val result1 = withContext(Dispatchers.IO) {
        ApiNet.go<RewardResultEntity>(Api.App.aroundConfig, null, "get")
    }
    RoundHandler.instance.resetRoundTime(result1)
    val result = withContext(Dispatchers.Default) {
        loadHomeInfo()
    }
    if (result.code == 0){
        RoundHandler.instance.info = result.data
        Api.SP.signState = result.data?.signState ?: false
    }else{
        showToast(result.msg)
    }
    // This runs whether or not the home info load succeeded.
    RoundHandler.instance.timer.start()
}
