package com.dralania.fragment

import com.base.BaseRefreshContract
import com.dralania.model.PoliticsMediaNumberTypeGroupListData
import com.dralania.model.filter.AuthorListResult

/**
 * View side of [Presenter]: author tags (classify) plus the author list pages.
 */
interface RefreshView : BaseRefreshContract.BaseRefreshView<AuthorListResult> {
    fun onGetClassifySuccess(classifyData: PoliticsMediaNumberTypeGroupListData)

    fun onGetClassifyFailed(data: Any?)
}
