/*
 * Shows the user's contacts in two switchable lists: phone contacts grouped under labels, and
 * cloud contacts, each with sticky section headers and a letter index bar. CloudContactPresenter3
 * does the loading and searching and calls back through showContactMap, showLocalContacts,
 * showCloudContacts and setNeedsRefresh. The visibility of binding.separator records which list is
 * active: VISIBLE means the local list, GONE means the cloud list. The text watcher, the tab
 * clicks and the guide all read that flag. EventBus events registered in initView reload either
 * list, and onDestroy unregisters them. The setters for callInfo, onlyFriend and the button flags
 * must be called before the presenter and views are created, because those steps read them only
 * once.
 */
package com.allanex.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.RectF
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.ContactListBinding
import app.binding.ToolbarHeaderBinding
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseMvpFragment
import com.allanex.greendao.entry.CloudContact
import com.allanex.greendao.entry.ContactVO
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.presenter.CloudContactPresenter3
import com.allanex.service.ContactSyncService
import com.allanex.ui.activity.AddContactActivity
import com.allanex.ui.activity.EditContactActivity
import com.allanex.ui.activity.UploadCloudActivity
import com.allanex.ui.activity.WebViewActivity
import com.allanex.ui.adapter.CloudContactAdapter
import com.allanex.ui.adapter.ContactListAdapter
import com.allanex.ui.adapter.KeyListAdapter
import com.allanex.utils.AppSystemUtils
import com.allanex.utils.ContactNameLocalizer
import com.allanex.utils.DefaultTextHolder
import com.allanex.utils.FormatUtils
import com.allanex.utils.PopupUtils
import com.allanex.utils.ProfileDialogHelper
import com.allanex.utils.ResourceUtils
import com.allanex.widget.AccountSelectListener
import com.allanex.widget.BarIndexView
import com.allanex.widget.DeletableItemListener
import com.allanex.widget.GuideView
import com.allanex.widget.RegisterPromptDialog
import com.allanex.widget.SimpleTextWatcher
import com.allanex.widget.StickyHeaderDecoration
import com.allanex.widget.WrapContentLinearLayoutManager
import com.allanex.widget.customDialogBuilder.CustomDialogBuilder
import events.CloudChangedEvent as CloudChangeEvent
import events.CloudStateEvent
import events.ContactChangeEvent
import events.HandShakingConfigEvent
import permission.PermissionHelper
import holder.AccountPresenter
import mvpview.ContactListView
import textutils.TextUtils2
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("DefaultLocale")
class ContactFragment: BaseMvpFragment<CloudContactPresenter3, ContactListBinding>(), ContactListView {

    /**
     * Handed to both adapters only inside setupRecyclerViews, so a value set after the views exist
     * never reaches them.
     */
    private var callInfo: AccountSelectListener? = null
    private lateinit var localAdapter: ContactListAdapter
    private lateinit var cloudAdapter: CloudContactAdapter

    private lateinit var guideView: GuideView
    private lateinit var titleBar: ToolbarHeaderBinding

    private lateinit var localLayoutManager: WrapContentLinearLayoutManager
    private lateinit var cloudLayoutManager: WrapContentLinearLayoutManager
    private var popupWindow: PopupWindow? = null

    /**
     * Copied into the presenter once in createPresenter, so setOnlyFriend must be called before
     * the presenter is created.
     */
    private var onlyFriend: Boolean = false
    private var showBackButton: Boolean = false
    private var showImportButton: Boolean = false

    /**
     * String resource ids for the consent tips, assigned in initView. Until then they hold 0.
     */
    private var cloudNoticeMsg: Int = 0
    private var noticeMsg: Int = 0

    /**
     * Keys are stored group labels, including "all_contact_list" for the full list. It is replaced
     * as a whole each time showContactMap runs, and it is empty before the first load.
     */
    private var contactMap: LinkedHashMap<String, List<ContactVO>> =
        LinkedHashMap<String, List<ContactVO>>()
    /**
     * Read once when the fragment is constructed and put into the clickable HTML tip in
     * setupHeaderViews.
     */
    private val currentAccount = DefaultTextHolder.getDefaultMessage()
    /**
     * Gates cloud reloads. A reload clears it, and only the presenter sets it again through
     * setNeedsRefresh, so repeated triggers cause at most one load until then.
     */
    private var needsRefresh = true

    override fun createPresenter(): CloudContactPresenter3 {
        // onlyFriend is fixed on the presenter here, and later changes to the field do not reach
        // it.
        val presenter = CloudContactPresenter3(baseActivity)
        presenter.onlyFriend = onlyFriend
        presenter.attachView(this)
        return presenter
    }

    override fun onInit() {
        super.onInit()
        val isEnablePhoneContacts = PingMeApplication.getInstance().cacheDaoManager.handShakingConfig
            .enablePhoneContacts

        // Reads the same config value as the next condition, but only to log it together with the
        // upload-consent flag.
        LogUtils.i(isEnablePhoneContacts, UserSettingsPrefs.userAgreeUploadContact)
        // Phone contacts load at start-up only when the handshake config enables them and the user
        // has already agreed to upload. Otherwise the list stays empty until a later event or tab
        // click loads it.
        if (PingMeApplication.getInstance().cacheDaoManager.handShakingConfig.enablePhoneContacts
            && UserSettingsPrefs.userAgreeUploadContact
        ) {
            presenter?.allContacts()
        }
    }

    private fun addContactActivity() {
        AddContactActivity.start(this)
    }

    private fun updateContactsVisibility() {
        val isEnableContacts = PingMeApplication.getInstance().cacheDaoManager.handShakingConfig.enableContacts
        LogUtils.i("enableContacts $isEnableContacts")
        // INVISIBLE keeps the side menu's space in the layout, so the header does not shift when
        // the config turns cloud contacts off.
        if (isEnableContacts) {
            binding.sideMenu.visibility = View.VISIBLE
        } else {
            binding.sideMenu.visibility = View.INVISIBLE
        }
    }

    private fun setupHeaderViews() {

        // The filter row is a prompt to import contacts, so it stays visible only until upload
        // consent is recorded.
        if (UserSettingsPrefs.userAgreeUploadContact) {
            binding.filterRow.visibility = View.GONE
        } else {
            binding.filterRow.visibility = View.VISIBLE
        }
        binding.sectionTitle.setOnClickListener {
            if (ContextCompat.checkSelfPermission(
                    baseActivity,
                    android.Manifest.permission.READ_CONTACTS
                ) != PackageManager.PERMISSION_GRANTED
            ) {

                // Without READ_CONTACTS, a rationale with a clickable tip is shown, and the sync
                // service starts from its callback. The consent flag is set only on the granted
                // branch below.
                PermissionHelper.showContactsRationale(
                    baseActivity,
                    ProfileDialogHelper.buildClickableTip(baseActivity,R.string.A8)
                ) {
                    startContactSyncService()
                }
            } else {
                startContactSyncService()
                UserSettingsPrefs.setUserAgreeUploadContact(true)
            }


        }

        // Builds HTML with the account name and a second string in a blue underline. Html.fromHtml
        // turns it into spans, and the result is shared by the caption and the hint text, which
        // both open the same page.
        val htmlTips = (ResourceUtils.getStringById(R.string.E8) + " <font color=#02A2FF><u>"
                + currentAccount + " " + ResourceUtils.getStringById(R.string.Qa) + "</u></font>"
                )
        val spannedText: Spanned = Html.fromHtml(htmlTips)
        binding.captionText.text = spannedText
        binding.captionText.setOnClickListener { openHelpPage() }

        binding.hintText.text = spannedText
        binding.hintText.setOnClickListener { openHelpPage() }
    }

    private fun openHelpPage() {
        WebViewActivity.startWithLoading(
            baseActivity, FormatUtils.getTermsUrl(),
            ResourceUtils.getStringById(R.string.X4),
            ResourceUtils.getStringById(R.string.B0), true)
    }

    /**
     * The gate is the stored userAgreeAddCloudContact flag. When it is set, method runs at once.
     * Otherwise a dialog shows the clickable tip for content, and its positive button stores the
     * flag before running method, so later calls skip the dialog.
     */
    private fun checkLoginThen(method: () -> Unit, content: Int) {
        if (UserSettingsPrefs.userAgreeAddCloudContact) {
            method.invoke()
        } else {
            CustomDialogBuilder(baseActivity).setIcon(AppSystemUtils.getAvatarResId())
                .setIconSize(
                    ResourceUtils.getDimenPixelSize(R.dimen.v),
                    ResourceUtils.getDimenPixelSize(R.dimen.v)
                )
                .setContentText(ProfileDialogHelper.buildClickableTip(baseActivity, content))
                .setPositiveButton(R.string.D8) { dialog, which ->
                    UserSettingsPrefs.setUserAgreeAddCloudContact(true)
                    method.invoke()
                    dialog.dismiss()
                }.setNegativeButton(null)
                .create()
                .show()
        }
    }

    /**
     * Without upload consent, only the rationale is shown, and it is given method to run. With
     * consent, the code chooses between sending the user to system settings and making a normal
     * runtime request, which runs method only when every requested permission is granted.
     */
    private fun checkContactPermissionThen(method: () -> Unit, tipsResId: Int) {
        if (UserSettingsPrefs.userAgreeUploadContact) {
            val packageManager: PackageManager = baseActivity.packageManager
            val permissionInfo = packageManager.getPermissionInfo(Manifest.permission.READ_CONTACTS, 0)
            val permissionName: String = permissionInfo.loadLabel(packageManager).toString()

            // These three logs print the same conditions that the following if combines.
            LogUtils.i((ContextCompat.checkSelfPermission(baseActivity,
                Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED))

            LogUtils.i(!ActivityCompat.shouldShowRequestPermissionRationale(baseActivity, Manifest.permission.READ_CONTACTS))

            LogUtils.i(UserSettingsPrefs.hasPermission( Manifest.permission.READ_CONTACTS))

            // The settings dialog is chosen only when all three hold: the permission is not
            // granted, the system will not show a rationale, and UserSettingsPrefs.hasPermission
            // returns true. Any other combination falls through to a fresh request.
            if (!(ContextCompat.checkSelfPermission(baseActivity,
                Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) && !ActivityCompat.shouldShowRequestPermissionRationale(
                    baseActivity,
                    Manifest.permission.READ_CONTACTS
                ) && UserSettingsPrefs.hasPermission(Manifest.permission.READ_CONTACTS)
            ) {
                // Permission was permanently denied: point the user to the system settings
                val formatted = String.format(
                    ResourceUtils.getStringById(R.string.G3),
                    AppSystemUtils.getDefaultTitle(),
                    permissionName
                )
                var formattedTitle = String.format(
                    ResourceUtils.getStringById(R.string.H3),
                    AppSystemUtils.getDefaultTitle(),
                    permissionName
                )

                // The positive button closes the dialog before opening the app's permission
                // settings. The negative button only closes it.
                CustomDialogBuilder(baseActivity)
                    .setTitle(formatted)
                    .setMessage(formattedTitle)
                    .setIcon(AppSystemUtils.getIconResId())
                    .setTitleSize(R.dimen.f)
                    .setIconSize(
                        ResourceUtils.getDimenPixelSize(R.dimen.v),
                        ResourceUtils.getDimenPixelSize(R.dimen.v)
                    )
                    .setPositiveButton(R.string.R1) { dialog, which ->
                        dialog.dismiss()
                        AppSystemUtils.openPermissionSettings(baseActivity)
                    }
                    .setNegativeButton { dialog, which -> dialog.dismiss() }
                    .create()
                    .show()
            } else {
                PermissionHelper.with(baseActivity)
                    .permissions(Manifest.permission.READ_CONTACTS)
                    .request { allGranted, grantedList, deniedList ->
                        if (allGranted) {
                            method.invoke()
                        }
                    }
            }
        } else {
            PermissionHelper.showContactsRationale(
                baseActivity,
                ProfileDialogHelper.buildClickableTip(baseActivity, tipsResId), method
            )
        }
    }


    /**
     * Starts the sync service first, so it is already running when the upload screen opens.
     */
    private fun uploadCloudActivity() {
        startContactSyncService()
        UploadCloudActivity.start(this)
    }

    /**
     * Hides the import prompt row and any loading indicator, because starting the sync counts as
     * the user having acted on the prompt.
     */
    private fun startContactSyncService() {
        binding.filterRow.visibility = View.GONE
        hideLoading()
        baseActivity.startService(Intent(baseActivity, ContactSyncService::class.java))
    }

    private fun setupRecyclerViews() {
        // The local list is bound to secondList and the cloud list to itemList. The decorations
        // and index bars in bindEvents rely on this pairing.
        localAdapter = ContactListAdapter(baseActivity, false)
        localAdapter.setCallView(callInfo)
        localLayoutManager = WrapContentLinearLayoutManager(baseActivity)
        binding.secondList.layoutManager = localLayoutManager
        binding.secondList.setHasFixedSize(true)
        binding.secondList.adapter = localAdapter
        localAdapter.setItemClickListener(object :ContactListAdapter.OnItemPositionListener{
            override fun onItemClick(position: Int) {
                // When the tapped row is the last fully or partly visible one, the list scrolls
                // one row further so the row below it comes into view.
                var firstVisible = localLayoutManager.findLastVisibleItemPosition()
                if (position == firstVisible) {
                    localLayoutManager.smoothScrollToPosition(binding.secondList, null, firstVisible + 1)
                }
            }
        })

        cloudAdapter =CloudContactAdapter(baseActivity, false)
        cloudAdapter.setCallSelector(callInfo)
        // cloudItemListener is a property initializer, so it already exists when this runs during
        // initView.
        cloudAdapter.setDeleteEditListener(cloudItemListener)
        cloudLayoutManager = WrapContentLinearLayoutManager(baseActivity)

        binding.itemList.layoutManager = cloudLayoutManager
        binding.itemList.setHasFixedSize(true)
        binding.itemList.adapter = cloudAdapter
    }

    /**
     * Shows a one-time tip pointing at the first local contact row, with a highlight rectangle
     * that spans from the bottom of counterText down to the top of that row.
     */
    private fun showGuide() {

        val textView: View = PopupUtils.createTipView(
            baseActivity,
            ResourceUtils.getStringById(R.string.c9),
            Gravity.TOP or Gravity.CENTER_HORIZONTAL
        )
        // Returns without showing anything when the list has no laid-out child yet. In that case
        // the guide flag stays set, so the tip can be tried on a later load.
        val itemView: View = binding.secondList.getChildAt(0) ?: return

        val currentAccountLocation = intArrayOf(-1, -1)
        binding.counterText.getLocationInWindow(currentAccountLocation) // 获取在当前窗口内的绝对坐标
        LogUtils.w(currentAccountLocation)

        val itemSearchLocation = intArrayOf(-1, -1)
        itemView.getLocationInWindow(itemSearchLocation)
        LogUtils.w(itemSearchLocation)

        val rectF = RectF()
        rectF.left = 0f
        rectF.right = itemView.getWidth().toFloat()
        // Window coordinates keep both edges in the same space. For example, if counterText sits
        // at y 200 with height 48 and the row starts at y 300, the rectangle spans y 248 to 300.
        rectF.top = currentAccountLocation[1].toFloat() + binding.counterText.getHeight()
        rectF.bottom = itemSearchLocation[1].toFloat()
        LogUtils.w(rectF)

        // The click listener refers to guideView, which is assigned by this same statement, so it
        // is only read after build has finished.
        guideView = PopupUtils.createGuideBuilder(context, itemView, textView)
            .direction(GuideView.Direction.BOTTOM)
            .oval(rectF)
            .onClickListener { guideView.dismiss() }
            .build()
        guideView.show()
        // Clearing the preference stops showContactMap from scheduling the guide again.
        UserSettingsPrefs.setContactGuide(false)
    }

    private fun bindClickListeners() {
        binding.toolPanel.setOnClickListener {
            checkLoginThen({ addContactActivity() }, noticeMsg)
            // Each action also hides sectionBar through errorText's click handler.
            binding.errorText.performClick()
        }

        binding.progressPanel.setOnClickListener {
            checkContactPermissionThen({ uploadCloudActivity() }, cloudNoticeMsg)
            binding.errorText.performClick()
        }

        binding.statusText.setOnClickListener {
            // Setting a null listener still leaves the bar clickable with no handler, so taps on
            // it are consumed rather than reaching the views behind it.
            binding.sectionBar.setVisibility(View.VISIBLE)
            binding.sectionBar.setOnClickListener(null)

            // Alpha 77 out of 255 makes the background about 30 percent opaque.
            binding.sectionBar.getBackground().setAlpha(77)
        }

        binding.errorText.setOnClickListener {
            binding.sectionBar.visibility = View.GONE
        }

        binding.topBar.setOnClickListener {
            // This gate uses isSessionValid from the base class, while emptyContainer below checks
            // the user session manager's registration. Both show the same register prompt on
            // failure.
            if (isSessionValid) {
                checkLoginThen({ addContactActivity() }, noticeMsg)
            } else {
                RegisterPromptDialog(baseActivity,
                    ResourceUtils.getStringById(R.string.n3)).showDialog()
            }
        }
        binding.emptyContainer.setOnClickListener {
            if (PingMeApplication.getInstance().userSessionManager.isRegistered()) {
                checkContactPermissionThen({ uploadCloudActivity() }, cloudNoticeMsg)
            } else {
                RegisterPromptDialog(baseActivity,
                    ResourceUtils.getStringById(R.string.n3)).showDialog()
            }
        }
    }

    private fun filterLocalContacts(){
        // counterText shows the localized group name, so it is converted back to the stored key
        // before the lookup. A missing group gives an empty list, which the search then runs over.
        val localLabel = binding.counterText.text.toString()
        val storedLabel = ContactNameLocalizer.toStoredName(localLabel)
        val localGroup = contactMap[storedLabel] ?: ArrayList()
        presenter?.search(binding.inputField.text.toString()
            .trim(), localGroup)
    }

    /**
     * Used by the result and event paths. The search text is lowercased and trimmed, but a load
     * happens only while needsRefresh is set.
     */
    private fun refreshCloudContacts(){
        LogUtils.i("resetCloudContact")
        hideLoading()

        val input = binding.inputField.text.toString()
        val searchText = input.lowercase(Locale.getDefault()).trim()

        val selectedList = PingMeApplication.getInstance().cloudContactDaoManager.account

        if (needsRefresh) {
            needsRefresh = false
            presenter?.loadCloudContacts(selectedList, searchText)
        }
    }

    override fun initView() {
        super.initView()
        // Registration here pairs with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        titleBar = binding.toolbarMainTitleBar
        binding.inputField.background = ResourceUtils.getDrawableById(R.drawable.r)

        updateContactsVisibility()

        titleBar.menuButton.text = ResourceUtils.getStringById(R.string.B0)
        titleBar.menuButton.visibility = View.VISIBLE
        titleBar.subtitleView.visibility = View.INVISIBLE

        titleBar.titleView.setDrawable(ResourceUtils.getDrawableById(R.mipmap.x))
        // These two ids pick the tip shown by the permission gate and the cloud-consent gate.
        cloudNoticeMsg = R.string.Y8
        noticeMsg = R.string.y8
        titleBar.titleView.text = ResourceUtils.getStringById(R.string.sa)
        // Acts as a back button. It is only shown when showBackButton was set before this point.
        titleBar.titleView.setOnClickListener { baseActivity.onBackPressed() }

        if (showBackButton) {
            titleBar.titleView.visibility = View.VISIBLE
        } else {
            titleBar.titleView.visibility = View.GONE
        }

        if (showImportButton) {
            binding.statusText.visibility = View.VISIBLE
            binding.contentPanel.visibility = View.VISIBLE
        } else {
            binding.statusText.visibility =  View.GONE
            binding.contentPanel.visibility =  View.GONE
        }

        // Puts the fragment in local-list mode: separator visible, divider and the cloud header
        // hidden. The sideMenu and badgePanel handlers test these same views.
        binding.separator.visibility =  View.VISIBLE
        binding.divider.visibility =  View.GONE
        binding.rightPanel.visibility =  View.VISIBLE
        binding.listHeader.visibility =  View.GONE

        // The header and the lists are set up after the mode flags, because setupRecyclerViews
        // reads callInfo and setupHeaderViews uses currentAccount.
        setupHeaderViews()
        setupRecyclerViews()

    }

    override fun createBinding(layoutInflater: LayoutInflater): ContactListBinding {
        return ContactListBinding.inflate(layoutInflater)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.i("requestCode $requestCode resultCode $resultCode")
        // A result other than OK changes nothing. Any of the three request codes leads to the same
        // gated cloud refresh, and other codes are ignored.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {

            250 -> refreshCloudContacts()
            251 -> refreshCloudContacts()
            252 -> refreshCloudContacts()
            else -> {}
        }
    }

    fun setCallInfo(callInfo: AccountSelectListener?) {
        this.callInfo = callInfo
    }

    fun setOnlyFriend(onlyFriend:Boolean) {
        this.onlyFriend = onlyFriend
    }
    fun setShowBackButton(isShowBackButton:Boolean) {
        this.showBackButton = isShowBackButton
    }

    fun setShowImportButton(isShowImportButton:Boolean){
        this.showImportButton = isShowImportButton
    }

    /**
     * When the cloud adapter is empty, this searches directly with no refresh gate. Otherwise it
     * reloads the selected account's list only if needsRefresh is set. An invalid session shows
     * the register prompt instead.
     */
    fun searchCloudContacts(sessionValid:Boolean){
        if (sessionValid) {
            val searchText = binding.inputField.text.toString().lowercase(Locale.getDefault()).trim()
            if (cloudAdapter.contacts.size == 0) {
                presenter?.searchContacts(searchText)
            } else {
                val selectedList =
                    PingMeApplication.getInstance().cloudContactDaoManager.account
                if (needsRefresh) {
                    needsRefresh = false
                    presenter?.loadCloudContacts(selectedList, searchText)
                }
            }
        } else {
            RegisterPromptDialog(baseActivity, ResourceUtils.getStringById(R.string.n3)).showDialog()
        }
    }

    override fun onDestroy() {
        // Releases the cloud contact DAO manager before unregistering, so any event that arrives
        // in between would see it already released.
        PingMeApplication.getInstance().cloudContactDaoManager.release()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * Passes the raw field text, neither trimmed nor lowercased, unlike the cloud paths that
     * lowercase and trim the text.
     */
    override fun onSearchInput() {
        val cloud = binding.inputField.text.toString()
        presenter?.searchLocalContacts(cloud)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyEvent(event: ContactChangeEvent) {
        LogUtils.i("ContactChangeEvent")
        // Clearing the field triggers the text watcher before the full reload.
        binding.inputField.text.clear()
        presenter?.allContacts()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyEvent(cloudChangeEvent: CloudChangeEvent) {
        LogUtils.i("CloudChangeEvent")
        // This goes through the needsRefresh gate, so the event reloads only when the presenter
        // has asked for a refresh.
        refreshCloudContacts()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyEvent(cloudStateEvent: CloudStateEvent) {

        LogUtils.w(cloudStateEvent.isEnabled)
        // Enabled restores the local-list layout. Disabled clears the cached contacts, reloads the
        // local list, empties the cloud adapter in place and shows the empty-state row.
        if (cloudStateEvent.isEnabled) {
            binding.separator.visibility = View.VISIBLE
            binding.divider.visibility = View.GONE
            binding.rightPanel.visibility = View.VISIBLE
            binding.listHeader.visibility = View.GONE

            binding.counterText.visibility = View.VISIBLE
        } else {
            PingMeApplication.getInstance().cacheDaoManager.clear()
            presenter?.allContacts()

            (cloudAdapter.contacts as MutableList).clear()
            cloudAdapter.notifyDataSetChanged()

            binding.actionRow.visibility = View.VISIBLE
            binding.sortPanel.visibility = View.GONE

            binding.statusText.visibility = View.GONE

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyEvent(handShakingConfigEvent: HandShakingConfigEvent) {
        LogUtils.i("hide or show cloud button when update HandShakingConfig")
        updateContactsVisibility()
    }

    override fun bindEvents() {
        binding.inputField.addTextChangedListener(object : SimpleTextWatcher() {
            // Routes by the active list. In local mode an empty term shows the current group
            // unfiltered and any other term searches inside it. In cloud mode the term goes to
            // searchLocalContacts.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val searchTerm = s?.toString() ?: ""

                if (binding.separator.visibility == View.VISIBLE) {
                    val localLabel = binding.counterText.text.toString()
                    val storedLabel = ContactNameLocalizer.toStoredName(localLabel)
                    val localGroup = contactMap[storedLabel] ?: ArrayList()
                    if (TextUtils.isEmpty(searchTerm)) {
                        showLocalContacts(localGroup)
                    } else {
                        presenter?.search(searchTerm, localGroup)
                    }
                } else {
                    presenter?.searchLocalContacts(searchTerm)
                }
            }
        })

        binding.sideMenu.setOnClickListener {
            // Switches to cloud mode only when it is not already active. Clearing the field first
            // makes the cloud search start from an empty term.
            if (binding.divider.visibility == View.GONE) {
                binding.inputField.text.clear()

                binding.divider.visibility = View.VISIBLE
                binding.separator.visibility = View.GONE
                binding.rightPanel.visibility = View.GONE
                binding.listHeader.visibility = View.VISIBLE

                binding.counterText.visibility = View.GONE

                searchCloudContacts(PingMeApplication.getInstance().userSessionManager.isRegistered())

            }

        }


        binding.badgePanel.setOnClickListener {
            // Switches back to local mode. Cached contacts are filtered directly. With no cache, a
            // user who has a phone number on record gets an address-book check, and anyone else
            // gets the filter over whatever contactMap holds.
            if (binding.separator.visibility == View.GONE) {
                binding.inputField.text.clear()

                binding.separator.visibility = View.VISIBLE
                binding.divider.visibility = View.GONE
                binding.rightPanel.visibility = View.VISIBLE
                binding.listHeader.visibility = View.GONE

                binding.counterText.visibility = View.VISIBLE
                //如果缓存中有数据，就加载缓存中的数据
                if (PingMeApplication.getInstance().cacheDaoManager.cachedContacts.size > 0) {
                    filterLocalContacts()
                } else {
                    if (TextUtils2.hasText(PingMeApplication.getInstance().userSessionManager.userInfo.getPHONE())) {
                        presenter?.checkAddressBook()
                    } else {
                        filterLocalContacts()
                    }

                }
            }
        }

        bindClickListeners()

        binding.counterText.setOnClickListener {
            // With no groups loaded yet, the picker is not opened.
            if(contactMap.isEmpty()) return@setOnClickListener

            // Blank keys are left out, and the remaining keys keep the map's insertion order.
            val accountList = contactMap.keys
                .filter { key -> !TextUtils.isEmpty(key) }
                .toCollection(ArrayList())
            val contentView = LayoutInflater.from(baseActivity).inflate(R.layout.K1, null)

            val cityRecycler: RecyclerView = contentView.findViewById(R.id.L5)
            cityRecycler.layoutManager = WrapContentLinearLayoutManager(baseActivity)

            val cityAdapter=KeyListAdapter(baseActivity,accountList,object :AccountPresenter.OnAccountClickListener{
                override fun onAccountClick(account: String) {
                    LogUtils.i("account $account")

                    // The picked key is stored in counterText in localized form, and
                    // filterLocalContacts later converts it back with toStoredName.
                    binding.counterText.text = ContactNameLocalizer.toLocalizedName(account)

                    val searchText = binding.inputField.text.toString().lowercase(Locale.getDefault()).trim()
                    presenter?.selectContacts(contactMap, account, searchText)
                    popupWindow?.dismiss()
                }
            },binding.counterText.text.toString())

            cityRecycler.adapter = cityAdapter

            // The popup is focusable and closes on an outside touch. It drops down below
            // footerBar, and a new one replaces the reference on every click.
            popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true)
            popupWindow!!.isOutsideTouchable = true
            popupWindow!!.isFocusable = true
            popupWindow!!.showAsDropDown(binding.footerBar)
        }

        binding.secondList.addItemDecoration(StickyHeaderDecoration(object :
            StickyHeaderDecoration.HeaderProvider {
            override fun getHeaderText(pos: Int): String? {
                return localAdapter.getSectionLetter(pos)
            }

            override fun getStickyHeaderText(pos: Int): String {
                return localAdapter.getSectionHeader(pos)
            }

            // The return value decides whether the sticky header is pushed up by the next section.
            override fun shouldOffsetTop(position: Int): Boolean {
                return localAdapter.hasSameKeyAsNext(position)
            }
        }))

        binding.itemList.addItemDecoration(StickyHeaderDecoration(object :
            StickyHeaderDecoration.HeaderProvider {
            override fun getHeaderText(pos: Int): String? {
                return cloudAdapter.getSectionTitle(pos)
            }

            override fun getStickyHeaderText(pos: Int): String {
                return cloudAdapter.getIndexLetter(pos)
            }

            override fun shouldOffsetTop(position: Int): Boolean {
                LogUtils.i(position)
                LogUtils.i(cloudAdapter.isSameSectionAsNext(position))
                return cloudAdapter.isSameSectionAsNext(position)
            }
        }))

        binding.upIndex.setOnLetterChangeListener(object :
            BarIndexView.LetterChangeListener {
            override fun onLetterChanged(letter: String) {
                val position = localAdapter.getPositionForLetter(letter)
                // -1 means no row carries that letter, so the list stays where it is. Otherwise
                // the matching row is pinned to the top with a zero offset.
                if (position != -1) {
                    localLayoutManager.scrollToPositionWithOffset(position, 0)
                }

            }
        })

        binding.downIndex.setOnLetterChangeListener(object :
            BarIndexView.LetterChangeListener {
            override fun onLetterChanged(letter: String) {
                val position = cloudAdapter.findPositionByLetter(letter)

                if (position != -1) {
                    cloudLayoutManager.scrollToPositionWithOffset(position, 0)
                }
            }
        })
    }

    override fun showLocalContacts(contacts: List<ContactVO>) {
        localAdapter.setContacts(contacts)
    }

    override fun showCloudContacts(contacts: MutableList<CloudContact>) {

        // For example, zero results with an empty field shows actionRow as the empty state, while
        // zero results after typing "ann" keeps sortPanel visible, so a failed search does not
        // look like an empty account.
        if (contacts.size > 0) {

            binding.actionRow.visibility = View.GONE
            binding.sortPanel.visibility = View.VISIBLE

        } else {

            if (TextUtils.isEmpty(binding.inputField.text.toString())) {
                binding.actionRow.visibility = View.VISIBLE
                binding.sortPanel.visibility = View.GONE
            } else {
                binding.actionRow.visibility = View.GONE
                binding.sortPanel.visibility = View.VISIBLE
            }

        }

        // Repeats the import-button rule from initView, because the visibility of these views can
        // change elsewhere after setup.
        if (showImportButton) {
            binding.statusText.visibility = View.VISIBLE
            binding.contentPanel.visibility = View.VISIBLE
        } else {
            binding.statusText.visibility =  View.GONE
            binding.contentPanel.visibility =  View.GONE
        }

        cloudAdapter.setContacts(contacts)
        LogUtils.i("=========== onGetCloudContactSuccess size " + contacts.size)
    }

    override fun setNeedsRefresh(value: Boolean) {
        needsRefresh = value
    }

    override fun showContactMap(contactMap: LinkedHashMap<String, List<ContactVO>>) {
        this.contactMap = contactMap
        // The full list is stored under the "all_contact_list" key, and a missing key shows an
        // empty list.
        val contacts = contactMap["all_contact_list"] ?: ArrayList<ContactVO>()
        localAdapter.setContacts(contacts)

        if (UserSettingsPrefs.getContactGuide() && contactMap.size != 0) {
            // Waits 400 ms so the rows can be laid out, then checks that the fragment is still
            // visible and in local mode before showing the guide.
            binding.secondList.postDelayed({
                if (isUserVisible && binding.separator.visibility == View.VISIBLE) {
                    showGuide()
                }
            }, 400)
        }
    }

    /**
     * Passed to the cloud adapter in setupRecyclerViews. Both callbacks receive the row position
     * and its CloudContact.
     */
    private val cloudItemListener = object : DeletableItemListener<CloudContact> {
        override fun onItemUpdated(position: Int, item: CloudContact) {
            presenter?.deleteCloudContacts(item.get_id())
        }

        override fun onItemDeleted(position: Int, item: CloudContact) {
            EditContactActivity.LAUNCHER.startFromFragment(this@ContactFragment, item)
        }
    }
}
