// Stand-in for the live SDK's recommend controller type (not served here).
package com.bytedance.android.livesdkapi.recommend

interface IRecommendController
