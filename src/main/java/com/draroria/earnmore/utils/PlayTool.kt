/*
 * Plays short coin and reward sound effects through one SoundPool shared in a companion object.
 * playInit must run first, building the pool and loading six assets into slots 0–5; before it,
 * playGoldCoin and playWatchVideo play nothing. playStart picks a slot from an amount string.
 */
package com.draroria.earnmore.utils

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool

class PlayTool {

    companion object {
        // Slot index -> SoundPool sound id
        private val map = mutableMapOf<Int, Int>()
        private var audioAttributes: AudioAttributes? = null
        private var mSoundPool: SoundPool? = null
        /**
         * Set by playStart and kept between calls, so an amount matching no branch replays the
         * previous sound; before any match, -1 skips playback.
         */
        private var soundId = -1

        fun playInit(context: Context){
            audioAttributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build()
            mSoundPool = SoundPool.Builder()
                .setMaxStreams(3).build()
            // Load order fixes the slot numbers that the play methods rely on.
            map[0] = mSoundPool!!.load(context.assets.openFd("money0.3.mp3"), 1)
            map[1] = mSoundPool!!.load(context.assets.openFd("money0.5.mp3"), 1)
            map[2] = mSoundPool!!.load(context.assets.openFd("money1.mp3"), 1)
            map[3] = mSoundPool!!.load(context.assets.openFd("money5.mp3"), 1)
            map[4] = mSoundPool!!.load(context.assets.openFd("gold_coin.mp3"), 1)
            map[5] = mSoundPool!!.load(context.assets.openFd("watch_video.mp3"), 1)
        }

        fun playGoldCoin(){
            map[4]?.let {
                // Full volume on both channels, priority 0, no loop, normal rate.
                mSoundPool?.play(it, 1f, 1f, 0, 0, 1f)
            }
        }

        fun playWatchVideo(){
            map[5]?.let {
                mSoundPool?.play(it, 1f, 1f, 0, 0, 1f)
            }
        }
        fun playStart(money: String) {
            when (money) {
                "1" -> {
                    soundId = map[2]!!
                }
                "5" -> {
                    soundId = map[3]!!
                }
                "0.5" -> {
                    soundId = map[1]!!
                }
                "0.3" -> {
                    soundId = map[0]!!
                }
            }
            if (soundId >= 0){
                mSoundPool?.play(soundId, 1f, 1f, 0, 0, 1f)
            }
        }

    }
}
