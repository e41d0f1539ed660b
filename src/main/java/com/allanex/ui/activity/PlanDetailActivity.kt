/*
 * Shows the descriptions of one plan, taken from the starting bundle, as a stack of inflated item
 * views appended to contentLayout. Each non-empty description section becomes one view: its items
 * are joined line by line, and an item whose second "###" part matches a key of the plan's urlDict
 * shows that key as an underlined, accent-coloured link. Tapping a link opens the mapped URL in
 * WebViewActivity. The start method writes both objects under "PlanBean" and "PlanVO2", and
 * initViews reads them back under the same keys, so the keys on both sides must match.
 */
package com.allanex.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.binding.IncludeHeaderBinding
import app.binding.ToolbarHeaderBinding
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseViewBindingActivity
import com.allanex.been.PlanBean
import com.allanex.been.PlanVO2
import com.allanex.utils.ResourceUtils
import com.allanex.widget.ClickableSpanMovementMethod as CustomLinkMovementMethod

class PlanDetailActivity : BaseViewBindingActivity<IncludeHeaderBinding>() {

    private lateinit var toolbarMainTitleBar: ToolbarHeaderBinding

    override fun initViews() {
        super.initViews()

        // Both casts throw if a key is missing or holds another type; start always puts both
        // objects.
        val bundle = requireBundle()
        val planVO2 = bundle.getSerializable("PlanVO2") as PlanVO2
        val planBean = bundle.getSerializable("PlanBean") as PlanBean

        toolbarMainTitleBar = binding.includedLayout
        toolbarMainTitleBar.menuButton.visibility = View.VISIBLE
        toolbarMainTitleBar.menuButton.text = "${planVO2.planName} - ${planVO2.countryName}"

        LogUtils.w(planVO2)
        LogUtils.w(planBean)

        val urlDict = planVO2.urlDict

        for (planDesc in planBean.planDescList) {
            // Sections with no items are skipped, so no empty card is added.
            if (planDesc.items.size > 0) {
                // attachToRoot is false, so the view gets contentLayout's layout params here but
                // is only added at the end of the loop body.
                val view = LayoutInflater.from(this).inflate(
                    R.layout.item_plan_desc,
                    binding.contentLayout,
                    false
                )

                val titleView: TextView = view.findViewById(R.id.tv_title)
                val contentView: TextView = view.findViewById(R.id.tv_content)
                titleView.text = planDesc.title

                // sbUrl and sbIndex are parallel lists: the i-th link key starts at the i-th
                // offset in the joined text.
                val stringBuffer = StringBuffer()
                val sbUrl = ArrayList<String>()
                val sbIndex = ArrayList<Int>()
                for (i in 0 until planDesc.items.size) {
                    if (i != 0) {
                        // Newlines go between items only, never after the last one.
                        stringBuffer.append("\n")
                    }
                    // Item format: "text###key###suffix"; a key present in urlDict becomes a link
                    val s = planDesc.items[i].split("###")
                    stringBuffer.append(s[0])
                    if (s.size > 1) {
                        // The match yields the key itself, not the URL; the URL is looked up
                        // later, when the link is tapped.
                        val url = urlDict.keys.firstOrNull { it == s[1] }
                        // When the key is not in urlDict, s[1] and any s[2] are dropped and only
                        // s[0] is shown.
                        if (url != null) {
                            stringBuffer.append(" ")
                            // The offset is taken after the space, so the span covers only the
                            // key. For example, "Call us###hotline###now" with "hotline" in
                            // urlDict gives "Call us hotline now", with the offset at 8 and the
                            // span covering 8 to 15.
                            sbIndex.add(stringBuffer.length)
                            stringBuffer.append(s[1])
                            if (s.size > 2) {
                                stringBuffer.append(" ").append(s[2])
                            }
                            sbUrl.add(url)
                        }
                    }
                }

                // With no links, the plain text is set and no movement method is installed.
                if (sbUrl.isEmpty()) {
                    contentView.text = stringBuffer
                } else {
                    val content = stringBuffer.toString()
                    val mSpannableString = SpannableString(content)
                    for ((i, url) in sbUrl.withIndex()) {
                        // This is the position where the key was appended above.
                        val index = sbIndex[i]

                        mSpannableString.setSpan(
                            UnderlineSpan(), index, index + url.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )

                        mSpannableString.setSpan(
                            object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    // url came from urlDict.keys, so this lookup finds it as long
                                    // as the map is unchanged.
                                    val real = urlDict[url]!!
                                    WebViewActivity.startWithLoading(
                                        this@PlanDetailActivity,
                                        real,
                                        "",
                                        ResourceUtils.getStringById(R.string.web_title),
                                        true
                                    )
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    // super applies the usual link underline and colour, and the
                                    // next line then replaces the colour with the accent colour.
                                    super.updateDrawState(ds)
                                    ds.color = ResourceUtils.getColorById(R.color.accent)
                                }
                            }, index, index + url.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                    contentView.text = mSpannableString
                    // Without a movement method, the ClickableSpans would never receive taps.
                    contentView.movementMethod = CustomLinkMovementMethod.getInstance()
                }

                binding.contentLayout.addView(view)
            }
        }
    }

    override fun requiresBundle(): Boolean = true

    override fun createBinding(layoutInflater: LayoutInflater): IncludeHeaderBinding {
        return IncludeHeaderBinding.inflate(layoutInflater)
    }

    companion object {
        fun start(activity: Activity, planBean: PlanBean, planVO2: PlanVO2) {
            val intent = Intent(activity, PlanDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("PlanBean", planBean)
            bundle.putSerializable("PlanVO2", planVO2)
            intent.putExtras(bundle)
            // 254 is the same request code that RechargeActivity checks in onActivityResult to
            // re-query the balance.
            activity.startActivityForResult(intent, 254)
        }
    }
}
