package cellbinder

import androidx.viewbinding.ViewBinding
import com.allanex.widget.ViewCallback

/**
 * Shows a selector row (label from string resource res, current value title) whose tap calls
 * listener, which opens the matching dialog.
 */
interface TitleDialogBinder<B : ViewBinding> {
    fun show(res: Int, title: String, listener: ViewCallback, view: B)
}
