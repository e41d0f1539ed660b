package com.allanex.ui.fragment

import app.binding.ContactListBinding
import app.binding.LinearTextBinding2
import app.binding.ListPageBinding2
import com.allanex.ui.adapter.MelteRexListAdapter

/*
 * The names the fragments in this package read from their bindings and adapters, for what these
 * hold under other names. The included title bar is toolbarMainTitleBar on every screen.
 */
internal val ContactListBinding.toolbarMainTitleBar get() = includedActionBar
internal val ListPageBinding2.toolbarMainTitleBar get() = footerInclude
internal val ListPageBinding2.searchBar get() = toolbarInclude
// PhoneVerifyFragment: the country row, which shows the chosen country and opens the picker.
internal val LinearTextBinding2.searchInput get() = textView

// MelteRexFragment reads the adapter's counts and states as functions.
internal fun MelteRexListAdapter.getOwnPhoneCount() = ownPhoneCount
internal fun MelteRexListAdapter.getMelteRexCount() = melteRexCount
internal fun MelteRexListAdapter.getAnonymousCount() = anonymousCount
internal fun MelteRexListAdapter.getPresenterItemCount() = presenterItemCount
internal fun MelteRexListAdapter.isEmpty() = isEmpty
internal fun MelteRexListAdapter.isLoadMoreVisible() = isLoadMoreVisible
