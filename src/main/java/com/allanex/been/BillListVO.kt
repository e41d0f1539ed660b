package com.allanex.been

class BillListVO : ListVO<BillVO>()
