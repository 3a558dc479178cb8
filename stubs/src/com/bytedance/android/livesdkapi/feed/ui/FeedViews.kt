// Stand-in for the live SDK's feed view types (not served here).
package com.bytedance.android.livesdkapi.feed.ui

interface IInteractFeedView

interface ILiveBorderAnimController

interface ILiveCardView
