/*
 * Declares a dependency that plays video in its own view. The player is initialized with a
 * LifecycleOwner, and the view from getAlphaView is attached to or detached from a container.
 * start plays a file once or in a loop, while stop, stopWhenSlideSwitch and release end playback.
 * One action listener can be set and removed.
 */
package com.bytedance.android.livesdkapi.depend.live.player

import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner

import com.bytedance.android.livesdkapi.depend.IDependency
import com.bytedance.android.livesdkapi.depend.live.gift.IPlayerActionListener

/**
 * 基于AlphaPlayer播放view
 */
interface ITextureViewPlayerController : IDependency {

    /**
     * 播放器初始化
     */
    fun initialize(owner: LifecycleOwner)

    fun setPlayerActionListener(listener: IPlayerActionListener)

    fun removePlayerActionListener()

    fun getAlphaView(): View

    fun attachAlphaView(container: ViewGroup)

    fun detachAlphaView(container: ViewGroup)

    /**
     * 开始播放
     * @param filePath 视频文件路径
     * @param loop true 循环播放 false 只播放一次
     */
    fun start(filePath: String, loop: Boolean)

    /**
     * 停止播放
     */
    fun stop()

    /**
     * 切换房间停止播放，保证播放器mute不生效
     */
    fun stopWhenSlideSwitch()

    /**
     * 释放
     */
    fun release()

}
