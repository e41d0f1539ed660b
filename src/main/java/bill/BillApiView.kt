/*
 * Declares a view type that only inherits ApiProvider, adding no members.
 */
package bill

import com.allanex.base.ApiProvider

interface BillApiView : ApiProvider
