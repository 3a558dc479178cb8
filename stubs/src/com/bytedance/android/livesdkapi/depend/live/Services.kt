// Stand-in for the live SDK's room and event service types (not served here).
package com.bytedance.android.livesdkapi.depend.live

interface IEventService

interface ILiveRoomPageFragment

interface ILiveRoomService
