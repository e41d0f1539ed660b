/*
 * Runs the recharge screen, which shows the account balance, the payment methods and a grid of
 * recharge products. The presenter reports payment methods through onPaymentMethodsLoaded. That
 * callback selects the first method, loads its product ids into BillingManager and builds the
 * product grid. Taps on methods and products update the shared fields selectedMethod,
 * selectedProduct, selectedIndex and customAmount. Those fields are read when the badge button is
 * tapped. onRechargeClicked then either starts a Google Play purchase through the presenter by
 * index or opens a web page built from the method URL. The selection fields only become usable
 * after onPaymentMethodsLoaded has run with at least one method.
 */
package com.allanex.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.binding.ScrollListBinding
import app.binding.ToolbarHeaderBinding
import com.blankj.utilcode.util.LogUtils
import com.coorchice.library.SuperTextView
import com.allanex.R
import com.allanex.base.BaseMvpActivity
import com.allanex.been.GoogleRechargeVO
import com.allanex.been.PaymentMethod
import com.allanex.been.Prodlist
import com.allanex.greendao.entry.UserSession
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.presenter.PingMeRechargePresenter
import com.allanex.service.BillingManager
import com.allanex.ui.adapter.RippleRevealAdjuster
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import com.allanex.utils.SpacingItemDecoration
import com.allanex.utils.WebLauncher
import com.allanex.widget.AmountPickerDialog
import com.allanex.widget.CustomPopupWindow
import com.allanex.widget.ValueCallback
import com.allanex.widget.WrapContentGridLayoutManager
import com.allanex.widget.WrapContentLinearLayoutManager
import adapter.BaseListAdapter
import adapter.BaseRecyclerAdapter
import adapter.BaseViewHolder
import adapter.ItemDelegate
import mvpview.RechargeView

@SuppressLint("SetTextI18n", "NotifyDataSetChanged")
class PingMeRechargeActivity : BaseMvpActivity<PingMeRechargePresenter, ScrollListBinding>(),
    RechargeView {
    private lateinit var toolbarMainTitleBar: ToolbarHeaderBinding
    /**
     * Current product, set by the default pick in bindProductList, by product taps and by method
     * switches. The method-switch handler reads its type to carry the choice over to the new
     * method.
     */
    var selectedProduct: Prodlist? = null
    var selectedMethod: PaymentMethod? = null
    /**
     * Amount chosen for custom-amount products; 0 means not set yet. The first bind of a type-2
     * cell fills it with getCustomEnd, and the picker callback overwrites it. It is shared by all
     * custom cells and survives method switches.
     */
    var customAmount = 0
    var productAdapter: BaseListAdapter<Prodlist>? = null
    var paymentAdapter: BaseRecyclerAdapter<PaymentMethod>? = null
    /**
     * Position of selectedProduct in the current method's product list, or -1 when nothing is
     * selected. For the first method it follows the same order as the pid list given to
     * BillingManager.loadSkuList. Google Wallet purchases are started with this index.
     */
    var selectedIndex: Int = -1

    /**
     * 创建PresenterInstance
     */
    override fun createPresenter(): PingMeRechargePresenter {
        // Attaches this activity as the view as soon as the presenter is built, so presenter
        // callbacks such as onPaymentMethodsLoaded and onBalanceQueried reach this screen.
        return PingMeRechargePresenter(this).apply {
            attachView(this@PingMeRechargeActivity)
        }
    }

    override fun createBinding(inflater: LayoutInflater): ScrollListBinding {
        return ScrollListBinding.inflate(inflater)
    }

    override fun onDimensionsChanged(screenWidth: Float, screenHeight: Float) {
    }

    /**
     * Returns true because onViewReady reads "-From-" from requireBundle() to label the back
     * button.
     */
    override fun requiresBundle(): Boolean {
        return true
    }

    /**
     * Refreshes the balance and reloads the methods on each return. The reload runs
     * onPaymentMethodsLoaded again, which resets the selection to the first method and its default
     * product.
     */
    override fun onReturnToForeground() {
        super.onReturnToForeground()
        presenter?.checkBalance()
        presenter?.loadPaymentMethods()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 254 trigger a balance refresh; every other result is
        // passed to super and otherwise ignored here.
        if (requestCode == 254) {
            presenter?.checkBalance()
        }
    }

    override fun onBackPressed() {
        // Unregisters the receiver that onPaymentMethodsLoaded registers, before the activity is
        // closed.
        presenter?.unregisterReceiver()
        super.onBackPressed()
    }

    @SuppressLint("SetTextI18n")
    override fun onPaymentMethodsLoaded(list: List<PaymentMethod>) {
        LogUtils.w(list)
        // The caption views above the method list are shown only when there are at least two
        // methods to choose between.
        if (list.size == 0 || list.size == 1) {
            binding.captionText.visibility = View.GONE
            binding.nameText.visibility = View.GONE
            binding.statusText.visibility = View.GONE
        } else {
            binding.captionText.visibility = View.VISIBLE
            binding.nameText.visibility = View.VISIBLE
            binding.statusText.visibility = View.VISIBLE
        }
        if (list.isNotEmpty()) {
            // The badge acts as the recharge button (see onViewReady), so it stays hidden until at
            // least one method exists.
            binding.badgeText.visibility = View.VISIBLE
            selectedMethod = list[0]
            selectedMethod!!.setCheck(true)
            // Collects the pids of the first method's products in list order, so the SKU list and
            // the product grid share indices.
            val productIds = ArrayList<String>()
            for (item in selectedMethod!!.getProdList()) {
                productIds.add(item.getPid())
            }

            // The receiver is registered first, then BillingManager is reset before the new SKU
            // list is loaded, so SKUs from an earlier load are dropped.
            presenter?.registerReceiver()
            BillingManager.getInstance().reset()
            BillingManager.getInstance().loadSkuList(productIds)

            bindProductList(selectedMethod!!.getProdList())
        }
        // The method list adapter is built only when there are two or more methods. With one
        // method the grid gets no adapter here, and that method stays selected.
        if (list.size > 1) {
            paymentAdapter = object : BaseRecyclerAdapter<PaymentMethod>(
                this,
                R.layout.o1,
                list
            ) {
                override fun bindItem(holder: BaseViewHolder, t: PaymentMethod, position: Int) {
                    LogUtils.w(t)
                    val titleText: SuperTextView = holder.getView(R.id.C7)
                    // A checked method gets the u background, shows view T and uses color V. An
                    // unchecked one gets w, hides T and uses p. Every bind sets both states,
                    // because recycled holders keep their old look.
                    if (t.isCheck) {
                        holder.itemView.background = ResourceUtils.getDrawableById(R.drawable.u)
                        holder.itemView.findViewById<View>(R.id.T).visibility = View.VISIBLE
                        titleText.setTextColor(ResourceUtils.getColorById(R.color.V))
                    } else {
                        holder.itemView.background = ResourceUtils.getDrawableById(R.drawable.w)
                        holder.itemView.findViewById<View>(R.id.T).visibility = View.GONE
                        titleText.setTextColor(ResourceUtils.getColorById(R.color.p))
                    }
                    titleText.addAdjuster(RippleRevealAdjuster(ResourceUtils.getColorById(R.color.w)))
                    titleText.text = t.title
                    val iconImage = holder.getView<ImageView>(R.id.r2)
                    // Only etherPay icons are resized, to dimen G in both width and height. Other
                    // types keep the size from the layout.
                    if (t.type == "etherPay") {
                        val layoutParams = iconImage
                            .layoutParams as RelativeLayout.LayoutParams
                        layoutParams.width = ResourceUtils.getDimenPixelSize(R.dimen.G)
                        layoutParams.height = ResourceUtils.getDimenPixelSize(R.dimen.G)
                        iconImage.layoutParams = layoutParams
                    }
                    // Maps the method type string to an icon. Any type not listed, including a
                    // different case such as "Alipay", falls back to B1.
                    val drawableResourceId: Int = when (t.type) {
                        "etherPay" -> R.mipmap.K1
                        "alipay" -> R.mipmap.k1
                        "wechatpay" -> R.mipmap.f2
                        "googlewallet" -> R.mipmap.L1
                        "paypal" -> R.mipmap.Q1
                        "crypto" -> R.mipmap.A1
                        "UnionPay" -> R.mipmap.c2
                        else -> R.mipmap.B1
                    }
                    val imageLoader =
                        PingMeApplication.getApplication().imageLoader
                    imageLoader.loadResource(drawableResourceId, iconImage)
                    // Switching methods unchecks every method and checks this one. It then empties
                    // the shared product adapter and refills it with the new method's products,
                    // while trying to keep an equivalent product selected.
                    holder.itemView.findViewById<View>(R.id.C7)
                        .setOnClickListener { v ->
                            selectedMethod = t
                            // Update check status
                            for (item in items) {
                                item.setCheck(false)
                            }
                            t.setCheck(true)
                            // Refresh adapter immediately
                            paymentAdapter?.notifyDataSetChanged()
                            productAdapter?.items?.clear()

                            val prodList = t.getProdList()
                            selectedIndex = -1
                            // Reset check status
                            for (i in prodList.indices) {
                                prodList[i].setCheck(false)
                            }

                            // Restore product selection based on product type
                            var foundProduct: Prodlist? = null

                            // Carries the previous choice across. For type 1, the first product
                            // with an equal amount is chosen; for example, an old amount of 10 and
                            // a new list holding 10 at index 2 gives selectedIndex 2. For type 2,
                            // the first type-2 product is chosen. If no match is found, the first
                            // product flagged getSelected is used instead. With no match and no
                            // flag, selectedIndex stays -1 and selectedProduct keeps its old
                            // value. For other types nothing is checked.
                            when (selectedProduct!!.getType()) {
                                1 -> {
                                    // For fixed amount type, find product with same amount
                                    for (i in prodList.indices) {
                                        if (selectedProduct!!.getAmount() == prodList[i].getAmount()) {
                                            prodList[i].setCheck(true)
                                            foundProduct = prodList[i]
                                            selectedIndex = i
                                            break
                                        }
                                    }
                                    if (foundProduct == null) {
                                        // If no product with same amount found, select default option
                                        for (i in prodList.indices) {
                                            if (prodList[i].getSelected()) {
                                                prodList[i].setCheck(true)
                                                selectedProduct = prodList[i]
                                                selectedIndex = i
                                                break
                                            }
                                        }
                                    } else {
                                        selectedProduct = foundProduct
                                    }
                                }
                                2 -> {
                                    // For custom amount type, keep the same type product selected
                                    for (i in prodList.indices) {
                                        if (prodList[i].getType() == 2) {
                                            prodList[i].setCheck(true)
                                            foundProduct = prodList[i]
                                            selectedIndex = i
                                            break
                                        }
                                    }
                                    if (foundProduct == null) {
                                        // If no custom amount type found, select default option
                                        for (i in prodList.indices) {
                                            if (prodList[i].getSelected()) {
                                                prodList[i].setCheck(true)
                                                selectedProduct = prodList[i]
                                                selectedIndex = i
                                                break
                                            }
                                        }
                                    } else {
                                        selectedProduct = foundProduct
                                    }
                                }
                            }

                            // Update product adapter
                            productAdapter?.items?.addAll(prodList)
                            binding.listView.post { productAdapter?.notifyDataSetChanged() }
                        }
                }
            }
            binding.gridView.setAdapter(paymentAdapter)
        }
    }

    override fun onViewReady() {
        // Styles the shared toolbar: back button colors and ripple, a visible right button that
        // opens the payment history, and the header background.
        toolbarMainTitleBar = binding.toolbarMainTitleBar
        toolbarMainTitleBar.menuButton.setBackgroundResource(R.color.U)
        toolbarMainTitleBar.includeBinding.titleText.setShaderEnable(false)
        backButton?.setTextColor(ResourceUtils.getColorById(R.color.V))
        backButton?.setDrawableTint(ResourceUtils.getColorById(R.color.V))
        // The back button shows the caller-supplied "-From-" string instead of a fixed title.
        backButton?.text = requireBundle().getString("-From-")
        backButton?.removeAdjuster(0)
        backButton?.addAdjuster(RippleRevealAdjuster(ResourceUtils.getColorById(R.color.w)))
        rightButton?.visibility = View.VISIBLE
        rightButton?.setText(R.string.M4)
        rightButton?.setTextColor(ResourceUtils.getColorById(R.color.V))
        rightButton?.setOnClickListener { onHistoryClicked() }

        binding.headerLayout.setBackgroundResource(R.mipmap.F)

        // Products are laid out in a 3-column grid. Methods are shown in a vertical list with a
        // 1-pixel-style divider in color U using dimen o spacing.
        binding.listView.setLayoutManager(WrapContentGridLayoutManager(this, 3))
        binding.gridView.setLayoutManager(WrapContentLinearLayoutManager(this))
        binding.gridView.addItemDecoration(
            SpacingItemDecoration(
                this,
                1,
                ResourceUtils.getDimenPixelSize(R.dimen.o),
                ResourceUtils.getColorById(R.color.U)
            )
        )

        binding.badgeText.setOnClickListener { onRechargeClicked() }
    }

    /**
     * Errors from the presenter are only logged; the screen shows nothing to the user.
     */
    override fun handleError(throwable: Throwable, returnCode: Int, msg: String) {
        LogUtils.e(throwable)
    }

    override fun onProductsLoaded(result: List<Prodlist>) {
    }

    /**
     * The result string is only logged. The displayed value comes from balance2 of the stored user
     * session, formatted to five decimals and then as a dollar amount.
     */
    override fun onBalanceQueried(result: String) {
        LogUtils.i("查询电话余额成功 $result")
        binding.emailText
            .setText(
                FormatUtils.formatDollarAmount(
                    FormatUtils.formatFiveDecimalsFromString(
                        PingMeApplication.getApplication()
                            .userSessionManager.queryUser().balance2
                    )
                )
            )
    }

    /**
     * Shows the post-credit balance from the recharge result. The result and its aftercredit value
     * must be non-null here.
     */
    override fun showBalanceAfterCredit(result: GoogleRechargeVO?) {
        binding.emailText
            .setText(
                FormatUtils.formatDollarAmount(
                    FormatUtils.formatFiveDecimalsFromString(
                        result?.aftercredit!!
                    )
                )
            )
    }

    /**
     * Builds the product adapter for one method. The adapter gets its own copy of the list, but
     * the check flags are set on the shared Prodlist objects. The first product flagged
     * getSelected becomes the default. If no product is flagged, selectedIndex is -1 and
     * selectedProduct is left unchanged.
     */
    private fun bindProductList(products: List<Prodlist>) {
        selectedIndex = -1
        val productList: MutableList<Prodlist> = ArrayList()
        productList.addAll(products)

        for (i in products.indices) {
            if (products[i].getSelected()) {
                products[i].setCheck(true)
                selectedProduct = products[i]
                selectedIndex = i
                break
            }
        }
        // Two delegates split items by type: type 1 uses the fixed-amount cell w0 and type 2 uses
        // the custom-amount cell P0. Items of any other type match neither delegate.
        productAdapter = BaseListAdapter(this, productList)
        productAdapter!!.addItemDelegate(object : ItemDelegate<Prodlist> {
            override fun layoutId(): Int {
                return R.layout.w0
            }

            override fun matches(item: Prodlist, index: Int): Boolean {
                return item.getType() == 1
            }

            override fun bind(holder: BaseViewHolder, data: Prodlist, position: Int) {
                LogUtils.w(data)
                // Checked fixed products use drawable x, unchecked ones use w, and the title and
                // subtitle come from getDescs().
                holder.itemView.background =
                    if (data.isCheck()) ResourceUtils.getDrawableById(R.drawable.x) else ResourceUtils.getDrawableById(
                        R.drawable.w
                    )
                val desc = data.getDescs()
                holder.getView<SuperTextView>(R.id.C7).text = desc.title
                holder.getView<SuperTextView>(R.id.d7).text = desc.subTitle
                holder.itemView
                    .setOnClickListener { v ->
                        onProductClicked(data, position)
                    }
            }
        })
        productAdapter?.addItemDelegate(object : ItemDelegate<Prodlist> {
            override fun layoutId(): Int {
                return R.layout.P0
            }

            override fun matches(item: Prodlist, index: Int): Boolean {
                return item.type == 2
            }

            override fun bind(holder: BaseViewHolder, data: Prodlist, position: Int) {
                LogUtils.w(data)
                val amountText: TextView = holder.getView(R.id.m)
                // For a custom cell, the check state switches both the container background (x or
                // w) and the fill of D7 (color r or b).
                if (data.isCheck()) {
                    (holder.itemView.findViewById<View>(R.id.U2) as LinearLayout).background =
                        ResourceUtils.getDrawableById(R.drawable.x)
                    (holder.itemView.findViewById<View>(R.id.D7) as SuperTextView).setSolid(
                        ResourceUtils.getColorById(R.color.r)
                    )
                } else {
                    (holder.itemView.findViewById<View>(R.id.U2) as LinearLayout).background =
                        ResourceUtils.getDrawableById(R.drawable.w)
                    (holder.itemView.findViewById<View>(R.id.D7) as SuperTextView).setSolid(
                        ResourceUtils.getColorById(R.color.b)
                    )
                }
                val desc = data.getDescs()
                val priceText: TextView = holder.getView(R.id.d7)
                holder.getView<TextView>(R.id.z7).text = desc.tip
                // The first bind seeds customAmount with the range end. For example, a custom end
                // of 50 and a rate of 1.2 show "50" and a price of 60 passed to formatAmount.
                // Later binds reuse the stored amount.
                if (customAmount == 0) {
                    amountText.text = data.getCustomEnd().toString()
                    priceText.text = formatAmount((data.getCustomEnd() * data.getRate()).toFloat())
                    customAmount = data.getCustomEnd()
                } else {
                    amountText.text = customAmount.toString()
                    priceText.text = formatAmount((customAmount * data.getRate()).toFloat())
                }
                // Tapping a custom cell opens the amount picker, with the current amount and the
                // range getCustomStart..getCustomEnd. It also selects this product at once, before
                // any amount is picked.
                holder.itemView
                    .setOnClickListener { v ->
                        CustomPopupWindow.show(
                            AmountPickerDialog(
                                this@PingMeRechargeActivity,
                                CustomAmountCallback(amountText, priceText, data),
                                customAmount, data.getCustomStart(),
                                data.getCustomEnd()
                            )
                        )
                        selectedProduct = data
                        selectedIndex = position

                        for (prodlist in productAdapter!!.items) {
                            prodlist.setCheck(false)
                        }
                        data.setCheck(true) // 更新选中状态
                        // The refresh is posted to listView so it runs after the click handling,
                        // the same way as in the method switch.
                        binding.listView.post { refreshAdapterCustom() } // 刷新UI
                    }
            }

            fun refreshAdapterCustom() {
                productAdapter?.notifyDataSetChanged()
            }
        })
        // The adapter is attached through a post to listView, so it is set once the view has had a
        // chance to run pending work.
        binding.listView.post { applyProductAdapter() }
    }

    /**
     * Selection handler for fixed-amount cells: it checks only the tapped product and redraws the
     * whole grid.
     */
    private fun onProductClicked(data: Prodlist, index: Int) {
        selectedProduct = data
        selectedIndex = index

        for (prodlist in productAdapter!!.items) {
            prodlist.setCheck(false)
        }
        data.setCheck(true)

        productAdapter?.notifyDataSetChanged() // 刷新UI
    }

    private fun applyProductAdapter() {
        binding.listView.setAdapter(productAdapter)
    }

    private fun onHistoryClicked() {
        // Opens the payment history list with request code 11. Only 254 triggers the balance
        // refresh in onActivityResult.
        CheckHistoryListActivity.start(this, CheckHistoryListActivity.HistoryType.Payment, 11)
    }

    private fun onRechargeClicked() {
        // Nothing happens until both a method and a product are selected.
        if (selectedMethod == null || selectedProduct == null
        ) return

        val user: UserSession = PingMeApplication.getApplication().userSessionManager.queryUser()
        // Methods flagged getNeedSetPhone send users with an empty PHONE to RegisterActivity
        // instead of paying.
        if (selectedMethod!!.getNeedSetPhone() && TextUtils.isEmpty(user.getPHONE())) {
            RegisterActivity.start(
                this,
                ResourceUtils.getStringById(R.string.sa),
                false,
                true
            )
            return
        }

        // Google Wallet never opens a web page. It starts the purchase by selectedIndex and does
        // nothing when the index is -1.
        if (selectedMethod!!.getType() == "googlewallet") {
            if (selectedIndex != -1) {
                presenter?.startPurchase(selectedIndex)!!
            }
            return
        }

        // Custom products append both pid and custom_amount, and only when customAmount is above
        // 0. For example, url "…?a=1", pid P and amount 25 give "…?a=1&pid=P&custom_amount=25".
        // Parameters are joined with "&" and no "?" is added.
        if (selectedProduct!!.getType() == 2) {
            if (customAmount > 0) {
                val url: String =
                    StringBuffer(selectedMethod!!.getUrl()).append("&pid=")
                        .append(selectedProduct!!.getPid()).append("&custom_amount=")
                        .append(customAmount).toString()
                WebLauncher.open(this, url, selectedMethod!!.getTitle(), "")
            }
        } else {
            // Fixed products append only the pid to the method URL and open it titled with the
            // method title.
            val url: String =
                StringBuffer(selectedMethod!!.getUrl()).append("&pid=")
                    .append(selectedProduct!!.getPid()).toString()
            WebLauncher.open(this, url, selectedMethod!!.getTitle(), "")
        }
    }

    /**
     * Appends " USD" to the rounded value from FormatUtils.formatRounded.
     */
    private fun formatAmount(amount: Float): String {
        return FormatUtils.formatRounded(amount) + " USD"
    }

    /**
     * Receives the picker's result for one custom cell and writes it to the cell's own amount and
     * price views. Those views are updated directly, without an adapter refresh.
     */
    private inner class CustomAmountCallback(
        private val amountText: TextView,
        private val priceText: TextView, private val product: Prodlist
    ) :
        ValueCallback<Any?> {
        override fun onValueSelected(value: Any?) {
            // The picker delivers the value untyped. It is cast to Number and truncated to an Int,
            // so a value such as 12.9 becomes 12.
            onAmountChanged((value as Number).toInt())
        }

        private fun onAmountChanged(m: Int) {
            // Storing the amount in the shared field makes later binds and onRechargeClicked use
            // it. The price is that amount times the product rate.
            customAmount = m
            amountText.text = m.toString()
            priceText.text = formatAmount((m * product.rate).toFloat())
        }
    }


}
