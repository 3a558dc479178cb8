// Stand-in for the AndroidAutoSize screen-adaptation library (not served here): the interface an
// Activity or Fragment implements to give its own design width.
package me.jessyan.autosize.internal

interface CustomAdapt {
    fun isBaseOnWidth(): Boolean
    fun getSizeInDp(): Float
}
