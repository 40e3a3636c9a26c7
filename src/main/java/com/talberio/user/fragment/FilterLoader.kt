/*
 * Runs as a suspend function that receives the caller's scope. It fetches the filters with the
 * current user's login type, token, father id and user id in whatever context it is invoked. It
 * then launches a main-thread job that updates the progress bar, error view and list, and returns
 * that job. The window's mAdapter receives the entries, and the window's list supplies the
 * preselection.
 */
package com.talberio.user.fragment

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.talberio.common.tools.UserManager
import com.talberio.common.widget.ErrorView
import com.talberio.repository.ArticleRepository
import com.talberio.repository.model.FilterItemEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Loads the filter entries of the filter window off the main thread, then shows them (types
 * first, then states; those the window was opened with checked) or the error view.
 */
internal class FilterLoader(
    private val window: ArticleStatisticsFilterWindow,
    private val progressBar: ProgressBar,
    private val recyclerView: RecyclerView,
    private val errorView: ErrorView
) : suspend CoroutineScope.() -> Job {

    override suspend fun invoke(scope: CoroutineScope): Job {
        val userManager = UserManager(window.context)
        val user = userManager.user
        val response = ArticleRepository.getFilters(
            window.context, userManager.loginType.toString(), user.accessToken, userManager.father.id, user.id
        )
        return scope.launch(Dispatchers.Main) {
            progressBar.visibility = View.GONE
            val filters = response.data?.meta
            // A false state and a missing meta both show the error view; a null or empty server
            // message falls back to the default text.
            if (!response.state || filters == null) {
                recyclerView.visibility = View.GONE
                errorView.visibility = View.VISIBLE
                errorView.setMessage(response.message?.takeIf { it.isNotEmpty() } ?: "加载失败，请稍后重试")
            } else {
                val items = ArrayList<FilterItemEntry>()
                // A missing type or status list is skipped, so either half may contribute nothing.
                filters.type?.let { items.addAll(it) }
                filters.status?.let { items.addAll(it) }
                window.mAdapter.setItems(items, window.list)
                errorView.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
            }
        }
    }
}
