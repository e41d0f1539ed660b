package phonelist

import com.allanex.ui.viewHolder.IconTextViewHolder2
import com.allanex.widget.ViewCallback

/* The name MelteRexListDelegate binds a row under when its title is a string resource id. */
internal fun IconTextViewHolder2.bindIconTextRes(icon: Int, title: Int, isShowSpace: Boolean, clickListener: ViewCallback) =
    bind(icon, title, isShowSpace, clickListener)
