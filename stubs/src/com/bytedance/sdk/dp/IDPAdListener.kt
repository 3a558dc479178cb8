// Stand-in for the Pangle content SDK's listener for ads in the feed (the placeholder feed has none).
package com.bytedance.sdk.dp

abstract class IDPAdListener
