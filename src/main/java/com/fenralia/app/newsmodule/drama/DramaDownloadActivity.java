/*
 * Lets the user pick episodes of a drama from a grid and queue them for download through a bound
 * download service. onCreate takes the episode list from MathTool and requests video info for the
 * first episode, which fills the SelectRate picker whose chosen index is kept in selectRate.
 * onResume rebuilds mHaveDown from the download database, and the adapter checks each episode's
 * articleid plus catalogid against it to mark that episode as downloaded and to refuse selecting
 * it. Tapping cells toggles isChoce and selectCount; tapping the bottom bar turns the chosen
 * episodes into DownLoad records, hands them to the service, clears the choices and opens
 * UserDownloadIngActivity. The service is bound in onResume and unbound in onPause.
 */
package com.fenralia.app.newsmodule.drama;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.views.SelectRate;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.UserDownloadIngActivity;
import com.fenralia.app.newsmodule.model.DownLoad;
import com.fenralia.app.newsmodule.model.OnDownloadProcessListener;
import com.fenralia.app.newsmodule.service.DownloadManagers;
import com.fenralia.app.newsmodule.utils.DownloadDB;
import com.fenralia.app.newsmodule.utils.MathTool;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.util.HTTPClient;
import com.fenralia.app.reslib.util.RequestParamsX;

import java.util.ArrayList;

public class DramaDownloadActivity extends BaseBackActivity4NoDetail implements View.OnClickListener {

    /**
     * Episodes shown in the grid; each entry's isChoce flag is the selection state, so the adapter
     * and onDownLoad read the selection from here and not from the views.
     */
    public ArrayList<DramaHelper.DramaRelatedInfos> mPositiveInfos = new ArrayList<DramaHelper.DramaRelatedInfos>();
    PositiveAdapter mPositiveAdapter;
    TextView tx_begin_catch;

    /**
     * Number of chosen episodes, moved up or down with each isChoce flip by the cell click handler
     * and shown in the start-cache label; onResume sets it back to zero.
     */
    int selectCount = 0;
    SelectRate mSelectRate;
    TextView tx_selectrate;
    GridView mDownLoadList;
    LinearLayout mSendToDown;
    DownloadDB mDownloadDB;

    /**
     * Downloads already known, queued or complete; their ids use the same articleid-plus-catalogid
     * key that checkIsDownload builds for each episode.
     */
    ArrayList<DownLoad> mHaveDown;
    ArrayList<DownLoad> mSelectData;
    /**
     * Index chosen in SelectRate, written into each DownLoad as a string; it stays 0 when the
     * picker reports -1.
     */
    int selectRate = 0;

    /**
     * Set when the binding connects and nulled on disconnect; onDownLoad queues nothing while it
     * is null.
     */
    DownloadManagers mDownloadService;


    private ServiceConnection conn = new ServiceConnection() {

        // Keeps the service instance from the binder and installs a progress listener with an
        // empty callback, so this screen ignores progress updates.
        public void onServiceConnected(ComponentName name, IBinder service) {
            mDownloadService = ((DownloadManagers.DownLoadServiceBinder) service).getService();
            mDownloadService.setOnDownloadProcessListener(new OnDownloadProcessListener() {

                @Override
                public void onProcess(String name, long completed, long max, String percent) {
                }
            });
        }

        public void onServiceDisconnected(ComponentName name) {
            mDownloadService = null;
        }
    };

    @Override
    protected void moreClicked() {
        super.moreClicked();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_drama_down;
    }

    @Override
    protected void onCreate(Bundle save) {
        super.onCreate(save);
        setTitle(getString(R.string.select_cach_num));
        setBackTxType(true);
        mDownloadDB = new DownloadDB(this);
        initView();
        // The episode list is handed over through static state in MathTool and cleared when the
        // screen finishes, so a recreated screen (a turned phone) copies it again.
        if (MathTool.getPositiveInfos() != null) {
            mPositiveInfos.addAll(MathTool.getPositiveInfos());

            // Every selection flag starts cleared, whatever state the handed-over entries carried.
            for (int i = 0; i < mPositiveInfos.size(); i++) {
                Log.i("test", "mPositiveInfos_id:" + mPositiveInfos.get(i).articleid);
                mPositiveInfos.get(i).isChoce = false;
            }

            mPositiveAdapter = new PositiveAdapter();
            mDownLoadList.setAdapter(mPositiveAdapter);
        }

        // Rate options are fetched once, for the first episode only, and the chosen selectRate
        // then applies to every episode queued; an empty list makes no request.
        if (mPositiveInfos.size() > 0)
            getViedeoInfo(mPositiveInfos.get(0).articleid, mPositiveInfos.get(0).catalogid);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt from the database on every resume so the downloaded markers match its current
        // state after returning from another screen.
        mHaveDown.clear();
        mHaveDown.addAll(mDownloadDB.getDownLoadData("downloading"));
        mHaveDown.addAll(mDownloadDB.getDownLoadData("downloadcomplete"));
        // Grouped complete records for the drama named MathTool.DramaNames are added next to the
        // single records.
        mHaveDown.addAll(mDownloadDB.getDownLoadGroupData("downloadcomplete", MathTool.DramaNames));

        if (mPositiveAdapter != null) {
            mPositiveAdapter.notifyDataSetChanged();
        }
        tx_begin_catch.setTextColor(getResources().getColor(R.color.lbscity_noraml_color));
        // The label goes back to plain start-cache text in the normal color, matching the counter
        // reset to zero.
        selectCount = 0;
        tx_begin_catch.setText(R.string.start_cache);
        // Bound here and unbound in onPause, so the connection lasts only while the screen is in
        // the foreground.
        bindServices();
    }

    private void initView() {
        mHaveDown = new ArrayList<DownLoad>();
        tx_begin_catch = (TextView) findViewById(R.id.tx_begin_catch);
        mDownLoadList = (GridView) findViewById(R.id.download_list);

        mSelectRate = (SelectRate) findViewById(R.id.view_selecrate);
        tx_selectrate = (TextView) findViewById(R.id.tx_selectrate);
        mSendToDown = (LinearLayout) findViewById(R.id.bottoms);
        mSendToDown.setOnClickListener(this);
        tx_selectrate.setOnClickListener(this);

        mSelectRate.setOnRateSelectListener(new SelectRate.OnRateSelectListener() {
            @Override
            public void onSelectCode(int index) {
                // SelectRate reports -1 when it has no usable rate; the label then shows the
                // no-resource text and selectRate falls back to 0, otherwise the label shows the
                // "title" field of the chosen entry's JSON item.
                if (index == -1) {
                    tx_selectrate.setText(R.string.no_video_resource);
                    selectRate = 0;
                } else {
                    selectRate = index;
                    tx_selectrate.setText(mSelectRate.mData.get(index).item.optString("title"));
                }
            }
        });
    }

    private void bindServices() {
        Intent downServicesIntent = new Intent(this, DownloadManagers.class);
        bindService(downServicesIntent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Converts dp to pixels with rounding: 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, cast to
     * 28.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tx_selectrate) {
            // The picker is made visible and brought in front of the grid before its show
            // animation runs.
            mSelectRate.setVisibility(View.VISIBLE);
            mSelectRate.bringToFront();
            Animation showAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.show_audio_program_animation);
            mSelectRate.startAnimation(showAnimation);
        } else if (id == R.id.bottoms) {
            onDownLoad();
        }
    }

    /**
     * 加入下载列表
     */
    private void onDownLoad() {
        // A new list on each click collects only the entries whose isChoce is set, in grid order.
        mSelectData = new ArrayList<DownLoad>();
        for (int i = 0; i < mPositiveInfos.size(); i++) {
            DramaHelper.DramaRelatedInfos infos = mPositiveInfos.get(i);
            Log.i("test", "drama ids:info.articleid=》" + infos.articleid + "  info.catalogid=>" + infos.catalogid);
            if (infos.isChoce) {
                DownLoad load = new DownLoad();
                // The id joins articleid and catalogid, the key checkIsDownload looks for, so a
                // queued episode is marked and blocked later; articleid "12" with catalogid "7"
                // gives "127".
                load.setId(infos.articleid + infos.catalogid);
                load.setUrl(infos.articleid);
                load.setTypes("0");
                load.setTagId(infos.catalogid);
                load.setRate(selectRate + "");
                // The display name is the drama name, the turn text, the one-based grid position
                // and the episode suffix, so the third cell uses 3.
                load.setNames(MathTool.DramaNames + getResources().getString(R.string.turn) + (i + 1) + getResources().getString(R.string.episode_num));
                load.setIsXj("1");
                load.setXjName(MathTool.DramaNames);
                load.setXjID(infos.catalogid);
                mSelectData.add(load);
            }
        }

        // With nothing chosen the method does nothing: no toast, no clearing and no navigation.
        if (mSelectData.size() > 0) {
            if (mDownloadService != null && mSelectData.size() > 0) {
                mDownloadService.addQueues(mSelectData);
                Toast.makeText(this, R.string.had_added_cache_quee, Toast.LENGTH_SHORT).show();
                mHaveDown.clear();
                // After queueing, mHaveDown is refilled from the service queue plus completed
                // records so the grid marks the new entries at once.
                mHaveDown.addAll(mDownloadService.getQueues());
                mHaveDown.addAll(mDownloadDB.getDownLoadData("downloadcomplete"));
            }
            // Every flag is cleared before the download list opens; the counter and label are
            // reset by onResume when this screen returns.
            for (int i = 0; i < mPositiveInfos.size(); i++) {
                mPositiveInfos.get(i).isChoce = false;
            }
            mPositiveAdapter.notifyDataSetChanged();
            startActivity(new Intent(DramaDownloadActivity.this, UserDownloadIngActivity.class));

        }
    }

    /**
     * Grid adapter over mPositiveInfos; views are recycled through ViewHolder tags, so each branch
     * below sets visibility and style both ways to undo what an earlier row left on the view.
     */
    class PositiveAdapter extends BaseAdapter {

        LayoutInflater mInflater;

        public PositiveAdapter() {
            mInflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {
            return mPositiveInfos.size();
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
            DramaHelper.DramaRelatedInfos infos = mPositiveInfos.get(position);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_positive, null);
                holder.btn_positive = (Button) convertView.findViewById(R.id.btn_positive);
                holder.isChoce = (ImageButton) convertView.findViewById(R.id.img_chocie_tag);
                holder.typeTag = (TextView) convertView.findViewById(R.id.tx_type_tag);
                holder.img_isdown_tag = (ImageButton) convertView.findViewById(R.id.img_isdown_tag);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A chosen cell shows the check mark with orange text; an unchosen one hides it and
            // uses the pressed-style background.
            if (infos.isChoce) {
                holder.isChoce.setVisibility(View.VISIBLE);

                holder.btn_positive.setBackgroundResource(R.drawable.btn_yellow_bored_style);
                holder.btn_positive.setTextColor(0xFFF88B38);
            } else {
                holder.btn_positive.setBackgroundResource(R.drawable.btn_yellow_bored_pressed_style);
                // The text color is the state-list color of that selector resource.
                holder.btn_positive.setTextColor(getResources().getColorStateList(R.drawable.text_yellow_bored_pressed_style));
                holder.isChoce.setVisibility(View.GONE);
            }

            if (checkIsDownload(infos.articleid + infos.catalogid)) {
                holder.img_isdown_tag.setVisibility(View.VISIBLE);
            } else {
                holder.img_isdown_tag.setVisibility(View.GONE);
            }

            // The type tag appears only for entries whose tag equals DramaHelper.TAG_YG.
            if (infos.tag == DramaHelper.TAG_YG) {
                holder.typeTag.setVisibility(View.VISIBLE);
            } else {
                holder.typeTag.setVisibility(View.GONE);
            }
            // Cells are labelled by one-based position, and the position is stored as the button
            // tag so the click handler finds the right entry even after the view is recycled.
            holder.btn_positive.setText(position + 1 + "");
            holder.btn_positive.setTag(position);
            holder.btn_positive.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int index = (Integer) v.getTag();
                    // An episode already downloaded or queued cannot be chosen; a toast appears
                    // and the flag and counter stay unchanged.
                    if (checkIsDownload(mPositiveInfos.get(index).articleid + mPositiveInfos.get(index).catalogid)) {
                        Toast.makeText(DramaDownloadActivity.this, R.string.youhad_added_quee, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (mPositiveInfos.get(index).isChoce) {
                        selectCount--;
                        mPositiveInfos.get(index).isChoce = false;
                    } else {
                        selectCount++;
                        mPositiveInfos.get(index).isChoce = true;
                    }
                    // The label is updated from the new count, then the whole grid is redrawn to
                    // show the changed cell.
                    setSelectCount();
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        class ViewHolder {
            ImageButton isChoce;//是否选中标记
            Button btn_positive;//正片数
            TextView typeTag;//类型标记
            ImageButton img_isdown_tag;
        }
    }

    /**
     * Sends article_id and catalog_id to the drama-info endpoint; only a success with urls
     * present, a true state and mp4Json present passes the JSON text to SelectRate to build rate
     * options, and failure or other data leaves the picker as it was.
     */
    private void getViedeoInfo(String ids, String catalogid) {
        Log.i("test", " onProcess ?getDramaVideoInfo");
        RequestParams mParams = new RequestParamsX();
        mParams.put("article_id", ids);
        mParams.put("catalog_id", catalogid);

        new HTTPClient().getNetData(new LoadNetworkBack<DramaVideoHelper>() {
            @Override
            public void otherData(String string) {
            }

            @Override
            public void Suceess(DramaVideoHelper site) {
                if (site.mUrls != null && site.state && site.mp4Json != null) {
                    mSelectRate.setRatear(site.mp4Json.toString());
                }
            }

            @Override
            public void Failure(Object info) {
            }

        }, DataInvokeUtil.ServerURL + "api/content/drama-info", new DramaVideoHelper(), mParams);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) MathTool.setDataNull();
    }

    /**
     * Linear scan comparing ids with equals, run for each cell drawn and each tap; an empty
     * mHaveDown returns false.
     */
    private boolean checkIsDownload(String id) {
        Log.i("test", "checkIsDownload ids:?==>" + id);
        for (int i = 0; i < mHaveDown.size(); i++) {
            Log.i("test", "checkIsDownload mHaveDown ids:?==>" + mHaveDown.get(i).getId());
            if (mHaveDown.get(i).getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * With a count of 3 the label reads the start-cache text followed by "(3)" in orange; zero
     * shows the bare text in the normal color.
     */
    private void setSelectCount() {
        tx_begin_catch.setText(getResources().getString(R.string.start_cache) + (selectCount > 0 ? ("(" + selectCount + ")") : ""));
        if (selectCount > 0) {
            tx_begin_catch.setTextColor(0xfff88b38);
        } else {
            tx_begin_catch.setTextColor(getResources().getColor(R.color.lbscity_noraml_color));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with bindServices in onResume.
        unbindService(conn);
    }
}
