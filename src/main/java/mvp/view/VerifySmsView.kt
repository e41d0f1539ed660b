/*
 * Page contract for a presenter: create and bind a ViewBinding of type B, show VerifySmsListVO,
 * LockVerificationVO and CountryInfo results, start a countdown, set the locked and code-enabled
 * states, and dismiss a dialog.
 */
package mvp.view

import android.view.LayoutInflater
import com.allanex.been.CountryInfo
import com.allanex.been.LockVerificationVO
import com.allanex.been.VerifySmsListVO
import androidx.viewbinding.ViewBinding

interface VerifySmsView<B : ViewBinding> {
    fun createBinding(layoutInflater: LayoutInflater): B
    fun hideLoading()
    fun bindViewBinding(viewBinding: B)
    fun showVerifySms(result: VerifySmsListVO)
    fun showLockVerification(result: LockVerificationVO)
    fun showCountry(countryInfo: CountryInfo)
    fun startCountdown()
    fun setLocked(locked: Boolean)
    fun setCodeEnabled(isValid: Boolean)
    fun dismissDialog()
}
