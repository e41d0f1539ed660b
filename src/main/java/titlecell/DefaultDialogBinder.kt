package titlecell

import cellbinder.TitleDialogBinder
import com.allanex.widget.ViewCallback
import databinding.ItemCreatePhoneTitleLayoutBinding

class DefaultDialogBinder : TitleDialogBinder<ItemCreatePhoneTitleLayoutBinding> {
    override fun show(res: Int, title: String, listener: ViewCallback, view: ItemCreatePhoneTitleLayoutBinding) {
        view.label.setText(res)
        view.value.text = title
        view.root.setOnClickListener { listener.onViewClick(it) }
    }
}
