package binders

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.allanex.been.Number
import com.allanex.widget.ViewCallback

/**
 * Inflates and fills the row of a selectable phone number; one instance serves every row.
 */
interface NumberCellBinder<B : ViewBinding> {
    fun inflate(layoutInflater: LayoutInflater): B

    fun bind(
        phone: String,
        isSelected: Boolean,
        isShowTitle: Boolean,
        clickListener: ViewCallback,
        clickListener2: ViewCallback,
        tip: String,
        subStatus: Int,
        view: B,
        num: Number,
        showSearch: Boolean
    )
}
