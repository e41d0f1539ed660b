/*
 * Page contract for a presenter: create and bind a ViewBinding of type B, show Prodlist products,
 * a nullable GoogleRechargeVO result or an error string, and mark when payment starts and ends.
 */
package mvp.view

import android.view.LayoutInflater
import com.allanex.been.GoogleRechargeVO
import com.allanex.been.Prodlist
import androidx.viewbinding.ViewBinding

interface GoogleRechargeView<B : ViewBinding> {
    fun createBinding(layoutInflater: LayoutInflater): B
    fun hideLoading()
    fun bindViewBinding(viewBinding: B)
    fun showProducts(result: List<Prodlist>)
    fun onSizeChanged(width: Float, height: Float)
    fun showRechargeResult(result: GoogleRechargeVO?)
    fun showError(result: String)
    fun onPaymentStart()
    fun onPaymentEnd()
}
