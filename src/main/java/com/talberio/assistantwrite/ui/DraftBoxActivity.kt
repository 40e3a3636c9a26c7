/*
 * Lists the account's articles by title and opens the tapped one in EditorActivity. One request
 * fetches the first page for the chosen status. Its result refills the articles list and the
 * adapter in the same order, so a list position maps directly to an entry of articles.
 */
package com.talberio.assistantwrite.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.talberio.assistantwrite.R
import com.talberio.common.load
import com.talberio.common.then
import com.talberio.common.tools.UserManager
import com.talberio.repository.ArticleRepository
import com.talberio.repository.model.ArticleDetailModel
import com.talberio.tools.EditorActivity

/**
 * The account's articles: drafts (status "0"), or with the extra CONTROL_ARTICLE all of them for
 * managing. A tap opens the article in the editor by its id.
 */
class DraftBoxActivity : AppCompatActivity() {

    private val articles = ArrayList<ArticleDetailModel>()
    private lateinit var adapter: ArrayAdapter<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.talberio_activity_draft_box)
        // Drafts are requested with status "0"; management mode passes an empty status.
        val control = intent.getBooleanExtra("CONTROL_ARTICLE", false)
        findViewById<TextView>(R.id.talberio_box_title).setText(
            if (control) R.string.talberio_article_manage else R.string.talberio_draft_box
        )
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ArrayList())
        val listView = findViewById<ListView>(R.id.talberio_box_list)
        listView.adapter = adapter
        listView.setOnItemClickListener { _, _, position, _ ->
            val intent = Intent(this, EditorActivity::class.java)
            intent.putExtra("article_id", articles[position].id)
            startActivity(intent)
        }
        loadArticles(if (control) "" else "0")
    }

    private fun loadArticles(status: String) {
        load {
            val user = UserManager(this)
            // Only page 1 is requested; the father account's id and token are sent along with the
            // user's own.
            ArticleRepository.getArticleList(
                this, user.loginType, user.get().accessToken, 1, status,
                own_id = user.get().id, parent_id = user.father.id, parent_user = user.father.accessToken
            )
        } then {
            articles.clear()
            // A failed response is treated as an empty list.
            val list = if (it.state) it.data?.meta else null
            if (list != null) {
                articles.addAll(list)
            }
            adapter.clear()
            // Articles without a title show as empty rows, so positions stay aligned with
            // articles.
            adapter.addAll(articles.map { article -> article.title ?: "" })
            val empty = findViewById<TextView>(R.id.talberio_box_empty)
            empty.visibility = if (articles.isEmpty()) View.VISIBLE else View.GONE
            // The text is set even while hidden: on success it is the no-article message,
            // otherwise the server's error description or a generic load failure.
            empty.text = if (it.state) getString(R.string.talberio_no_article)
            else it.error?.description ?: getString(R.string.talberio_load_failed)
        }
    }
}
