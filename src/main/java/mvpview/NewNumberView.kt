package mvpview

import com.allanex.base.BaseView
import com.allanex.been.AreaCodeTreeVO
import com.allanex.been.NewNumberVO

/**
 * The new-number screens (CreateNewNumberActivity and its WePhone version), driven by
 * AreaCodePresenter.
 */
interface NewNumberView : BaseView {
    fun onAreaCodesLoaded(result: AreaCodeTreeVO)

    fun onNumbersLoaded(result: NewNumberVO)

    fun showAreaCodes(result: AreaCodeTreeVO) = onAreaCodesLoaded(result)

    fun showMelteRex(result: NewNumberVO) = onNumbersLoaded(result)
}
