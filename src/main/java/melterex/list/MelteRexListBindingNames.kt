package melterex.list

import app.binding.InputRowBinding
import app.binding.ListScreenBinding2

/*
 * The names MelteRexListPage reads from its binding: the title bar, the manage button (beside the
 * delete button, submitButton) and, in the search row, the input, its clear icon and the
 * "no result" text.
 */
internal val ListScreenBinding2.toolbarMainTitleBar get() = footerBinding
internal val ListScreenBinding2.manage get() = filterButton
internal val InputRowBinding.searchInput get() = input
internal val InputRowBinding.clearButton get() = icon
internal val InputRowBinding.noResultText get() = textView
