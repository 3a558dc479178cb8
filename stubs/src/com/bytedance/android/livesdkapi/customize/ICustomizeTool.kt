// Stand-in for the live SDK's customize tool type (not served here).
package com.bytedance.android.livesdkapi.customize

interface ICustomizeTool
