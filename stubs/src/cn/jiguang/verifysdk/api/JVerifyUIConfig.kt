// Stand-in for the JVerification SDK's sign-in page settings (not served here): the page is never shown on this device.
package cn.jiguang.verifysdk.api

import android.view.View
import android.view.animation.Animation
import android.widget.Toast

class JVerifyUIConfig private constructor() {
    /**
     * Each setter ignores its argument and returns this builder, so build gives a config holding
     * no page settings, unlike the SDK's builder, which keeps each for the sign-in page.
     */
    class Builder {
        fun setAuthBGImgPath(path: String) = this
        fun setNavText(text: String) = this
        fun setNavReturnImgPath(path: String) = this
        fun setLogoWidth(width: Int) = this
        fun setLogoHeight(height: Int) = this
        fun setLogoHidden(hidden: Boolean) = this
        fun setLogoImgPath(path: String?) = this
        fun setNumberColor(color: Int) = this
        fun setLogBtnText(text: String) = this
        fun setLogBtnTextColor(color: Int) = this
        fun setLogBtnImgPath(path: String) = this
        fun setAppPrivacyColor(baseColor: Int, linkColor: Int) = this
        fun setUncheckedImgPath(path: String) = this
        fun setCheckedImgPath(path: String) = this
        fun setSloganTextColor(color: Int) = this
        fun setLogoOffsetY(y: Int) = this
        fun setNumFieldOffsetY(y: Int) = this
        fun setSloganOffsetY(y: Int) = this
        fun setLogBtnOffsetY(y: Int) = this
        fun setNumberSize(size: Int) = this
        fun setPrivacyState(checked: Boolean) = this
        fun enablePrivacyCheckDialog(enable: Boolean) = this
        fun enableHintToast(enable: Boolean, toast: Toast) = this
        fun setPrivacyTextCenterGravity(center: Boolean) = this
        fun setNavTransparent(transparent: Boolean) = this
        fun setPrivacyOffsetY(y: Int) = this
        fun setPrivacyOffsetX(x: Int) = this
        fun setPrivacyCheckboxSize(size: Int) = this
        fun setPrivacyTextSize(size: Int) = this
        fun setPrivacyWithBookTitleMark(mark: Boolean) = this
        fun setLoadingView(view: View, animation: Animation) = this
        fun setPrivacyNameAndUrlBeanList(list: List<PrivacyBean>) = this
        fun addCustomView(view: View, finish: Boolean, callback: JVerifyUIClickCallback) = this
        fun build() = JVerifyUIConfig()
    }
}
