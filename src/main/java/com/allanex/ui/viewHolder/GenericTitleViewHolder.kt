/*
 * A row holder, generic over its view binding, that hands its work to a TitleDialogBinder.
 * showDialog passes the resource, title and callback to the binder together with this row's
 * binding. updateValue rewrites the title only when that binder also implements TitleBinder.
 */
package com.allanex.ui.viewHolder

import cellbinder.TitleDialogBinder
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.widget.ViewCallback
import databinding.ItemCreatePhoneTitleLayoutBinding
import app.binding.PlaceholderBinding as ItemCreatePhoneTitlePingmeLayoutBinding
import numbercell.TitleBinder
import titlecell.DefaultDialogBinder

class GenericTitleViewHolder<B: androidx.viewbinding.ViewBinding>(
    activity: BaseActivity,
    view: B
) : BaseViewHolder<B>(activity, view) {

    private val binder: TitleDialogBinder<B> = DefaultDialogBinder() as TitleDialogBinder<B>

    fun showDialog(
        res: Int,
        title: String,
        listener: ViewCallback
    ) {
        binder.show(res, title, listener, mItemView)
    }

    fun updateValue(title: String) {
        // When the binder is not a TitleBinder, updateValue does nothing; otherwise the row
        // binding is cast to the placeholder binding type before the title is bound.
        if (binder is TitleBinder) {
            val titleBinder = binder as TitleBinder
            titleBinder.bindTitle(title, mItemView as ItemCreatePhoneTitlePingmeLayoutBinding)
        }
    }

    companion object {
        fun create(activity: BaseActivity): GenericTitleViewHolder<*> = GenericTitleViewHolder(activity, ItemCreatePhoneTitleLayoutBinding.inflate(activity.layoutInflater))
    }

}
