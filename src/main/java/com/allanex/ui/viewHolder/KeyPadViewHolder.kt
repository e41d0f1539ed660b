/*
 * Renders one key of a twelve-key phone keypad and forwards presses to
 * KeyPadAdapter.OnKeyPadListener. bindKey first clears state left by an earlier binding, then uses
 * the position to set a digit-and-letters label or a drawable and to attach one of the small
 * listener classes below. The outShow flag picks between two layouts of the bottom row and two
 * colour schemes for labels. In outShow mode the bottom-right key deletes through a Choreographer
 * frame callback while it is pressed. setBalance reuses the same text view to show an amount
 * instead of a key.
 */
package com.allanex.ui.viewHolder

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Choreographer
import android.view.MotionEvent
import android.view.View

import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.ui.adapter.KeyPadAdapter
import com.allanex.ui.adapter.RippleRevealAdjuster
import com.allanex.utils.ResourceUtils

import app.binding.KeyPadBinding

class KeyPadViewHolder(activity: BaseActivity, itemView: KeyPadBinding, private val outShow: Boolean) : BaseViewHolder<KeyPadBinding>(activity, itemView) {

    companion object factory {

        fun create(activity: BaseActivity, outShow: Boolean): KeyPadViewHolder {
            val keyPadBinding: KeyPadBinding = KeyPadBinding.inflate(activity.layoutInflater)
            return KeyPadViewHolder(activity, keyPadBinding, outShow)
        }
    }

    /**
     * Prefixes a dollar sign and keeps a leading minus in front, so "-12.50" becomes "-$12.50" and
     * "12.50" becomes "$12.50". The minus check looks anywhere in the string but only the first
     * character is dropped, so the input is expected to start with the minus.
     */
    fun setBalance(balance: String) {
        itemView?.keyText?.setTextColor(ResourceUtils.getColorById(R.color.V))
        itemView?.keyText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimenPixelSize(R.dimen.d).toFloat())
        itemView?.keyText?.text = if (balance.contains("-")) {
            "-$" + balance.substring(1, balance.length)
        } else {
            "$" + balance
        }
    }

    fun bindKey(position: Int, onKeyPadListener: KeyPadAdapter.OnKeyPadListener) {
        // A fresh callback is made on each bind. The touch listener below posts and removes this
        // same instance, which removeFrameCallback needs in order to cancel it.
        val callback: DeleteFrameCallback = DeleteFrameCallback(onKeyPadListener)
        itemView?.keyText?.addAdjuster(RippleRevealAdjuster(ResourceUtils.getColorById(R.color.v)))
        // A reused holder may still carry text and touch, click or long-click handlers from
        // another position, so all of them are reset before the when block sets what this key
        // needs. The reset touch listener returns false so clicks still get through.
        itemView?.keyText?.text = ""
        itemView?.keyText?.setOnTouchListener { _, _ -> false }
        itemView?.root?.setOnClickListener {  }
        itemView?.keyText?.setOnClickListener(null)
        itemView?.keyText?.setOnLongClickListener(null)
        // Positions 0 to 8 are digits 1 to 9 and position 10 is zero. Positions 9 and 11 are the
        // bottom-left and bottom-right keys, whose role depends on outShow. Any other position
        // keeps the blank, reset state.
        when (position) {
            0 -> {
                itemView?.keyText?.text = buildKeyLabel("1\n  ")
                itemView?.keyText?.setOnClickListener(DigitClickListener(onKeyPadListener, 1))
            }
            1 -> {
                itemView?.keyText?.text = buildKeyLabel("2\nA B C")
                itemView?.keyText?.setOnClickListener(DigitClickListener(onKeyPadListener, 2))
            }
            2 -> {
                itemView?.keyText?.text = buildKeyLabel("3\nD E F")
                itemView?.keyText?.setOnClickListener(DigitClickListener(onKeyPadListener, 3))
            }
            3 -> {
                itemView?.keyText?.text = buildKeyLabel("4\nG H I")
                itemView?.keyText?.setOnClickListener(DigitClickListener(onKeyPadListener, 4))
            }
            4 -> {
                itemView?.keyText?.text = buildKeyLabel("5\nJ K L")
                itemView?.keyText?.setOnClickListener(DigitClickListener(onKeyPadListener, 5))
            }
            5 -> {
                itemView?.keyText?.text = buildKeyLabel("6\nM N O")
                itemView?.keyText?.setOnClickListener(DigitClickListener(onKeyPadListener, 6))
            }
            6 -> {
                itemView?.keyText?.text = buildKeyLabel("7\nP Q R S")
                itemView?.keyText?.setOnClickListener(DigitClickListener(onKeyPadListener, 7))
            }
            7 -> {
                itemView?.keyText?.text = buildKeyLabel("8\nT U V")
                itemView?.keyText?.setOnClickListener(DigitClickListener(onKeyPadListener, 8))
            }
            8 -> {
                itemView?.keyText?.text = buildKeyLabel("9\nW X Y Z")
                itemView?.keyText?.setOnClickListener(DigitClickListener(onKeyPadListener, 9))
            }
            9 -> {
                // With outShow the bottom-left key clears through onClear; otherwise it sends the
                // "*" sign.
                if (outShow) {
                    itemView?.keyText?.drawableHeight = ResourceUtils.getDimenPixelSize(R.dimen.I)
                    itemView?.keyText?.drawableWidth = ResourceUtils.getDimenPixelSize(R.dimen.s)
                    itemView?.keyText?.setDrawable(ResourceUtils.getDrawableById(R.drawable.a))
                    itemView?.keyText?.setOnClickListener(ActionClickListener(onKeyPadListener))
                } else {
                    itemView?.keyText?.drawableHeight = ResourceUtils.getDimenPixelSize(R.dimen.D)
                    itemView?.keyText?.drawableWidth = ResourceUtils.getDimenPixelSize(R.dimen.D)
                    itemView?.keyText?.setDrawable(ResourceUtils.getDrawableById(R.mipmap.u))
                    itemView?.keyText?.setOnClickListener(SymbolClickListener(onKeyPadListener, "*"))
                }
            }
            10 -> {
                itemView?.keyText?.text = buildKeyLabel("0\n+")
                itemView?.keyText?.setOnClickListener(DigitClickListener(onKeyPadListener, 0))
                if (outShow) {
                    // Returning true consumes the long press, so Android does not also deliver the
                    // click and send digit 0 after the "+" sign.
                    itemView?.keyText?.setOnLongClickListener { 
                        onKeyPadListener.onSign("+")
                        true
                    }
                }
            }
            11 -> {
                if (outShow) {
                    itemView?.keyText?.drawableWidth = ResourceUtils.getDimenPixelSize(R.dimen.I)
                    itemView?.keyText?.drawableHeight = ResourceUtils.getDimenPixelSize(R.dimen.G)
                    itemView?.keyText?.setDrawable(ResourceUtils.getDrawableById(R.mipmap.y))
                    // Posts the delete callback on press and removes it on release
                    itemView?.keyText?.setOnTouchListener { _, event: MotionEvent ->
                        when (event.action) {
                            // A posted frame callback runs once, on the next frame, and
                            // DeleteFrameCallback does not repost itself. So a press gives at most
                            // one onDone, and releasing before that frame cancels it. Returning
                            // true consumes every event, so no click listener fires for this key.
                            MotionEvent.ACTION_DOWN -> Choreographer.getInstance().postFrameCallback(callback)
                            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE, MotionEvent.ACTION_UP -> Choreographer.getInstance().removeFrameCallback(callback)
                        }
                        true
                    }
                } else {
                    // Without outShow the bottom-right key sends "#", and its drawable height is
                    // the sum of two dimensions.
                    itemView?.keyText?.drawableHeight = ResourceUtils.getDimenPixelSize(R.dimen.x) + ResourceUtils.getDimenPixelSize(R.dimen.B)
                    itemView?.keyText?.drawableWidth = ResourceUtils.getDimenPixelSize(R.dimen.D)
                    itemView?.keyText?.setDrawable(ResourceUtils.getDrawableById(R.mipmap.v))
                    itemView?.keyText?.setOnClickListener(SymbolClickListener(onKeyPadListener, "#"))
                }
            }
        }
    }

    /**
     * Sizes the first character with dimen m and the rest with dimen a. For "2\nA B C" the spans
     * cover 0..1 (the "2") and 1..7 (the newline and letters). With outShow the two parts get
     * separate colours p and f; otherwise colour V covers the whole label. t must be non-empty for
     * the 0..1 span to be valid.
     */
    private fun buildKeyLabel(t: String): SpannableString {
        return SpannableString(t).apply {
            setSpan(AbsoluteSizeSpan(ResourceUtils.getDimenPixelSize(R.dimen.m)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(AbsoluteSizeSpan(ResourceUtils.getDimenPixelSize(R.dimen.a)), 1, t.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            if (outShow) {
                setSpan(ForegroundColorSpan(ResourceUtils.getColorById(R.color.p)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(ForegroundColorSpan(ResourceUtils.getColorById(R.color.f)), 1, t.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            } else {
                setSpan(ForegroundColorSpan(ResourceUtils.getColorById(R.color.V)), 0, t.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
    }

    /**
     * Sends its fixed symbol through onSign; bindKey uses it for "*" and "#".
     */
    class SymbolClickListener(private val listener: KeyPadAdapter.OnKeyPadListener, private val text: String) : View.OnClickListener {

        override fun onClick(v: View) {
            listener.onSign(text)
        }

    }

    class ActionClickListener(private val listener: KeyPadAdapter.OnKeyPadListener) : View.OnClickListener {

        override fun onClick(v: View) {
            listener.onClear()
        }

    }

    class DigitClickListener(private val listener: KeyPadAdapter.OnKeyPadListener, private val digit: Int) : View.OnClickListener {

        override fun onClick(v: View) {
            listener.onDigit(digit)
        }

    }

    /**
     * Calls onDone each time the Choreographer runs it.
     */
    class DeleteFrameCallback(private val listener: KeyPadAdapter.OnKeyPadListener) : Choreographer.FrameCallback {

        override fun doFrame(frameTimeNanos: Long) {
            listener.onDone()
        }

    }

}
