/*
 * Shows the download service's pending queue as a swipeable list, with a live speed readout and
 * bulk edit controls. onCreate binds to DownloadManagers. Once the binder arrives, the queue is
 * copied into mCompleteDownLoad, a progress listener is registered, and a one-second Handler loop
 * starts turning the reported kb totals into a per-second rate. Only the row at position 0 is
 * treated as the active task: the adapter hands that row's progress bar and text view to the
 * progress listener and the speed loop. Edit mode shows selection icons and a bottom bar for
 * deleting, selecting all, and pausing or resuming everything, and the pause state is saved under
 * the "isPause" key.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.fenralia.app.assembly.util.ConfiguRation;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.model.DownLoad;
import com.fenralia.app.newsmodule.model.OnDownloadProcessListener;
import com.fenralia.app.newsmodule.service.DownloadManagers;
import com.fenralia.app.newsmodule.utils.DownloadDB;
import com.fenralia.app.newsmodule.utils.MathTool;

import java.util.ArrayList;

public class UserDownloadIngActivity extends BaseBackActivity4NoDetail implements View.OnClickListener {
    SwipeMenuListView mDownLoadList;
    DownLoadListAdapter mDownLoadListAdapter;
    RelativeLayout bottoms;
    TextView tx_delet, tx_pause, tx_select_all;


    /**
     * Holds the service queue, not finished items. Every change on the service side is followed by
     * clear() plus addAll(getQueues()) instead of an in-place edit, and rows follow queue order,
     * so index 0 is the task the progress and speed views belong to.
     */
    ArrayList<DownLoad> mCompleteDownLoad = new ArrayList<>();

    /**
     * True while the bottom bar and per-row selection icons are shown. Only moreClicked changes
     * it, and the adapter reads it on every redraw.
     */
    boolean isEdit = false;

    /**
     * Points at the tx_video_num view of whichever row currently shows position 0, or null once
     * that row has been recycled for another position. The speed loop and the listeners test it
     * for null before writing.
     */
    TextView mKibTx = null;
    /**
     * kibA is the latest kb total from onProcess and kibB is the total seen at the previous
     * one-second tick, so their difference is what arrived during that second.
     */
    private long kibA = 0;
    private long kibB = 0;
    /**
     * What-code of the self-reposting speed message: removing it stops the loop, and posting it
     * starts the loop again.
     */
    int GET_KIB_SPC_MSG = 10086;
    DownloadManagers mDownloadManager;

    DownloadDB mDownLoadDb;

    ConfiguRation mConfiguRation;

    @Override
    protected void moreClicked() {
        super.moreClicked();

        // Leaving edit mode also clears every selection and resets the select-all label, so
        // entering edit mode again always starts with nothing chosen.
        if (isEdit) {
            mMoreText.setText(R.string.edit);
            isEdit = false;
            isSelectAll = false;
            tx_select_all.setText(R.string.select_all);
            bottoms.setVisibility(View.GONE);
            selectAll(false);
        } else {
            isEdit = true;
            mMoreText.setText(R.string.cancel);
            bottoms.setVisibility(View.VISIBLE);
        }
        // Redraw so that each row shows or hides its selection icon.
        mDownLoadListAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_down_ing;
    }

    /**
     * 删除所选择的项
     */
    private void deletSelect() {
        boolean isDeleteing = false;
        boolean isDeleteFirst = false;
        // Deletions go to the service one by one while the local list stays untouched, so the
        // indexes stay valid through the loop. A chosen item at i == 0 means the active task is
        // among them.
        for (int i = 0; i < mCompleteDownLoad.size(); i++) {
            if (mCompleteDownLoad.get(i).isChoce) {
                if (i == 0) {
                    isDeleteFirst = true;
                }
                isDeleteing = true;
                mDownloadManager.deleteIngDown(mCompleteDownLoad.get(i));
            }
        }

        // The list is rebuilt from the service queue only when something was removed; entries are
        // never removed locally.
        if (isDeleteing) {
            mCompleteDownLoad.clear();
            mCompleteDownLoad.addAll(mDownloadManager.getQueues());
            mDownLoadListAdapter.notifyDataSetChanged();
        }

        //是删除的以后再操作
        if (isDeleteFirst) {
            mDownloadManager.toDownLoad();
        }
        totalSelect();
    }

    /**
     * 刷新底部的总的选中的选择的
     *
     * @return
     */
    private int totalSelect() {
        int totalSelect = 0;
        for (int i = 0; i < mCompleteDownLoad.size(); i++) {
            if (mCompleteDownLoad.get(i).isChoce) {
                totalSelect++;
            }
        }
        // Example: three chosen rows give the label Delete(3) in orange, and zero chosen rows give
        // a plain gray Delete.
        if (totalSelect > 0) {
            tx_delet.setTextColor(0xfff88b38);//这个地方去色默认的值
            tx_delet.setText(getResources().getString(R.string.delete) + "(" + totalSelect + ")");
        } else {
            tx_delet.setTextColor(getResources().getColor(R.color.libs_gray_999));
            tx_delet.setText(R.string.delete);
        }
        return totalSelect;
    }

    /**
     * Sets isChoce on every item to the same value, then refreshes both the counter label and the
     * rows.
     */
    private void selectAll(boolean isSelect) {
        for (int i = 0; i < mCompleteDownLoad.size(); i++) {
            mCompleteDownLoad.get(i).isChoce = isSelect;
        }
        totalSelect();
        mDownLoadListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.dowload_ingcatch);
        setMoreText(R.string.edit);
        mDownLoadDb = new DownloadDB(this);
        mConfiguRation = new ConfiguRation(this);
        // Restores the pause flag saved by the pause listener, so the labels are right before the
        // service connects.
        isPause = mConfiguRation.getShardBoolean("isPause", false);
        Intent intent = new Intent(this, DownloadManagers.class);
        // mDownloadManager stays null until onServiceConnected runs. Swipe-delete before that
        // point would dereference null.
        bindService(intent, conn, Context.BIND_AUTO_CREATE);
        initView();

        // While a swipe menu is open, the speed loop (which redraws the list on every tick) is
        // stopped. Closing the menu starts it again after one second.
        mDownLoadList.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {
                //因为删除属性进行下载
                mKibHandler.removeMessages(GET_KIB_SPC_MSG);
            }

            @Override
            public void onMenuClose(int position) {
                mKibHandler.sendEmptyMessageDelayed(GET_KIB_SPC_MSG, 1000);
            }
        });
    }


    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast expects the service to return its DownLoadServiceBinder. The queue copy,
            // the progress listener and the ticker all depend on the manager set here.
            mDownloadManager = ((DownloadManagers.DownLoadServiceBinder) service).getService();
            mCompleteDownLoad.addAll(mDownloadManager.getQueues());
            mDownloadManager.checkIsDownLoad();
            // downItem registers the progress listener and posts the first speed tick.
            downItem();
            mDownLoadListAdapter.notifyDataSetChanged();
            // From this point on, onResume may restart the speed loop, because the listener that
            // feeds kibA now exists.
            isConnect = true;
            setTopState();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The pause button tests this field for null before using it.
            mDownloadManager = null;
        }
    };


    /**
     * Each message first reposts itself one second ahead, so the loop keeps running even when a
     * branch below returns early. The loop stops only through removeMessages.
     */
    Handler mKibHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //每秒刷新一次kib/s
            mKibHandler.sendEmptyMessageDelayed(GET_KIB_SPC_MSG, 1000);

            if (mKibTx != null) {
                //刚开始的时候赋值
                if (kibA != 0 && kibB == 0) {
                    kibB = kibA;
                    mKibTx.setText(R.string.is_downloading);
                    return;
                } else if (kibA == 0 && kibB == 0) {
                    return;
                }
                // Example: kibB of 5000 and kibA of 5600 give spc 600, which is passed to
                // MathTool.getNetKib as 600.0f. A negative difference, when kibA falls below the
                // last sample, leaves the text unchanged while kibB still catches up.
                long spc = (long) (kibA - kibB);
                if (spc == 0) {
                    mKibTx.setText("0k/s");
                }
                if (spc > 0) {
                    mKibTx.setText(MathTool.getNetKib(spc * 1.0f));
                }
                kibB = kibA;
            }

            // Redrawing reapplies the pause and waiting labels and can reattach mProgressBar and
            // mKibTx to a newly bound position-0 row.
            mDownLoadListAdapter.notifyDataSetChanged();
        }


    };

    boolean isConnect = false;
    /**
     * isPauseIng blocks repeated taps on the pause button until the service calls OnPause or
     * OnResum, and both of those clear it.
     */
    boolean isPauseIng = false;

    /**
     * Registers the pause callbacks, then sets the pause button label, but only when the queue is
     * not empty and the manager's handler exists. Both callbacks save the new state under
     * "isPause" so the next onCreate reads it back.
     */
    public void setTopState() {
        mDownloadManager.setOnPauseListner(new DownloadManagers.OnPauseListner() {
            @Override
            public void OnPause() {
                tx_pause.setText(R.string.resume_download);
                isPauseIng = false;
                mConfiguRation.shardBoolean("isPause", true);
                isPause = true;
                // On pause, the service's errInfo replaces the speed text whenever errInfo is not
                // empty.
                if (mKibTx != null && !mDownloadManager.errInfo.equals("")) mKibTx.setText(mDownloadManager.errInfo);
            }

            @Override
            public void OnResum() {
                tx_pause.setText(R.string.pause_all);
                isPause = false;
                isPauseIng = false;
                mConfiguRation.shardBoolean("isPause", false);
            }
        });
        if (mCompleteDownLoad.size() > 0) {
            if (mDownloadManager != null && !(mDownloadManager.handler == null)) {
                if (isPause) {
                    tx_pause.setText(R.string.resume_all);
                } else {
                    tx_pause.setText(R.string.pause_all);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isConnect keeps this from starting the loop before the service connects. The removal
        // first ensures that only one tick is queued.
        if (isConnect && mKibHandler != null) {
            mKibHandler.removeMessages(GET_KIB_SPC_MSG);
            mKibHandler.sendEmptyMessageDelayed(GET_KIB_SPC_MSG, 1000);
        }
    }

    /**
     * Feeds the speed loop and the first row's progress bar from the service's progress callbacks,
     * then starts the loop.
     */
    private void downItem() {
        mDownloadManager.setOnDownloadProcessListener(new OnDownloadProcessListener() {
            @Override
            public void onProcess(String unencodeUrl, long percent, long kb, String cacheFile) {
                if (unencodeUrl.equals("-1")) {//一个任务下载完成
                    mCompleteDownLoad.clear();
                    mCompleteDownLoad.addAll(mDownloadManager.getQueues());
                    mDownLoadListAdapter.notifyDataSetChanged();
                    // When the queue runs out, setTopState runs again with an empty list, which
                    // leaves the pause label as it is.
                    if (mCompleteDownLoad.size() == 0) {
                        setTopState();
                    }
                } else if (unencodeUrl.equals("-2") && mKibTx != null) {
                    mKibTx.setText(R.string.ready_download);
                }
                if (mProgressBar != null) {
                    // Progress is kb as a share of percent, scaled to 0–100: kb 250 with percent
                    // 1000 gives 25. Results below zero are not applied.
                    if ((int)(kb * 1.0f / (percent * 1.0f) * 100) >= 0) {
                        mProgressBar.setProgress((int)(kb * 1.0f / (percent * 1.0f) * 100));
                    }
                }
                // Only the latest total is stored here. The speed loop turns it into a rate on its
                // next tick.
                kibA = kb;
            }
        });
        mKibHandler.sendEmptyMessageDelayed(GET_KIB_SPC_MSG, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mKibHandler = null;
        // Pairs with the bindService call in onCreate.
        unbindService(conn);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mKibHandler.removeMessages(GET_KIB_SPC_MSG);
        mKibHandler = null;

    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // The service stays bound until onDestroy; only the speed timer stops while the
            // screen is not in front.
            if (mKibHandler != null)mKibHandler.removeMessages(GET_KIB_SPC_MSG);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Wires the three bottom-bar texts to onClick and the title-bar text to moreClickListener. The
     * bottom bar starts hidden because edit mode starts off.
     */
    private void initView() {
        mDownLoadList = findViewById(R.id.download_list);
        bottoms = findViewById(R.id.bottoms);

        tx_delet = findViewById(R.id.tx_delet);
        tx_pause = findViewById(R.id.tx_pause);
        tx_select_all = findViewById(R.id.tx_select_all);

        tx_pause.setOnClickListener(this);
        tx_select_all.setOnClickListener(this);
        tx_delet.setOnClickListener(this);

        initListBuild();
        bottoms.setVisibility(View.GONE);
        mMoreText.setOnClickListener(moreClickListener);
    }


    /**
     * Gives each row one red Delete swipe action, then wires swipe delete, the adapter and
     * tap-to-select.
     */
    private void initListBuild() {

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(0xFF,
                        0x00, 0x00)));
                openItem.setWidth(getResources().getDimensionPixelSize(R.dimen.dimen90));
                openItem.setTitle(R.string.delete);
                // The dimen18 pixel size is passed through Utility.px2DP before it is used as the
                // title size.
                openItem.setTitleSize(Utility.px2DP(UserDownloadIngActivity.this,getResources().getDimensionPixelSize(R.dimen.dimen18)));
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
            }
        };
        // The swipe opens to the right when Utility.isBirdLanguageConfig returns true, and to the
        // left otherwise.
        if (Utility.isBirdLanguageConfig(this)) {
            mDownLoadList.setSwipeDirection(SwipeMenuListView.DIRECTION_RIGHT);
        } else {
            mDownLoadList.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        }

        mDownLoadList.setMenuCreator(creator);

        // listener item click event
        mDownLoadList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only menu item, the Delete item built above.
                switch (index) {
                    case 0:
                        mDownloadManager.deleteIngDown(mCompleteDownLoad.get(position));

                        mCompleteDownLoad.clear();
                        mCompleteDownLoad.addAll(mDownloadManager.getQueues());
                        mDownLoadListAdapter.notifyDataSetChanged();
                        setTopState();
                        if (position == 0) {
                            mDownloadManager.toDownLoad();
                        }
                        totalSelect();
                        Toast.makeText(UserDownloadIngActivity.this, R.string.delete_success, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
                // Returning false lets SwipeMenuListView close the menu after the action.
                return false;
            }
        });

        mDownLoadListAdapter = new DownLoadListAdapter();

        mDownLoadList.setAdapter(mDownLoadListAdapter);

        mDownLoadList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap flips the row's isChoce even outside edit mode. The icon stays hidden
                // then, but the Delete(n) count still changes.
                mCompleteDownLoad.get(position).isChoce = ! mCompleteDownLoad.get(position).isChoce;
                totalSelect();
                mDownLoadListAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Rounds to the nearest pixel: 15 dp at density 1.5 gives 22.5 + 0.5 = 23.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Progress bar of the row currently showing position 0. The adapter manages it together with
     * mKibTx.
     */
    ProgressBar mProgressBar;


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tx_delet) {
            deletSelect();
        } else if (id == R.id.tx_select_all) {
            // Select-all is a toggle, and its label names the action the next tap will take.
            isSelectAll = !isSelectAll;
            tx_select_all.setText(isSelectAll ? R.string.cancel_select_all : R.string.select_all);
            selectAll(isSelectAll);
        } else if (id == R.id.tx_pause) {
            // Does nothing until the service is connected and has a handler.
            if (mDownloadManager != null && mDownloadManager.handler != null) {
                if (isPauseIng) return;
                isPauseIng = true;
                // A cancelled handler means downloads are stopped, so the tap resumes them;
                // otherwise it pauses them. The label shows an in-progress text until the listener
                // sets the final one.
                if (mDownloadManager.handler.isCancelled()) {//是否 可以取消 判断当前是否是下载状态
                    tx_pause.setText(R.string.resume_downloading);
                    mDownloadManager.onDownloadResum();
                } else {
                    tx_pause.setText(R.string.ispausing);
                    mDownloadManager.onDownloadPause();
                }
            }
        }
    }

    /**
     * Holds the saved pause state. While it is true, the adapter shows a pause label on every row.
     */
    boolean isPause = false;

    class DownLoadListAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return mCompleteDownLoad.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            final DownLoad mDownLoad = mCompleteDownLoad.get(position);
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_ing, null);
                mViewHolder.img_isSelect = convertView.findViewById(R.id.img_isSelect);
                mViewHolder.tx_names = convertView.findViewById(R.id.tx_names);
                mViewHolder.tx_video_num = convertView.findViewById(R.id.tx_video_num);
                mViewHolder.tx_video_size = convertView.findViewById(R.id.tx_video_size);
                mViewHolder.process_jindu = convertView.findViewById(R.id.process_jindu);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            mViewHolder.tx_names.setText(mDownLoad.getNames());

            if (isEdit) {
                mViewHolder.img_isSelect.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.img_isSelect.setVisibility(View.GONE);
            }
            if (mDownLoad.isChoce) {
                mViewHolder.img_isSelect.setImageResource(R.drawable.download_select);
            } else {
                mViewHolder.img_isSelect.setImageResource(R.drawable.download_no_select);
            }

            // Because views are recycled, the position-0 references must follow the row. When a
            // view that last held position 0 is bound to another position, both references are
            // cleared so progress and speed are not drawn on the wrong row.
            if (position == 0) {
                mProgressBar = mViewHolder.process_jindu;
                mKibTx = mViewHolder.tx_video_num;
            } else if (mProgressBar == mViewHolder.process_jindu) {
                mProgressBar = null;
                mKibTx = null;
            }
            // Unless paused, position 0 keeps whatever the speed loop wrote, and every other row
            // shows the waiting label.
            if (isPause) {
                mViewHolder.tx_video_num.setText(R.string.pause);
            } else {
                if (position != 0) {
                    mViewHolder.tx_video_num.setText(R.string.wait_cache);
                }
            }
            return convertView;
        }

        class ViewHolder {
            //缓存进度
            ProgressBar process_jindu;
            //图片
            ImageView img_isSelect;
            //文本的信息
            TextView tx_names, tx_video_num, tx_video_size;
        }
    }

    //默认都没有选择
    boolean isSelectAll = false;

}
