package mvpview

import com.allanex.base.BaseView
import com.allanex.greendao.entry.CloudContact

/**
 * The pick-a-cloud-contact screen (AddToExistCloudActivity), driven by CloudContactPresenter2.
 */
interface AddToExistCloudView : BaseView {
    fun showCloudContacts(it: List<CloudContact>)
}
