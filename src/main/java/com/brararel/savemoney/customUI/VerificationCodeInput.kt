/*
 * A verification-code entry of four single-character boxes placed in a row by a custom ViewGroup.
 * Each box is a ListenPasteEditText sharing one TextWatcher and one key listener, and each reports
 * clipboard actions to this view. Typing moves focus to the first empty box, then checks whether
 * all boxes are full and, if so, passes the joined characters to listener.onComplete. Pressing
 * delete empties every box and refocuses the first. Pasting a digit-only clipboard string of
 * exactly four characters spreads it across the boxes.
 */
package com.brararel.savemoney.customUI

import android.content.Context
import android.content.ClipboardManager
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout

import com.brararel.savemoney.R
import com.brararel.savemoney.utils.dp2pxAutoSM

class VerificationCodeInput(context: Context, attributeSet: AttributeSet? = null) : ViewGroup(context, attributeSet
), ClipInterface {

    /**
     * inputType selects among these in init; it is fixed to TYPE_PHONE, so boxes get the phone
     * input type.
     */
    private val TYPE_NUMBER = "number"
    private val TYPE_TEXT = "text"
    private val TYPE_PASSWORD = "password"
    private val TYPE_PHONE = "phone"

    /**
     * 输入类型
     */
    private val inputType = TYPE_PHONE

    /**
     * 输入完成后得回调接口
     */
    var listener: VerCideListener? = null

    /**
     * 设置输入框个数
     */
    private val box = 4

    /**
     * 设置输入框默认的背景
     */
    private var boxBgNormal: Drawable? = null

    /**
     * 设置输入框获取焦点时的背景
     */
    private var boxBgFocus: Drawable? = null

    /**
     * 设置每个小EditText的宽度
     */
    private val boxWidth = 70.dp2pxAutoSM(context)

    /**
     * 设置每个小EditText的高度
     */
    private val boxHeight = 70.dp2pxAutoSM(context)

    /**
     * 设置小输入格间的距离
     */
    private var childPadding = 9.dp2pxAutoSM(context)

    /**
     * Shared by all boxes; it acts only on non-empty text, so setText("") in backFocusClearAll
     * never triggers a commit.
     */
    private val watcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if (s != null && s.isNotEmpty()) {
                // After typing into box 0 of four, focus moves to box 1 and checkAndCommit finds
                // one character, so nothing is reported.
                focus()
                checkAndCommit()
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }
    /**
     * event.action is not checked, so each delete key event clears all boxes; returning false
     * leaves the event to the EditText's own handling.
     */
    private val keyListener =
        OnKeyListener { v, keyCode, event ->
            var result = false
            // 监听删除信息
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                backFocusClearAll()
                result = false
            }
            result
        }

    /**
     * 聚焦与各个输入框
     */
    private fun focus() {
        // Focuses the first empty box in order; if all are full, focus stays where it is.
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i) as EditText
            val content = child.getText().toString()
            if (content.isEmpty()) {
                child.requestFocus()
                break
            }
        }
    }

    /**
     * 设置单个输入框背景
     */
    fun setBg(editText: EditText, focus: Boolean) {
        if (boxBgNormal != null && !focus) {
            editText.background = boxBgNormal
        } else if (boxBgFocus != null && focus) {
            editText.background = boxBgFocus
        }
    }

    /**
     * 设置输入框得回调接口
     */
    fun setCompleteListener(listener: VerCideListener) {
        this.listener = listener
    }

    /**
     * 检查并且处理最终输入值
     */
    private fun checkAndCommit() {
        // Because each box holds at most one character, the joined length equals box only when
        // every box is filled; for example "1","2","","4" joins to "124", length 3, so no
        // callback.
        val builder = StringBuilder()
        if (box > 0) {
            for (i in 0 until box) {
                val editText = getChildAt(i) as EditText
                val content = editText.text.toString()
                if (content.isNotEmpty()) {
                    builder.append(content)
                }
            }
        }
        if (builder.length == box) {
            if (listener != null) {
                listener!!.onComplete(builder.toString())
            }
        }
    }

    /**
     * 清空并返回第一个
     */
    fun backFocusClearAll() {
        // Assumes children 0 to box-1 are the EditTexts added in init; focus is then forced back
        // to box 0.
        if (box > 0) {
            for (i in 0 until box) {
                val editText = getChildAt(i) as EditText
                editText.setText("")
                editText.clearFocus()
            }
        }
        val v = getChildAt(0)
        v.requestFocus()
    }

    init {
        if (box > 0) {
            for (i in 0 until box) {
                // The layout must inflate to a ListenPasteEditText, or the cast throws.
                val editText = inflate(context, R.layout.layout_edit_text, null) as ListenPasteEditText
                // The margins are not read by onLayout, which positions boxes using childPadding
                // instead.
                val lp = LinearLayout.LayoutParams(boxWidth, boxHeight)
                lp.setMargins(childPadding, childPadding, childPadding, childPadding)
                lp.gravity = Gravity.CENTER
                editText.layoutParams = lp
                editText.lisenter = this
                editText.setOnKeyListener(keyListener)
                editText.setTextColor(Color.BLACK)
                editText.gravity = Gravity.CENTER
                // Caps each box at one character, which checkAndCommit relies on.
                editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(1))
                if (TYPE_NUMBER == inputType) {
                    editText.inputType = InputType.TYPE_CLASS_NUMBER
                } else if (TYPE_PASSWORD == inputType) {
                    val method: TransformationMethod = PasswordTransformationMethod.getInstance()
                    editText.transformationMethod = method
                } else if (TYPE_TEXT == inputType) {
                    editText.inputType = InputType.TYPE_CLASS_TEXT
                } else if (TYPE_PHONE == inputType) {
                    editText.inputType = InputType.TYPE_CLASS_PHONE
                }
                editText.id = i
                editText.setEms(1)
                editText.addTextChangedListener(watcher)
                addView(editText, i)
                if (i == 0) {
                    editText.isFocusable = true
                    editText.isFocusableInTouchMode = true
                    editText.requestFocus()
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width comes from an exact MeasureSpec; any other mode is treated as WRAP_CONTENT so the
        // default childPadding is kept.
        var width = if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY)
            View.MeasureSpec.getSize(widthMeasureSpec) else ViewGroup.LayoutParams.WRAP_CONTENT
        if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
            width = screenWidth
        }
        Log.d(this.javaClass.name, "onMeasure width $width")
        val childCount = childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                // Each box's layout params give fixed sizes, so measureChild makes every box
                // boxWidth by boxHeight.
                measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec)
            }
        }
        if (childCount > 0) {
            val childView = getChildAt(0)
            val childWidth = childView.measuredWidth
            if (width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                // With an exact width the leftover space is split into childCount + 1 gaps, e.g.
                // 1080 px with four 210 px boxes gives (1080 - 840) / 5 = 48 px; integer division
                // drops any remainder.
                childPadding = (width - childCount * childWidth) / (childCount + 1)
            }
            val childHeight = childView.measuredHeight
            // Wanted size is the boxes plus their gaps across, and one box plus a gap above and
            // below; resolveSize then fits this to the parent's spec.
            setMeasuredDimension(
                    View.resolveSize(childWidth * childCount + childPadding * (childCount + 1), widthMeasureSpec),
                    View.resolveSize(childHeight + childPadding * 2, heightMeasureSpec)
            )
        }
    }

    /**
     * Places box i at i * childWidth + (i + 1) * childPadding, using childPadding as last set in
     * onMeasure; with 210 px boxes and 48 px gaps box 2 starts at 420 + 144 = 564.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                child.visibility = View.VISIBLE
                val childWidth = child.measuredWidth
                val childHeight = child.measuredHeight
                val childLeft = i * childWidth + (i + 1) * childPadding
                val childTop = childPadding
                val childRight = childLeft + childWidth
                val childBottom = childTop + childHeight
                child.layout(childLeft, childTop, childRight, childBottom)
            }
        }
    }

    /**
     * Full display width in pixels, not the parent's width.
     */
    private val screenWidth: Int
        get() {
            val metrics = resources.displayMetrics
            return metrics.widthPixels
        }

    /**
     * 处理复制、粘贴
     */
    override fun onCut() {}

    override fun onCopy() {}

    /**
     * Reads the clipboard before the EditText's own paste runs. Only a digit-only string whose
     * length equals box is spread, one digit appended per box; e.g. "5821" puts 5, 8, 2, 1 into
     * boxes 0 to 3, and the watcher fires on each append, so the last one reports the code.
     */
    override fun onPaste() {
        val data = cutAndCopyText
        if (isNumeric(data)) {
            if (data.length == box) {
                val childCount = childCount
                for (co in 0 until childCount) {
                    val edit = getChildAt(co) as EditText
                    edit.append(data[co].toString() + "")
                }
            }
        }
    }

    /**
     * Null or empty input is rejected; Character.isDigit also accepts non-ASCII decimal digits.
     */
    private fun isNumeric(str: String?): Boolean {
        if (str == null || str.length == 0) {
            return false
        }
        for (c in str.toCharArray()) {
            if (!Character.isDigit(c)) {
                return false
            }
        }
        return true
    }

    /**
     * Yields the first clip item's text, or an empty string when there is no clip, no item or no
     * text, such as a clip holding only a URI.
     */
    private val cutAndCopyText: String
        get() {
            val clipboard =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            if (clipboard.hasPrimaryClip()) {
                if (clipboard.primaryClip!!.itemCount > 0) {
                    val text =
                        clipboard.primaryClip!!.getItemAt(0).text
                    if (text != null) {
                        return text.toString()
                    }
                }
            }
            return ""
        }
}
