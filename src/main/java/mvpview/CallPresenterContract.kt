package mvpview

/**
 * A presenter of the verification history; loadData fetches the page nextPage of month ym.
 */
interface CallPresenterContract {
    fun loadData(ym: String, nextPage: String)
}
