/*
 * Page contract for a presenter: create and bind a ViewBinding of type B, show an AppListVO, one
 * MelteRex or a MelteRexListVO, and toggle a dialog.
 */
package mvp.view

import android.view.LayoutInflater
import com.allanex.been.AppListVO
import com.allanex.been.MelteRex
import com.allanex.been.MelteRexListVO
import androidx.viewbinding.ViewBinding

interface MelteRexView<B : ViewBinding> {
    fun createBinding(layoutInflater: LayoutInflater): B
    fun hideLoading()
    fun bindViewBinding(viewBinding: B)
    fun showAppList(result: AppListVO)
    fun showMelteRex(vo: MelteRex)

    fun showMelteRexList(result: MelteRexListVO)

    fun setDialogVisible(showDialog: Boolean)

}
