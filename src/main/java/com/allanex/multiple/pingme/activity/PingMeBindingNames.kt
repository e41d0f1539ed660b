package com.allanex.multiple.pingme.activity

import app.binding.HeaderListBinding

/* The names MelteRexManagerView reads from HeaderListBinding: the title bar and the search row. */
internal val HeaderListBinding.toolbarMainTitleBar get() = footerInclude
internal val HeaderListBinding.searchBar get() = toolbarInclude
