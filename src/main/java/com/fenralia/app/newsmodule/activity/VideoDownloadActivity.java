/*
 * Lets the user queue one article's video for offline caching at a chosen quality. On create and
 * on each resume it reloads the records DownloadDB holds under "downloading" and
 * "downloadcomplete", then checks whether the article's key is among them. That check drives both
 * the single list row and the start-cache label. Quality choices come from the "mp4" JSON string
 * in the intent; SelectRate shows them and reports the picked index. The download service is bound
 * in onResume and unbound in onPause, and the bottom button builds a DownLoad record and queues it
 * only while that service is connected.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenralia.app.assembly.views.SelectRate;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.model.DownLoad;
import com.fenralia.app.newsmodule.model.OnDownloadProcessListener;
import com.fenralia.app.newsmodule.service.DownloadManagers;
import com.fenralia.app.newsmodule.utils.DownloadDB;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class VideoDownloadActivity extends BaseBackActivity4NoDetail implements View.OnClickListener {
    TextView tx_begin_catch, tx_selectrate;
    PositiveAdapter mPositiveAdapter;
    /**
     * mHaveDown holds every stored record that is downloading or complete; checkIsDownload
     * searches it, so it must be refreshed after the database changes.
     */
    ArrayList<DownLoad> mSelectData, mHaveDown;
    int selectCount = 0;
    String mp4Data;
    /**
     * True when the article's key is already among the stored records; the row then shows the
     * downloaded style.
     */
    boolean hasDown;
    ListView mDownLoadList;
    SelectRate mSelectRate;
    ArticleItem mArticleItem;
    /**
     * Index reported by SelectRate into the mp4 array; -1 means there is no usable resource.
     */
    int selectRate = 0;
    DownloadDB mDownloadDB;
    LinearLayout mSendToDown;
    /**
     * Set when conn connects; onDownLoad queues only while this is non-null.
     */
    DownloadManagers mDownloadService;

    @Override
    protected void moreClicked() {
        super.moreClicked();
        // The more button opens the download editing screen.
        startActivity(new Intent(this, UserDownloadEditActivity.class));
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_video_down;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.video_dowload_catch);
        setBackTxType(true);
        mDownloadDB = new DownloadDB(this);
        // Required: initView and the adapter dereference this article, so a missing "data" extra
        // fails here.
        mArticleItem = getIntent().getParcelableExtra("data");
        // JSON array of quality entries; onDownLoad reads "url" from them and the rate label reads
        // "title".
        mp4Data = getIntent().getStringExtra("mp4");
        initView();
        // Created after initView and before onResume, which calls notifyDataSetChanged on it.
        mPositiveAdapter = new PositiveAdapter();
        mDownLoadList.setAdapter(mPositiveAdapter);
    }

    private void initView() {
        mHaveDown = new ArrayList<>();
        mHaveDown.addAll(mDownloadDB.getDownLoadData("downloading"));
        mHaveDown.addAll(mDownloadDB.getDownLoadData("downloadcomplete"));
        hasDown = checkIsDownload(mArticleItem.getId() + mArticleItem.getCatalogId() + "");
        // Both flags start from the same lookup, so an article not yet stored starts unselected
        // and the row must be tapped before the bottom button queues it.
        isChoce = checkIsDownload(mArticleItem.getId() + mArticleItem.getCatalogId() + "");
        tx_begin_catch = findViewById(R.id.tx_begin_catch);
        mDownLoadList = findViewById(R.id.download_list);
        mSelectRate = findViewById(R.id.view_selecrate);
        tx_selectrate = findViewById(R.id.tx_selectrate);
        mSendToDown = findViewById(R.id.bottoms);
        mSendToDown.setOnClickListener(this);
        tx_selectrate.setOnClickListener(this);

        mSelectRate.setOnRateSelectListener(new SelectRate.OnRateSelectListener() {
            @Override
            public void onSelectCode(int position) {
                // Kept for onDownLoad; e.g. 1 selects the second entry of the mp4 array.
                selectRate = position;
                if (position == -1) {
                    tx_selectrate.setText(R.string.no_video_resource);
                } else {
                    tx_selectrate.setText(mSelectRate.mData.get(position).item.optString("title"));
                }
            }
        });

        mSelectRate.setRatear(mp4Data);

    }

    @Override
    protected void onResume() {
        super.onResume();
        bindServices();
        // Rebuilt on every resume so returning from the download screens shows what was queued or
        // finished meanwhile.
        mHaveDown.clear();
        mHaveDown.addAll(mDownloadDB.getDownLoadData("downloading"));
        mHaveDown.addAll(mDownloadDB.getDownLoadData("downloadcomplete"));
        hasDown = checkIsDownload(mArticleItem.getId() + mArticleItem.getCatalogId() + "");
        isChoce = checkIsDownload(mArticleItem.getId() + mArticleItem.getCatalogId() + "");
        mPositiveAdapter.notifyDataSetChanged();
        // Resets the label to the plain text and normal colour, even though isChoce may now be
        // true.
        tx_begin_catch.setText(R.string.start_cache);
        tx_begin_catch.setTextColor(getResources().getColor(R.color.lbscity_noraml_color));

    }

    private void bindServices() {
        Intent intent = new Intent(this, DownloadManagers.class);
        // bindService reports whether the bind was started; BIND_AUTO_CREATE starts the service if
        // it is not running.
        isConnect = bindService(intent, conn, BIND_AUTO_CREATE);
    }

    boolean isConnect = false;

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Assumes DownloadManagers returns its own DownLoadServiceBinder from onBind.
            DownloadManagers.DownLoadServiceBinder binder = (DownloadManagers.DownLoadServiceBinder) service;
            mDownloadService = binder.getService();
            // Progress callbacks are received but not shown on this screen.
            mDownloadService.setOnDownloadProcessListener(new OnDownloadProcessListener() {
                @Override
                public void onProcess(String id, long fileSize, long downLoadSize, String downLoadSpeed) {

                }
            });

            isConnect = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called on an unexpected loss of the service, not on unbindService, so after onPause
            // the field keeps its last value.
            mDownloadService = null;
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // isConnect is set when the bind is made and cleared here once it is unbound.
        if (isConnect) {
            unbindService(conn);
            isConnect = false;
        }

    }

    public int dip2px(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 3dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tx_selectrate) {
            // Shows the quality panel above the list and plays the show animation.
            mSelectRate.setVisibility(View.VISIBLE);
            mSelectRate.bringToFront();
            Animation animtion = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.show_audio_program_animation);
            mSelectRate.startAnimation(animtion);
        } else if (id == R.id.bottoms) {
            onDownLoad();
        }
    }

    private void onDownLoad() {//把数据添加到数据库
        // Guards run in order: no resource, already stored, row not selected; the last returns
        // with no message.
        if (selectRate == -1) {
            Toast.makeText(this, R.string.no_video_resource, Toast.LENGTH_SHORT).show();
            return;
        }
        if (checkIsDownload(mArticleItem.getId() + mArticleItem.getCatalogId() + "")) {
            Toast.makeText(this, R.string.had_added_cache, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isChoce) return;

        mSelectData = new ArrayList<>();
        DownLoad downLoad = new DownLoad();
        downLoad.setNames(mArticleItem.getTitle() + "");
        // Record fields are built from the article's title, id and catalog id; the id matches the
        // key checkIsDownload looks for.
        downLoad.setXjName(mArticleItem.getTitle() + mArticleItem.getId() + mArticleItem.getCatalogId());
        downLoad.setId(mArticleItem.getId() + mArticleItem.getCatalogId() + "");
        // Marks the record with IsXj "0" and an empty XjID.
        downLoad.setIsXj("0");
        downLoad.setXjID("");
        try {
            if (mp4Data == null) {
                Toast.makeText(this, R.string.resource_error, Toast.LENGTH_SHORT).show();
                return;
            }
            JSONArray mJsonArray = new JSONArray(mp4Data);
            if (mJsonArray.length() > 0) {
                // Uses the selected entry when the index fits, otherwise the first entry; e.g.
                // with two entries and selectRate 2, 2 >= 3 fails, so entry 0's url is used while
                // Rate stays "2".
                if (mJsonArray.length() >= selectRate + 1) {
                    downLoad.setUrl(mJsonArray.getJSONObject(selectRate).optString("url") + "");
                    downLoad.setTypes("1");
                    downLoad.setRate(selectRate + "");
                    downLoad.setTagId("");
                } else {
                    downLoad.setUrl(mJsonArray.getJSONObject(0).optString("url") + "");
                    downLoad.setTypes("1");
                    downLoad.setRate(selectRate + "");
                    downLoad.setTagId("");
                }
            } else {
                Toast.makeText(this, R.string.no_mp4_resource, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Queues only while the service is bound; without it the tap does nothing. Afterwards it
        // reloads the stored records and opens the in-progress list.
        if (mDownloadService != null) {
            mDownloadService.addQueue(downLoad);
            Toast.makeText(this, R.string.had_added_cache_quee, Toast.LENGTH_SHORT).show();
            mHaveDown.clear();
            mHaveDown.addAll(mDownloadDB.getDownLoadData("downloading"));
            mHaveDown.addAll(mDownloadDB.getDownLoadData("downloadcomplete"));
            mPositiveAdapter.notifyDataSetChanged();
            startActivity(new Intent(this, UserDownloadIngActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Linear scan over both statuses; a match in either one counts. Each stored record must have a
     * non-null id for equals to be called.
     */
    private boolean checkIsDownload(String id) {
        for (int i = 0; i < mHaveDown.size(); i++) {
            if (mHaveDown.get(i).getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private void setSelectCount() {
        // Appends the count in parentheses when positive, e.g. 2 gives the start text followed by
        // "(2)"; 0 leaves it plain.
        tx_begin_catch.setText(getResources().getString(R.string.start_cache) + ((selectCount > 0) ? ("(" + selectCount + ")") : (""))
        );
    }


    /**
     * Whether the single row is currently selected; the row's button flips it.
     */
    boolean isChoce = false;

    /**
     * Always shows exactly one row, for the current article, so getItem and getItemId return fixed
     * values.
     */
    class PositiveAdapter extends BaseAdapter {
        LayoutInflater mInflater;

        public PositiveAdapter() {
            this.mInflater = LayoutInflater.from(VideoDownloadActivity.this.getApplicationContext());
        }

        class ViewHolder {
            Button btn_positive;
            ImageButton isChoce;
            TextView typeTag;
            ImageButton img_isdown_tag;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PositiveAdapter.ViewHolder holder;
            // Holder pattern: views are looked up once per inflated row and reused through the
            // tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_video_down_select, null);
                holder.btn_positive = convertView.findViewById(R.id.btn_positive);
                holder.isChoce = convertView.findViewById(R.id.img_chocie_tag);
                holder.typeTag = convertView.findViewById(R.id.tx_type_tag);
                holder.img_isdown_tag = convertView.findViewById(R.id.img_isdown_tag);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.btn_positive.setText(mArticleItem.getTitle());

            // Three looks: stored (filled style, downloaded tag), selected (bordered style, check
            // mark), or neither (pressed style, no marks).
            if (hasDown) {

                holder.img_isdown_tag.setVisibility(View.VISIBLE);
                holder.btn_positive.setBackgroundResource(R.drawable.btn_yellow_style);
                holder.btn_positive.setTextColor(0xFFF88B38);
                holder.isChoce.setVisibility(View.GONE);

            } else {
                if (isChoce) {
                    holder.isChoce.setVisibility(View.VISIBLE);
                    holder.btn_positive.setBackgroundResource(R.drawable.btn_yellow_bored_style);
                    holder.btn_positive.setTextColor(0xFFF88B38);
                } else {
                    holder.btn_positive.setBackgroundResource(R.drawable.btn_yellow_bored_pressed_style);
                    holder.btn_positive.setTextColor(getResources().getColor(R.drawable.text_yellow_bored_pressed_style));
                    holder.isChoce.setVisibility(View.GONE);
                }
                holder.img_isdown_tag.setVisibility(View.GONE);
            }

            holder.btn_positive.setTag(position);
            holder.btn_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the selection even for a stored article, but the label only changes
                    // for an article not yet stored.
                    isChoce = !isChoce;
                    if (!hasDown) {//计算未下载的选中的数量

                        if (isChoce) {
                            tx_begin_catch.setTextColor(0xFFF88B38);
                            // Only one row exists, so the count shown is always 1.
                            tx_begin_catch.setText(getResources().getString(R.string.start_cache) + "（1）");
                        } else {
                            tx_begin_catch.setText(R.string.start_cache);
                            tx_begin_catch.setTextColor(getResources().getColor(R.color.lbscity_noraml_color));
                        }
                    }
                    // Redraws the row so the style matches the new selection.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

    }


}
