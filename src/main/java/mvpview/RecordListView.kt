package mvpview

import com.allanex.base.BaseView
import com.allanex.greendao.entry.RecordVO

/**
 * The recordings list with its player (RecordListActivity), driven by AudioPlayerPresenter.
 */
interface RecordListView : BaseView {
    fun showRecords(result: MutableList<RecordVO>)

    /** Called every second while a recording plays. */
    fun advanceProgress()

    fun showRecordings(list: List<RecordVO>) = showRecords(list.toMutableList())

    fun updateProgress() = advanceProgress()
}
