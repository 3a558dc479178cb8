// Stand-in for the live plug-in's host context parameters (not served here): a type the project only passes on.
package com.bytedance.android.liveplugin.api

interface ILiveHostContextParam
