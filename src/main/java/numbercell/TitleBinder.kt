/*
 * Binds a title cell: bind shows the string resource res in the placeholder's text view, then
 * passes title and the view on to bindTitle.
 */
package numbercell

import binders.TitleCellBinder
import app.binding.PlaceholderBinding

import com.allanex.utils.ResourceUtils
import com.allanex.widget.ViewCallback

class TitleBinder : TitleCellBinder<PlaceholderBinding> {
    override fun bind(
        res: Int,
        title: String,
        listener: ViewCallback,
        view: PlaceholderBinding
    ) {
        // res must be a string resource id, because it is resolved through
        // ResourceUtils.getStringById.
        view.textView.setText(ResourceUtils.getStringById(res))
        bindTitle(title,view)
    }

    fun bindTitle(title : String, view: PlaceholderBinding){
        throw NullPointerException()
    }

}
