// Stand-in for the live SDK's gift player types (not served here).
package com.bytedance.android.livesdkapi.depend.live.gift

interface ILiveGiftPlayControllerManager

interface IPlayerActionListener
