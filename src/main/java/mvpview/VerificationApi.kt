package mvpview

import com.allanex.been.PreRequestToVerifyVO
import com.allanex.been.RequestToVerifyVO
import io.reactivex.Observable

/**
 * Verification requests: the methods offered for a tel code, a code by phone, a code by e-mail.
 */
interface VerificationApi {
    fun getPreRequest(telCode: String): Observable<PreRequestToVerifyVO>

    fun requestVerification(countrycode: String, method: Int, teleCode: String, phone: String): Observable<RequestToVerifyVO>

    fun requestEmailVerification(email: String): Observable<RequestToVerifyVO>
}
