// Stand-in for the Pangle novel SDK's host adapter: carries the settings to NovelSDK.attach.
package com.bytedance.novel.pangolin

class PangolinDocker(internal val config: NovelConfig)
