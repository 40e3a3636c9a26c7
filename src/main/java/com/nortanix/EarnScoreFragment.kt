/*
 * Shows the user's points tasks in a list. When the view is created, the fragment sets up the
 * adapter and then requests the task list with the stored user's token and ids. The reply callback
 * hides the loading view on every outcome, fills the shared tasks list from the JSON and tells the
 * adapter to redraw. The adapter reads that same list for its rows, and getIntegralTask can be
 * called again to reload and replace the earlier tasks.
 */
package com.nortanix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.google.gson.Gson
import com.nortanix.mod.ScoreMod
import org.json.JSONArray

/**
 * "Earn points" tab of StudyScoreActivity: the points tasks of the user (api/integral/task), each
 * with its rules and how often it was done today against how often it counts.
 */
class EarnScoreFragment : Fragment() {

    /**
     * Shared between the network callback, which rewrites it, and the adapter, which reads it by
     * position.
     */
    private val tasks = ArrayList<ScoreMod>()
    private var adapter: TaskAdapter? = null
    private var mLoadingView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_earn_score, container, false)
        mLoadingView = view.findViewById(R.id.mLoadingView)
        val recyclerView = view.findViewById<RecyclerView>(R.id.mRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The adapter is attached before the request starts, so the callback's
        // notifyDataSetChanged has a list to refresh.
        adapter = TaskAdapter()
        recyclerView.adapter = adapter
        getIntegralTask()
        return view
    }

    /**
     * Loads the task list again (also called after a successful sign-in). The tasks are the "data"
     * array of the reply, or its "meta" array when "data" is an object.
     */
    fun getIntegralTask() {
        // Returns without a request when the fragment has no context, since the user info is read
        // through one.
        val context = context ?: return
        val userInfo = UserInfo.getUserInfo(context)
        DataInvokeUtil.integraltask(userInfo.token, userInfo.userid, userInfo.username, "2",
            object : LoadNetworkBack<BaseMessageReciver> {
                override fun Suceess(result: BaseMessageReciver) {
                    mLoadingView?.visibility = View.GONE
                    // On a failed state the tasks already shown stay in place.
                    if (!result.state) return
                    // Tries data as an array first, then data.meta when data is an object; if
                    // neither is present the current list is left unchanged.
                    val array: JSONArray = result.orginData.optJSONArray("data")
                        ?: result.orginData.optJSONObject("data")?.optJSONArray("meta")
                        ?: return
                    // Cleared only after an array is found, so a reply without one keeps the
                    // current rows.
                    tasks.clear()
                    val gson = Gson()
                    for (i in 0 until array.length()) {
                        // Each element is turned back into text and parsed by Gson into a
                        // ScoreMod.
                        tasks.add(gson.fromJson(array.getJSONObject(i).toString(), ScoreMod::class.java))
                    }
                    adapter?.notifyDataSetChanged()
                }

                override fun Failure(obj: Any?) {
                    mLoadingView?.visibility = View.GONE
                }

                override fun otherData(result: String?) {
                    mLoadingView?.visibility = View.GONE
                }
            }, BaseMessageReciver())
    }

    private inner class TaskAdapter : RecyclerView.Adapter<TaskHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskHolder =
            TaskHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_score_task, parent, false))

        override fun onBindViewHolder(holder: TaskHolder, position: Int) {
            val task = tasks[position]
            // Glide bound to the row view ties the image load to that view's lifecycle.
            Glide.with(holder.itemView).load(task.icon).into(holder.icon)
            holder.name.text = task.name
            // Rule lines are shown one per line; a task without rules gets an empty text.
            holder.detail.text = task.detail?.joinToString("\n") ?: ""
            val status = task.status_detail
            // Shown as finish/total, for example 1/3; without a status detail the field is blank.
            holder.progress.text = if (status != null) "${status.finish}/${status.total}" else ""
        }

        override fun getItemCount(): Int = tasks.size
    }

    private class TaskHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.score_icon)
        val name: TextView = itemView.findViewById(R.id.score_name)
        val detail: TextView = itemView.findViewById(R.id.score_detail)
        val progress: TextView = itemView.findViewById(R.id.score_progress)
    }
}
