package binders

import androidx.viewbinding.ViewBinding
import com.allanex.widget.ViewCallback

/**
 * Fills a title cell: the label from string resource res, then title.
 */
interface TitleCellBinder<B : ViewBinding> {
    fun bind(res: Int, title: String, listener: ViewCallback, view: B)
}
