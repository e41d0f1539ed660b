/*
 * Lists cloud contacts so the user can pick one to open in EditContactActivity together with the
 * passed AccountInfo. start opens the screen for a result with request code 255 and puts the
 * AccountInfo in the bundle; initViews reads it back and wires ContactAdapter to the list. The
 * presenter fills the list through showCloudContacts. The search box, the alphabet index bar and
 * the sticky section headers all read the same adapter. When EditContactActivity returns RESULT_OK
 * under request code 251 or 252, this screen also returns RESULT_OK and closes.
 */
package com.allanex.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import app.binding.ListFragmentBinding
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseMvpActivity
import com.allanex.been.AccountInfo
import com.allanex.greendao.entry.CloudContact
import com.allanex.mvpframework.presenter.CloudContactPresenter2
import com.allanex.ui.adapter.ContactAdapter
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import com.allanex.widget.BarIndexView
import com.allanex.widget.SimpleTextWatcher
import com.allanex.widget.StickyHeaderDecoration
import com.allanex.widget.ValueCallback2
import com.allanex.widget.WrapContentLinearLayoutManager
import mvpview.AddToExistCloudView

class AddToExistCloudActivity : BaseMvpActivity<CloudContactPresenter2, ListFragmentBinding>(),AddToExistCloudView {

    companion object {

        /**
         * The result comes back to the fragment's onActivityResult with request code 255.
         */
        fun start(fragment: Fragment, accountInfo: AccountInfo) {
            val intent = Intent(fragment.activity, AddToExistCloudActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("accountInfo", accountInfo)
            intent.putExtras(bundle)
            fragment.startActivityForResult(intent, 255);
        }
    }

    /**
     * This is set in initViews. The click handler, index bar and header decoration all read it, so
     * they must not run before initViews.
     */
    private lateinit var mSelectCloudAdapter: ContactAdapter
    private  lateinit var accountInfo: AccountInfo
    /**
     * The same manager drives the list and the index-bar jumps, so scrollToPositionWithOffset
     * moves the visible list.
     */
    private  val layoutManager = WrapContentLinearLayoutManager(this)
    private val clickHandler = CloudContactClickHandler()

    // 定义内部类处理点击事件
    private inner class CloudContactClickHandler : ValueCallback2<CloudContact> {
        override fun onValue(it: CloudContact) {
            LogUtils.i("onClick $it")
            LogUtils.i("onClick $accountInfo")
            EditContactActivity.LAUNCHER.startFromActivity(this@AddToExistCloudActivity, it, accountInfo,ResourceUtils.getStringById(R.string.z8))

        }
    }

    override fun initViews() {
        super.initViews()

        val args = this.requireBundle()
        // The non-null cast throws if start did not supply "accountInfo".
        accountInfo = args.getSerializable("accountInfo") as AccountInfo
        LogUtils.i("accountInfo $accountInfo")

        mSelectCloudAdapter = ContactAdapter(this)
        mSelectCloudAdapter.setOnItemClickListener(clickHandler)

        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = mSelectCloudAdapter
    }

    override fun createPresenter(): CloudContactPresenter2 {
        val presenter = CloudContactPresenter2(this)
        presenter.attachView(this)
        return presenter
    }

    override fun createBinding(layoutInflater: LayoutInflater): ListFragmentBinding {
        return ListFragmentBinding.inflate(layoutInflater)
    }

    override fun setupClickListeners() {
        super.setupClickListeners()

        binding.searchInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var keyword = s?.toString()
                // Null or empty text is turned into "", so the forced non-null keyword below
                // cannot fail. "" is the same keyword onReturnToForeground sends.
                if (FormatUtils.isEmptyText(keyword)) {
                    keyword = ""
                }
                presenter?.searchCloudContacts(keyword!!)
            }
        })

        binding.indexBar.setOnLetterChangeListener(object : BarIndexView.LetterChangeListener{
            override fun onLetterChanged(letter: String) {
                // -1 means the adapter has no section for that letter. Any other position is
                // scrolled to the top with zero offset.
                val position = mSelectCloudAdapter.getPositionForLetter(letter)
                if (position != -1) {
                    layoutManager.scrollToPositionWithOffset(position, 0)
                }
            }
        })

        // For each position the decoration asks the adapter for the header text and the sticky
        // title. It decides whether to offset the sticky header using isSectionEnd.
        binding.recyclerView.addItemDecoration(
            StickyHeaderDecoration(object : StickyHeaderDecoration.HeaderProvider {
                override fun getHeaderText(position: Int): String? {
                    return mSelectCloudAdapter.getSectionHeader(position)
                }

                override fun getStickyHeaderText(position: Int): String {
                    return mSelectCloudAdapter.getSectionTitle(position)
                }

                override fun shouldOffsetTop(position: Int): Boolean {
                    return mSelectCloudAdapter.isSectionEnd(position)
                }
            })
        )
    }

    /**
     * Reloads with an empty keyword when the screen returns, even if the search box still holds
     * text.
     */
    override fun onReturnToForeground() {
        presenter?.searchCloudContacts("")
    }

    /**
     * 指示此 Activity 需要 Bundle 参数才能启动
     */
    override fun requiresBundle(): Boolean = true

    /**
     * Replaces the adapter's data with the presenter's latest result.
     */
    override fun showCloudContacts(it: List<CloudContact>) {
        LogUtils.i("it $it")
        mSelectCloudAdapter.setData(it);
    }

    /**
     * Only RESULT_OK under request code 251 or 252 closes this screen and passes RESULT_OK to the
     * caller of start. Any other result leaves the list open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) return
        if (requestCode == 251 || requestCode == 252) {
            setResult(RESULT_OK);
            finish()
        }
    }
}
