// Stand-in for the live SDK's dependency marker (not served here).
package com.bytedance.android.livesdkapi.depend

interface IDependency
