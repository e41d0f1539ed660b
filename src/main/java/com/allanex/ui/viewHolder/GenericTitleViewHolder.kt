package com.allanex.ui.viewHolder

import cellbinder.TitleDialogBinder
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.widget.ViewCallback
import databinding.ItemCreatePhoneTitleLayoutBinding
import databinding.ItemCreatePhoneTitlePingmeLayoutBinding
import numbercell.TitleBinder
import titlecell.DefaultDialogBinder

class GenericTitleViewHolder<B: p0.a_2>(
    activity: BaseActivity,
    view: B
) : BaseViewHolder<B>(activity, view) {

    /**
     * The binder is always a DefaultDialogBinder, cast to this holder's binding type B.
     */
    private val binder: TitleDialogBinder<B> = DefaultDialogBinder() as TitleDialogBinder<B>

    fun showDialog(
        res: Int,
        title: String,
        listener: ViewCallback
    ) {
        binder.show(res, title, listener, mItemView)
    }

    fun setTitle(title: String) {
        // This acts only when the binder also implements TitleBinder. The binding must then be an
        // ItemCreatePhoneTitlePingmeLayoutBinding, or the cast throws ClassCastException.
        if (binder is TitleBinder<*>) {
            val titleBinder = binder as TitleBinder<B>
            titleBinder.bindTitle(title, mItemView as ItemCreatePhoneTitlePingmeLayoutBinding)
        }
    }

    companion object {
        /**
         * The factory uses ItemCreatePhoneTitleLayoutBinding, so B is that type here.
         */
        fun create(activity: BaseActivity): GenericTitleViewHolder<*> = GenericTitleViewHolder(activity, ItemCreatePhoneTitleLayoutBinding.inflate(activity.layoutInflater))
    }

}
