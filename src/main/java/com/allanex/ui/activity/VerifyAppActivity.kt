/*
 * Shows a list of phone numbers and apps and sends the chosen app and code to the presenter to
 * fetch verification numbers. Each return to the foreground reloads the app list, the code number
 * list and the account's apps. The results come back through the view callbacks and fill the
 * adapters. When the adapter reports a new selection, a delayed request fetches the numbers, which
 * are stored in numbers and pushed into the adapter. The tip picker maps a chosen phone back to
 * its index in that same list. The confirm button carries a sentence with a link and forwards taps
 * to the adapter.
 */
package com.allanex.ui.activity

import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.Choreographer
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseMvpActivity
import com.allanex.been.App
import com.allanex.been.AppListVO
import com.allanex.been.Number
import com.allanex.been.VerificationSMSCodeVO
import com.allanex.been.MelteRexListVO
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.presenter.AppListPresenter
import com.allanex.ui.adapter.PhoneNumberAdapter
import com.allanex.utils.ResourceUtils
import com.allanex.widget.FlowLayoutManager
import com.allanex.widget.RegisterPromptDialog
import com.allanex.widget.ValueCallback2
import com.allanex.widget.WrapContentLinearLayoutManager
import com.allanex.widget.customDialogBuilder.PhoneNumberDialogBuilder

import adapter.BaseRecyclerAdapter
import adapter.BaseViewHolder

import app.binding.ListScreenBinding
import app.binding.ToolbarHeaderBinding
import app.contacts.LocaleUtils

import mvpview.VerifyAppView

class VerifyAppActivity : BaseMvpActivity<AppListPresenter, ListScreenBinding>(), VerifyAppView {
    private lateinit var toolbarTitleBar: ToolbarHeaderBinding
    private var adapter: PhoneNumberAdapter? = null
    /**
     * Holds the full list from the latest verification response; the adapter's selection
     * numberIndex is an index into this list, not into the filtered list shown by the picker.
     */
    private var numbers: List<Number> = ArrayList<Number>()
    /**
     * This list is passed by reference to the list2 adapter, so showAppList refills it in place
     * rather than replacing it.
     */
    private val apps: MutableList<App> = ArrayList<App>()
    /**
     * Stays empty until onSelectionChanged fires; onTipClick does nothing while it is empty.
     */
    var selectedApp: String = ""

    override fun onVerificationSmsLoaded(`object`: VerificationSMSCodeVO) {
        LogUtils.w(`object`)
        // The same list goes both to the field and to the adapter, so indices found in numbers
        // match the rows the adapter shows.
        numbers = `object`.numbers
        adapter!!.setNumbers(`object`.numbers)
    }

    override fun createPresenter(): AppListPresenter {
        val presenter = AppListPresenter(this)
        presenter.attachView(this)
        return presenter
    }

    override fun createBinding(inflater: LayoutInflater): ListScreenBinding {
        return ListScreenBinding.inflate(inflater)
    }


    protected override fun setupClickListeners() {
        super.setupClickListeners()

        // toolbarTitleBar is lateinit and is assigned in initViews, so this method relies on
        // initViews having run first, or the access throws.
        binding!!.titleView.setOnClickListener(View.OnClickListener { v: View? -> onManageNumbersClick() })
        toolbarTitleBar.subtitleView.setOnClickListener { v: View? -> onHistoryClick() }
    }

    private fun onManageNumbersClick() {
        // Managing numbers and viewing history both need a logged-in session; without one, the
        // register prompt is shown instead.
        if (PingMeApplication.Companion.getInstance().userSessionManager.isLoggedIn()) {
            ManagerVirtualNumberActivity.launch(this)
        } else {
            RegisterPromptDialog(this, ResourceUtils.getStringById(R.string.sa)).showDialog()
        }
    }

    private fun onHistoryClick() {
        if (PingMeApplication.Companion.getInstance().userSessionManager.isLoggedIn()) {
            CheckHistoryListNewActivity.launch(this, CheckHistoryListNewActivity.Type.Verification)
        } else {
            RegisterPromptDialog(this, ResourceUtils.getStringById(R.string.sa)).showDialog()
        }
    }

    protected override fun initViews() {
        super.initViews()


        getBackButton()?.setText("")


        // Must be assigned before setupClickListeners reads subtitleView.
        toolbarTitleBar = binding!!.headerBinding
        toolbarTitleBar.menuButton.visibility = View.VISIBLE
        toolbarTitleBar.menuButton.text = ResourceUtils.getStringById(R.string.V7)

        toolbarTitleBar.subtitleView.setDrawable(ResourceUtils.getDrawableById(R.mipmap.M1))
        toolbarTitleBar.subtitleView.setDrawableWidth(ResourceUtils.getDimenPixelSize(R.dimen.D))
        toolbarTitleBar.subtitleView.setDrawableHeight(ResourceUtils.getDimenPixelSize(R.dimen.D))


        adapter = PhoneNumberAdapter(this, object : PhoneNumberAdapter.AdapterListener {
            override fun onTipClick() {
                // Only numbers that LocaleUtils accepts as valid phones are offered in the picker;
                // if none pass, no dialog opens.
                if (!TextUtils.isEmpty(selectedApp)) {
                    val list: MutableList<Number> = ArrayList<Number>()
                    for (number in numbers) {
                        if (LocaleUtils.isValidPhone(number.getPhone())) {
                            list.add(number)
                        }
                    }
                    if (!list.isEmpty()) {
                        val selection = adapter!!.getSelection()

                        PhoneNumberDialogBuilder(
                            this@VerifyAppActivity, list,
                            object : ValueCallback2<Number> {
                                override fun onValue(`object`: Number) {
                                    // The picked phone is matched back into the unfiltered list.
                                    // For example, with numbers [A invalid, B, C], the picker
                                    // shows [B, C], and picking C sets numberIndex to 2.
                                    for (i in numbers.indices) {
                                        if (numbers[i].getPhone() == `object`.getPhone()) {
                                            selection!!.numberIndex = i
                                            adapter!!.notifyDataSetChanged()
                                        }
                                    }
                                }
                            }).build().show()
                    }
                }
            }

            override fun onTipToggled(isChecked: Boolean) {
                binding!!.confirmButton.setCheckedState(isChecked)
            }

            override fun onSelectionChanged(code: String, app: String) {
                selectedApp = app
                LogUtils.w("getNumber")
                // The presenter request waits at least 150 ms and then runs on a frame callback;
                // presenter is null-checked at that time.
                Choreographer.getInstance().postFrameCallbackDelayed({
                    LogUtils.i("getVerificationCodePhoneList")

                    presenter?.requestVerificationCodePhones(code, app)
                }, 150)
            }
        })
        binding!!.list1.setHasFixedSize(true)
        binding!!.list1.setLayoutManager(WrapContentLinearLayoutManager(this))
        binding!!.list1.setAdapter(adapter)


        // In a Chinese locale the link text follows X7 directly and ends with a full-width stop;
        // otherwise a space comes before it and a period after it.
        val isChinse = LocaleUtils.isChineseLocale()
        val linkText = ResourceUtils.getStringById(R.string.Y7)
        val builder = StringBuffer(ResourceUtils.getStringById(R.string.X7))
        if (isChinse) {
            builder.append(linkText)
            builder.append("。")
        } else {
            builder.append(" ")
            builder.append(linkText)
            builder.append(".")
        }
        val fullText = builder.toString()
        val spannableString = SpannableString(fullText)
        // The link starts at the first occurrence of the link text in the built sentence. With an
        // X7 of 10 characters in a non-Chinese locale, it starts at 11 and ends at 11 plus the
        // link length.
        val linkStart = builder.indexOf(ResourceUtils.getStringById(R.string.Y7))
        // The span opens the configured help URL in a web view and paints the link in colour r;
        // INCLUSIVE_EXCLUSIVE means text inserted at the span's start joins it, while text at its
        // end does not.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.start(
                    this@VerifyAppActivity,
                    PingMeApplication.Companion.getInstance().cacheDaoManager.getConfig().getSmsHelperUrl(),
                    "",
                    ResourceUtils.getStringById(R.string.sa)
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.setColor(ResourceUtils.getColorById(R.color.r))
            }
        }, linkStart, linkStart + linkText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        binding!!.confirmButton.setText(spannableString)
        // The button starts checked; onTipToggled later mirrors the adapter's tip state onto it.
        binding!!.confirmButton.setCheckedState(true)
        // Tapping the confirm button only forwards to the adapter's next-step handling.
        binding!!.confirmButton.setOnClickListener { v: View? -> onCheckAllClick() }
    }

    private fun onCheckAllClick() {
        adapter!!.onNextClick()
    }

    protected override fun onReturnToForeground() {
        super.onReturnToForeground()

        // All three loads run on every return to the foreground; their results arrive through
        // showAppList, showPhoneCount and updateAppList.
        presenter?.loadAppList()
        presenter?.loadCodeNumberList("")
        presenter?.loadAppListByAccount()
    }

    override fun showAppList(`object`: AppListVO) {
        LogUtils.w(`object`)

        // Refills the shared list in place so the adapter built below reads the new items.
        apps.clear()
        apps.addAll(`object`.appList)


        // The frame is hidden when the response has no apps.
        if (`object`.appList.size > 0) {
            binding!!.frame.setVisibility(View.VISIBLE)
        } else {
            binding!!.frame.setVisibility(View.GONE)
        }

        // The flow layout reports its measured height, which is written into list2's layout
        // params. The cast requires list2's parent to be a LinearLayout.
        binding!!.list2.setLayoutManager(FlowLayoutManager(object : FlowLayoutManager.OnHeightChangeListener {
            override fun onHeightChanged(height: Int) {
                val params = binding!!.list2.getLayoutParams() as LinearLayout.LayoutParams
                params.height = height
                binding!!.list2.setLayoutParams(params)
            }
        }))
        // A new adapter is built on each call, with every item using the same background drawable.
        val adapter: BaseRecyclerAdapter<*> = object : BaseRecyclerAdapter<App>(this, R.layout.x0, apps) {
            override fun convert(holder: BaseViewHolder, item: App, position: Int) {
                val name = holder.getConvertView().findViewById<TextView>(R.id.m7)
                name.text = item.name
                holder.getConvertView().findViewById<LinearLayout>(R.id.h7)
                    .background = ResourceUtils.getDrawableById(R.drawable.v)
            }
        }
        binding!!.list2.setAdapter(adapter)
        // A second refresh 100 ms later runs after the new layout manager and adapter are
        // attached.
        binding!!.list2.postDelayed({ notifyAdapterChanged() }, 100)
    }

    private fun notifyAdapterChanged() {
        val adapter = binding!!.list2.adapter
        adapter?.notifyDataSetChanged()
    }

    override fun showPhoneCount(`object`: MelteRexListVO) {
        // The status line shows a label followed by the number of virtual phones, e.g. "label: 3".
        binding!!.statusView.text = ResourceUtils.getStringById(R.string.f3) + ": " + `object`.virtualPhones.size
    }

    override fun updateAppList(apps: AppListVO) {
        adapter!!.setAppList(apps)
    }

    protected override fun onStart() {
        super.onStart()
        // Relies on the adapter set in initViews; this pushes the current selection again each
        // time the activity starts.
        adapter!!.notifySelectionChanged()
    }

    companion object {
        fun start(activity: BaseActivity) {
            val intent = Intent(activity, VerifyAppActivity::class.java)
            // Opens the screen with request code 0xFE, the same code VerifyAppHelperActivity.start
            // uses.
            activity.startActivityForResult(intent, 0xFE)
        }
    }
}
