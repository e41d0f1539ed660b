/*
 * Shows one banner row: bind loads the banner picture URL from the cached banner config into the
 * row's image view with Glide and sets a click on that image that opens the config's redirect URL
 * from the holding activity. The create factory in the companion inflates the row binding from the
 * activity's layout inflater and builds the holder around it.
 */
package com.allanex.ui.viewHolder

import android.view.View
import app.binding.ImageRowBinding
import com.blankj.utilcode.util.LogUtils
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.init.PingMeApplication
import com.allanex.utils.AppSystemUtils
import com.bumptech.glide.Glide

class BannerViewHolder(activity: BaseActivity, view: ImageRowBinding) :
    BaseViewHolder<ImageRowBinding>(activity, view) {
    fun bind() {
        LogUtils.w(
            PingMeApplication.getInstance().cacheDaoManager.getBannerConfig()
        )

        Glide.with(activity)
            .load(PingMeApplication.getInstance().cacheDaoManager.getBannerConfig().bannerAdsPictureUrl)
            .into(mItemView.imageView)

        mItemView.imageView.setOnClickListener { view: View -> onBannerClick(this, view) }
    }

    companion object FACTORY {
        private fun onBannerClick(holder: BannerViewHolder, view: View) {
            // The banner config is read again when the click happens, so the redirect URL opened
            // is whichever one is cached at that moment, not the one present at bind time.
            val redirectUrl =
                PingMeApplication.getInstance().cacheDaoManager.getBannerConfig().bannerAdsRedirectUrl
            LogUtils.i(redirectUrl)
            AppSystemUtils.openUrl(holder.activity, redirectUrl)
        }

        fun create(activity: BaseActivity): BannerViewHolder {
            val binding: ImageRowBinding = ImageRowBinding.inflate(activity.getLayoutInflater())
            return BannerViewHolder(activity, binding)
        }
    }
}
