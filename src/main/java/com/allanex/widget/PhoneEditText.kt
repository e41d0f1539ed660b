/*
 * Phone-number field fed by an in-app keypad instead of the soft keyboard. insertDigit, insertSign
 * and deleteChar rebuild the string, set cursorPosition and go through updateText, which sets the
 * text and restores the cursor. Each change reaches afterTextChanged, which reports the number
 * without spaces and shrinks or regrows the font. A '+' typed near the start, or a pasted '+',
 * goes to onPrefixDetected.
 */
package com.allanex.widget

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Choreographer
import android.view.Gravity
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.appcompat.widget.AppCompatEditText

import com.allanex.R
import com.allanex.been.CountryInfo
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.utils.CountryUtils
import com.allanex.utils.FormatUtils
import com.allanex.utils.ScreenUtils
import com.blankj.utilcode.util.LogUtils

import logging.Logger
import java.util.Locale

class PhoneEditText : AppCompatEditText, TextWatcher {
    /**
     * Set true only by deleteChar's delete-at-end branch. afterTextChanged grows the font back
     * toward baseTextSize only while it is true.
     */
    private var backspacing = false
    private var cursorPosition = 0
    private var baseTextSize = 0f
    private var onNumberChangedListener: OnNumberChangedListener? = null
    fun setOnNumberChangedListener(listener: OnNumberChangedListener) { onNumberChangedListener = listener }

    constructor(ctx: Context, attrs: AttributeSet?) : this(ctx, attrs, 0)
    constructor(ctx: Context, attrs: AttributeSet?, defStyle: Int) : super(ctx, attrs, defStyle) {
        initView(ctx)
    }

    private fun disableSoftKeyboard() {
        try {
            // Calls setShowSoftInputOnFocus(false) by reflection so that focus opens no soft
            // keyboard. If that throws, inputType TYPE_NULL is set instead.
            val method = EditText::class.java.getMethod("setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType)
            method.isAccessible = true
            method.invoke(this, false)
        } catch (w: Throwable) {
            Logger.e(w)
            inputType = InputType.TYPE_NULL
        }
    }

    private fun updateText(text: CharSequence, isDeleting: Boolean) {
        updateTextAndAnalyze(text, isDeleting, true)
    }

    private fun updateTextAndAnalyze(text: CharSequence?, isDeleting: Boolean, shouldAnalyze: Boolean) {
        backspacing = isDeleting
        setText(text)
        val cur = cursorPosition
        // The else belongs to the inner if. Non-empty text puts the cursor at cur when it is
        // positive, otherwise at 0 with cursorPosition reset. For null or empty text the selection
        // is left as setText made it.
        if (!text.isNullOrEmpty()) if (cur > 0) setSelection(cur) else {
            setSelection(0)
            cursorPosition = 0
        }

        // For example, typing '+', '4', '4' leaves cursorPosition at 3, so onPrefixDetected
        // receives "+44". Nothing is reported once the cursor is past 6, or when setTextSilently
        // passes false.
        if (shouldAnalyze && text != null && text.contains("+") && cursorPosition <= 6) {
            onNumberChangedListener?.onPrefixDetected(text.toString())
        }
    }

    private fun initView(ctx: Context) {
        background = ctx.resources.getDrawable(R.color.phone_edit_background)
        addTextChangedListener(this)
        isFocusable = false
        isFocusableInTouchMode = true
        gravity = Gravity.CENTER_VERTICAL
        disableSoftKeyboard()
        baseTextSize = textSize
    }

    /**
     * Steps the font 0.5 px toward baseTextSize and reschedules itself through Choreographer until
     * the sizes match. The coerce lands exactly on the base, so the loop ends. For example, 38 px
     * with a 40 px base goes 38.5, 39, 39.5, 40. Text that wraps is handed to
     * ScreenUtils.shrinkTextToFit instead.
     */
    private fun adjustTextSize() {
        if (lineCount > 1) {
            ScreenUtils.shrinkTextToFit(this)
        } else if (textSize != baseTextSize) {
            if (textSize > baseTextSize) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, (textSize - 0.5f).coerceAtLeast(baseTextSize))
                Choreographer.getInstance().postFrameCallbackDelayed({ adjustTextSize() }, 10)
            } else if (textSize < baseTextSize) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, (textSize + 0.5f).coerceAtMost(baseTextSize))
                Choreographer.getInstance().postFrameCallbackDelayed({ adjustTextSize() }, 10)
            }
        }
    }

    /**
     * Runs for every setText and for direct Editable inserts. Spaces are stripped, so "+44 7700"
     * is reported as "+447700". Empty text reports "" and then calls clear().
     */
    override fun afterTextChanged(s: Editable) {
        val node = s.toString()
        LogUtils.i(node)
        if (FormatUtils.isEmptyText(node)) {
            onNumberChangedListener?.onNumberChanged("")
        } else {
            val realNode = node.replace(" ", "")
            onNumberChangedListener?.onNumberChanged(realNode)
        }
        if (FormatUtils.isEmptyText(node)) {
            onNumberChangedListener?.clear()
        }
        if (lineCount > 1) {
            ScreenUtils.shrinkTextToFit(this)
        } else if (backspacing && textSize != baseTextSize) {
            adjustTextSize()
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    /**
     * The digit goes in at selectionStart and the cursor lands just after it; a selected range is
     * not replaced. For example, "123" with the cursor at 1 becomes "1923" with the cursor at 2. A
     * mid-text insert edits the Editable, then updateText sets the same string again.
     */
    fun insertDigit(number: Int) {
        backspacing = false
        var objectNum = text.toString()
        val start = selectionStart
        val end = selectionEnd
        if (start < objectNum.length) {
            text?.insert(start, number.toString())
            objectNum = text.toString()
        } else {
            objectNum += number
        }
        cursorPosition = start + 1
        updateText(objectNum, false)
    }

    /**
     * Same steps as insertDigit. cursorPosition is set to start + 1 whatever the string's length.
     */
    fun insertSign(sign: String) {
        backspacing = false
        var objectNum = text.toString()
        val start = selectionStart
        val end = selectionEnd
        if (start < objectNum.length) {
            text?.insert(start, sign)
            objectNum = text.toString()
        } else {
            objectNum += sign
        }
        cursorPosition = start + 1
        updateText(objectNum, false)
    }

    /**
     * With the cursor at the end, the last character is removed, plus the one before it when the
     * last is blank: "+44 " becomes "+4" with the cursor at 2. Only this path sets backspacing.
     * Inside the text, the character before the cursor goes, and at 0 nothing happens. A selected
     * range is removed.
     */
    fun deleteChar() {
        val objectNum = text.toString()
        if (FormatUtils.isEmptyText(objectNum)) {
            return
        }
        val start = selectionStart
        val end = selectionEnd
        cursorPosition = start
        if (start == end) {
            if (start == objectNum.length) {
                val beHandChar: String = objectNum.substring(objectNum.length - 1, objectNum.length)
                var positionRaw = 1
                if (FormatUtils.isEmptyText(beHandChar.trim()))
                    positionRaw += 1
                cursorPosition = objectNum.length - positionRaw
                val deleted = objectNum.substring(0, objectNum.length - positionRaw)
                updateText(deleted, true)
            } else if (start > 0) {
                cursorPosition = start - 1
                val deleted = objectNum.removeRange(cursorPosition, start).toString()
                updateText(deleted, false)
            }
        } else {
            val deleted = objectNum.removeRange(start, end).toString()
            updateText(deleted, false)
        }
    }

    /**
     * When there are spaces, the first group is read as "+code" and the second is returned: "+44
     * 7700900" gives "7700900". If the code differs from the stored country's telCode, the first
     * country with that code is saved as the selection, so reading this property can write user
     * settings.
     */
    val phoneNumber: String get() {
        val str = text.toString()
        val arrNum = str.split(" ")
        val prefix: String
        prefix = if (arrNum.size > 1) {
            val info = UserSettingsPrefs.getUserSettings()
            val countryInfo: CountryInfo = CountryUtils.getCountryByCode(info.getMY_SELECT_COUNTRY())
            val prefixFromLabel = arrNum[0].replace("+", "")
            if (countryInfo.telCode != prefixFromLabel) {
                for (item in CountryUtils.getCountries()) {
                    if (item.telCode == prefixFromLabel) {
                        info.setMY_SELECT_COUNTRY(item.shortName.uppercase(Locale.getDefault()))
                        UserSettingsPrefs.saveUserSettings(info)
                        break
                    }
                }
            }
            arrNum[1]
        } else {
            arrNum[0]
        }
        return prefix
    }

    /**
     * Puts the cursor at the end and skips prefix detection. The cursor stays hidden until the
     * next ACTION_DOWN in onTouchEvent. afterTextChanged still reports the number.
     */
    fun setTextSilently(text: CharSequence?) {
        cursorPosition = text?.length ?: 0
        updateTextAndAnalyze(text, false, false)
        isCursorVisible = false
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        if (focused) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(windowToken, 0)
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        if (id == android.R.id.paste) {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            if (clipboard.primaryClip != null && clipboard.primaryClip!!.itemCount > 0 && clipboard.hasPrimaryClip()) {
                val clipboardText = clipboard.primaryClip!!.getItemAt(0).text?.toString() ?: ""
                LogUtils.i(clipboardText)
                val stringBuffer = StringBuffer()
                // Only digits and '+' are kept, so "+44 (0) 7700" becomes "+4407700". A result
                // containing '+' goes to onPrefixDetected and the paste is consumed without
                // changing the text. Any other clip falls through to the default paste, which
                // inserts the unfiltered clip text.
                for (i in clipboardText.indices) {
                    val ch = clipboardText[i]
                    if (ch in '0'..'9' || ch == '+') {
                        stringBuffer.append(ch)
                    }
                }
                val str = stringBuffer.toString()
                if (str.contains("+")) {
                    onNumberChangedListener?.onPrefixDetected(str)
                    return true
                }
            }
        }
        return super.onTextContextMenuItem(id)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.also {
            if (it.action == MotionEvent.ACTION_DOWN) isCursorVisible = true
        }
        return super.onTouchEvent(event)
    }

    /**
     * onNumberChanged gets the spaceless text after each change, and onPrefixDetected gets text
     * that contains '+'. clear is called after the text becomes empty.
     */
    interface OnNumberChangedListener {
        fun onNumberChanged(number: String)
        fun onPrefixDetected(prefix: String)
        fun clear()
    }
}
