package mvpview

/**
 * A presenter of one history list; loadData fetches a page of the given month ("yyyy-MM").
 */
interface HistoryPresenter {
    fun loadData(date: String, pageNo: Int)
}
