/*
 * Displays reading history grouped by date in an expandable list. The activity only takes its
 * title from the "title" extra; the nested fragment does the work. Each time the fragment resumes,
 * an AsyncTask parses the stored read-news items into ArticleItems in the background, groups them
 * under date labels, and reverses both group and item order. It then hands the titles and groups
 * to setData on the main thread, which builds the adapter, expands the groups and opens an item
 * when it is tapped.
 */
package com.fenralia.app.newsmodule.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.fragment.BaseNavigateFragment;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.watchhistory.DiffrentDateWatchAdaptorX;
import com.fenralia.app.newsmodule.model.DiffrentDateWatchData;
import com.fenralia.app.newsmodule.model.VideoPlayHistory;
import com.fenralia.app.newsmodule.utils.CollectionUtils;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.Executors;

public class UserWatchHistoryActivity extends BaseBackActivity {
    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_watchlist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
    }

    @Override
    protected boolean whenOfflineFinishPage() {
        return true;
    }

    public static class UserWatchHistoryFragment extends BaseNavigateFragment {
        ExpandableListView watchHistoryList;
        View emptyTips;

        @Override
        public int getLayoutResID() {
            return R.layout.aappfactory_fragment_watchlist;
        }

        @Override
        public void initView() {
            watchHistoryList = (ExpandableListView) Utility.findViewById(mRootView, R.id.watchHistoryList);
            emptyTips = Utility.findViewById(mRootView,R.id.emptyTips);
            // Consuming group clicks keeps every group fixed in its expanded state.
            watchHistoryList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return true;//禁止默认点击效果
                }
            });

            loadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
            // The loading state stays until setData either closes it or switches to noContent.
            showStateView("loading",false);
        }

        @Override
        public void onResume() {
            super.onResume();
            // History is reloaded on every resume, so the list is rebuilt each time the screen
            // returns.
            getWathcHistory();
        }

        protected void getWathcHistory() {
            new AsyncTask<Void, Void, Void>() {
                // Filled in doInBackground and read in onPostExecute on the main thread. Both are
                // cleared before they are refilled.
                ArrayList<String> parentTitle = new ArrayList<>();
                LinkedHashMap<String, List<ArticleItem>> childData = new LinkedHashMap<>();

                @Override
                protected Void doInBackground(Void... voids) {
                    List<CollectionUtils.ReadNewsItem> arr = CollectionUtils.getReadNewsItems(getActivity());

                    // LinkedHashMap keeps the date groups in the order in which their first item
                    // appears.
                    LinkedHashMap<String, List<ArticleItem>> map = new LinkedHashMap<>();
                    for (CollectionUtils.ReadNewsItem news : arr) {
                        ArticleItem ai = ArticleItem.parse(news.newsContent);
                        ai.setCmsCustomStyle(null);
                        // String concatenation turns a null extendField into "null" before
                        // VideoPlayHistory.parse sees it. Afterwards, extendField holds only the
                        // parsed time.
                        VideoPlayHistory vph = VideoPlayHistory.parse("" + ai.extendField);
                        ai.extendField = vph.time;
                        // Items whose dates produce the same label share one group.
                        String time = DateParse.individualTime2(vph.date, null, getActivity());
                        if (!map.containsKey(time)) {
                            map.put(time, new ArrayList<>());
                        }
                        map.get(time).add(ai);
                    }

                    List<DiffrentDateWatchData> list = new ArrayList<>();
                    parentTitle.clear();
                    childData.clear();

                    List<Map.Entry<String, List<ArticleItem>>> entryList = new ArrayList<>(map.entrySet());

                    // Starting the iterator at map.size() and walking backwards emits the groups
                    // last-first. Example: stored items A(day1), B(day1), C(day2) group as
                    // day1:[A,B] and day2:[C], and come out as day2:[C] then day1:[B,A].
                    ListIterator<Map.Entry<String, List<ArticleItem>>> iter=      entryList.listIterator(map.size());

                    Map.Entry<String, List<ArticleItem>> entry;

                    while (iter.hasPrevious()){
                        entry =iter.previous();
                        String key = entry.getKey();
                        DiffrentDateWatchData data = new DiffrentDateWatchData();
                        data.date = key;
                        data.wacthData = entry.getValue();
                        // Reverses in place, so childData and data.wacthData share the same
                        // reversed list.
                        Collections.reverse(data.wacthData);
                        list.add(data);
                        parentTitle.add(key);
                        childData.put(key, data.wacthData);
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    setData(parentTitle, childData);
                }
            }.executeOnExecutor(Executors.newCachedThreadPool());
        }

        protected void setData(ArrayList<String> parentTitle, LinkedHashMap<String, List<ArticleItem>> childData) {
            // The fragment may be detached by the time the task finishes, and then nothing is
            // drawn.
            if (getActivity() == null)return;
           // An empty history shows the tips view together with the noContent state.
           if(parentTitle.size()==0||childData.size()==0){
               emptyTips.setVisibility(View.VISIBLE);

               showStateView("noContent",false);
               return;
           }
            closeStateView();
            DiffrentDateWatchAdaptorX adaptor = new DiffrentDateWatchAdaptorX(parentTitle, childData, getActivity());
            watchHistoryList.setAdapter(adaptor);

            // Every group that has children is expanded, since group clicks cannot expand them.
            for (int i = 0; i < adaptor.getGroupCount(); i++) {
                if (adaptor.getChildrenCount(i) > 0) {
                    watchHistoryList.expandGroup(i);
                }
            }
            watchHistoryList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // The tapped item is opened with a CatalogItem built from its cid and the
                    // history label. Returning false leaves the click unconsumed.
                    ArticleItem child = (ArticleItem) adaptor.getChild(groupPosition, childPosition);
                    CatalogItem catalogItem = new CatalogItem();
                    catalogItem.setCatid(child.getCid() + "");
                    catalogItem.setCatname(getResources().getString(R.string.mywatch_hostory));
                    NewsItemClickUtils.OpenItemNewsHandle(getActivity(), child.getType(), child, catalogItem);
                    return false;
                }
            });
        }
    }

}
