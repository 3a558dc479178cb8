// Stand-in for the live SDK's push type (not served here).
package com.bytedance.android.livesdkapi.push

interface ILivePush
