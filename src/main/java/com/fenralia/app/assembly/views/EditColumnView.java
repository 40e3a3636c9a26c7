/*
 * Lets the user sort a catalog's channels into two grids: a draggable grid of shown channels and a
 * grid of other channels, stored per catalog id through ChannelManage and SQLHelper. Callers set
 * the catalog id and then call setData with the server's catalog list; initData merges that list
 * with the stored channels and builds both adapters. setCurrShowData supplies the order now on
 * screen, for comparison when the view closes. Tapping an other-grid item, or deleting a user-grid
 * item, adds it to the opposite adapter, flies a bitmap snapshot across in an overlay, and removes
 * the source entry when the animation ends. Closing hides the view, saves both lists off the main
 * thread and reports the new shown order, or null if it is unchanged.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.fenralia.app.assembly.util.ConfiguRation;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.editcolumn.ChannelManage;
import com.fenralia.app.editcolumn.SQLHelper;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * The view acts as its own listener for button clicks, grid taps, user-grid long presses and
 * delete requests from the user adapter.
 */
public class EditColumnView extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener, DragGrid.OnGridLongClickListener, DragAdapter.OnDeleteListener {
    public ScrollView scroll_view;
    ImageView btn_close_the_exp;
    TextView mCommit;

    private DragGrid userGridView;
    private OtherGridView otherGridView;
    DragAdapter userAdapter;
    OtherAdapter otherAdapter;
    ArrayList<ChannelItem> otherChannelList = new ArrayList<>();
    ArrayList<ChannelItem> userChannelList = new ArrayList<>();
    /**
     * True only while a move animation runs, from onAnimationStart to onAnimationEnd; onItemClick
     * ignores taps while it is set.
     */
    boolean isMove = false;
    /**
     * Key that scopes every ChannelManage read, write and delete. Set it before setData, because
     * setData and saveChannel use whatever value it holds.
     */
    private String CATA_LOG_ID = null;
    /**
     * Cleared when a move begins and set again when its animation ends or its setup throws, so a
     * second tap or delete cannot start an overlapping move.
     */
    private boolean isMoveEnd = true;
    /**
     * Page index that currPage passes to the user adapter.
     */
    int CurrPag = 0;
    ConfiguRation mConfiguRation;
    Context mContext;

    public void setCataLogId(String cataLogId) {
        this.CATA_LOG_ID = cataLogId;
    }

    public EditColumnView(Context context) {
        this(context, null);
    }

    public EditColumnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mConfiguRation = new ConfiguRation(context);
        initExpandView();
    }


    /**
     * Latest server list from setData. It is the reference for names, types and which ids still
     * exist, and the source of the CatalogItem objects returned to listeners.
     */
    List<CatalogItem> mCatalogItems;

    /**
     * Order the caller shows now; getReultData compares the edited order against it.
     */
    List<CatalogItem> mCurrCatalogItems;

    public void setData(List<CatalogItem> catalogItems) {

        // This deletion runs before the stored old ids and types are read below, so those reads
        // see the store as it is after the deletion.
        if (!mConfiguRation.getShardBoolean("isEditC", false)) { //若栏目编辑过不用删除用户存储栏目
            ChannelManage.getManage(getSQLHelper()).deleteAllChannel(CATA_LOG_ID);
        }
        // Any exception here, including a catid that is not a number, is printed and swallowed, so
        // the caller gets no signal that the merge failed.
        try {
            this.mCatalogItems = catalogItems;
            // Old ids and old types are read as parallel lists: index j of one belongs to index j
            // of the other, and initData relies on that pairing.
            mOldIds = ChannelManage.getManage(getSQLHelper()).getSaveOldID(CATA_LOG_ID);
            mOldType = ChannelManage.getManage(getSQLHelper()).getSaveOldType(CATA_LOG_ID);
            ChannelManage.getManage(getSQLHelper()).setData(catalogItems, CATA_LOG_ID);
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setCurrShowData(List<CatalogItem> currShowCatalogItems) {
        mCurrCatalogItems = currShowCatalogItems;
    }

    List<Integer> mOldType;
    List<Integer> mOldIds;
    /**
     * Server items split by type during the merge: type 3 goes to mServiceOtherData, any other
     * type to mServiceShowData. Their running sizes give the insert positions for new channels.
     */
    private ArrayList<CatalogItem> mServiceShowData;
    private ArrayList<CatalogItem> mServiceOtherData;

    /**
     * Rebuilds both lists from the store, merges in the server list when old ids exist, and drops
     * stored channels the server no longer lists. It then builds the adapters and writes the
     * result back. It needs the grids that the constructor creates through initExpandView.
     */
    private void initData() {

        userChannelList = ((ArrayList<ChannelItem>) ChannelManage.getManage(getSQLHelper()).getUserChannel(CATA_LOG_ID));
        otherChannelList = ((ArrayList<ChannelItem>) ChannelManage.getManage(getSQLHelper()).getOtherChannel(CATA_LOG_ID));
        mServiceShowData = new ArrayList<>();
        mServiceOtherData = new ArrayList<>();

        // With no stored ids, the stored lists are used as read, apart from the pruning further
        // down.
        if ((mOldIds != null && mOldIds.size() > 0)) { // 说明是二次登录日
            for (int i = 0; i < mCatalogItems.size(); i++) {
                CatalogItem catalogItem = mCatalogItems.get(i);
                // The item is added to its partition before the lookups below, so the partition
                // sizes already count the current item.
                if (catalogItem.getSnavigate_type() == 3) {
                    mServiceOtherData.add(catalogItem);
                } else {
                    mServiceShowData.add(catalogItem);
                }
                boolean tj = false;
                // Looks up the item among the stored ids. If a match has a changed type, the
                // channel moves between the lists, unless the target list already holds that id.
                for (int j = 0; j < mOldIds.size(); j++) {
                    Log.i("test", "catalogitem.getCatid():" + (catalogItem.getCatid()) + "    mOldIds.get(j):" + mOldIds.get(j));
                    // Integer.parseInt throws on a non-numeric catid, which ends the whole merge
                    // through the catch in setData.
                    if (Integer.parseInt(catalogItem.getCatid()) == mOldIds.get(j)) {
                        Log.i("test", "oldtype" + mOldType.get(j) + "  new type:" + catalogItem.getSnavigate_type());
                        if (mOldType.get(j) != catalogItem.getSnavigate_type()) {
                            if (catalogItem.getSnavigate_type() == 3) { // 需要将用户的该条转换成其他
                                // that class has modify option
                                boolean modifyed = false;
                                for (int k = 0; k < otherChannelList.size(); k++) {
                                    if (otherChannelList.get(k).getId() == Integer.parseInt(catalogItem.getCatid())) {
                                        modifyed = true;
                                    }
                                }

                                if (!modifyed) {
                                    // not modyif option
                                    for (int k = 0; k < userChannelList.size(); k++) {
                                        if (userChannelList.get(k).getId() == Integer.parseInt(catalogItem.getCatid())) {
                                            otherChannelList.add(userChannelList.get(k));
                                            userChannelList.remove(k);
                                        }
                                    }
                                }

                            } else {// 需要将服务的该条转换成用户
                                boolean modfied = false;
                                for (int k = 0; k < userChannelList.size(); k++) {
                                    if (userChannelList.get(k).getId() == Integer.parseInt(catalogItem.getCatid())) {
                                        modfied = true;
                                    }
                                }

                                if (!modfied) {
                                    // not modyif option
                                    for (int k = 0; k < otherChannelList.size(); k++) {
                                        if (otherChannelList.get(k).getId() == Integer.parseInt(catalogItem.getCatid())) {
                                            userChannelList.add(otherChannelList.get(k));
                                            otherChannelList.remove(k);
                                        }
                                    }
                                }
                            }
                        }
                        // Any stored match counts as known, whether or not its type changed, and
                        // ends the search.
                        tj = true;
                        break;
                    }
                }

                // An id absent from both lists is new on the server and is inserted; isItemRe
                // returns false if either list already has it.
                if (!tj) {
                    if (isItemRe(Integer.parseInt(catalogItem.getCatid()))) {

                        if (catalogItem.getSnavigate_type() == 3) { //添加到other
                            // The insert index is the number of server items of this kind seen so
                            // far, current one included. For example, the second type-3 item with
                            // five stored other channels goes in at index 2; with only one stored
                            // channel, 2 is greater than 1, so it is appended instead.
                            if (mServiceOtherData.size() <= otherChannelList.size()) {
                                otherChannelList.add(mServiceOtherData.size(), new ChannelItem(Integer.parseInt(catalogItem.getCatid()), catalogItem.getCatname(), mServiceOtherData.size(), 0, catalogItem.getSnavigate_type()));
                            } else {
                                otherChannelList.add(new ChannelItem(Integer.parseInt(catalogItem.getCatid()), catalogItem.getCatname(), mServiceOtherData.size(), 0, catalogItem.getSnavigate_type()));
                            }
                        } else { // 添加到user
                            // The same placement rule applies to the shown list, with 1 instead of
                            // 0 as the fourth constructor argument.
                            if (mServiceShowData.size() <= userChannelList.size()) {
                                userChannelList.add(mServiceShowData.size(), new ChannelItem(Integer.parseInt(catalogItem.getCatid()), catalogItem.getCatname(), mServiceShowData.size(), 1, catalogItem.getSnavigate_type()));
                            } else {
                                userChannelList.add(new ChannelItem(Integer.parseInt(catalogItem.getCatid()), catalogItem.getCatname(), mServiceShowData.size(), 1, catalogItem.getSnavigate_type()));
                            }
                        }
                    }
                }

                // Both lists then take the server's current type and name for this id, whichever
                // list now holds it.
                for (int k = 0; k < userChannelList.size(); k++) {
                    if (Integer.parseInt(catalogItem.getCatid()) == userChannelList.get(k).getId()) {
                        userChannelList.get(k).setSnavigate_type(catalogItem.getSnavigate_type());
                        userChannelList.get(k).setName(catalogItem.getCatname());
                    }
                }
                for (int k = 0; k < otherChannelList.size(); k++) {
                    if (Integer.parseInt(catalogItem.getCatid()) == otherChannelList.get(k).getId()) {
                        otherChannelList.get(k).setSnavigate_type(catalogItem.getSnavigate_type());
                        otherChannelList.get(k).setName(catalogItem.getCatname());
                    }
                }
            }
        }

        // Pruning runs only when the two lists together hold more entries than the server sent,
        // for example four stored entries against three server items. isDataHaveOnServer returns
        // true for ids missing from the server list. The index steps back after each removal so
        // that the next entry is not skipped.
        if (userChannelList.size() + otherChannelList.size() > mCatalogItems.size()) {
            for (int i = 0; i < userChannelList.size(); i++) {
                int catId = userChannelList.get(i).getId();
                if (isDataHaveOnServer(catId)) {
                    userChannelList.remove(i);
                    i--;
                }
            }
            for (int j = 0; j < otherChannelList.size(); j++) {
                int catId = otherChannelList.get(j).getId();
                if (isDataHaveOnServer(catId)) {
                    otherChannelList.remove(j);
                    j--;
                }
            }
        }
        userAdapter = new DragAdapter(this.mContext, userChannelList);
        userAdapter.setOnExchangeListner(new DragAdapter.OnExchangeListner() {
            @Override
            public void onChanged(Boolean changed) {
                // Any change reported by the user adapter is stored as the "isEditC" flag, which
                // decides whether setData clears the stored channels next time.
                mConfiguRation.shardBoolean("isEditC", changed);
            }
        });
        userAdapter.setOnDeleteListener(this);
        otherAdapter = new OtherAdapter(this.mContext, otherChannelList);
        otherGridView.setOnItemClickListener(this);
        userGridView.setOnItemClickListener(this);
        // Writes the merged state back at once, so the stored rows match what the grids show.
        saveChannel();
    }

    @Override
    public void setVisibility(int visibility) {
        // The real adapters are attached only while the view is visible; when hidden, each grid
        // gets an empty ArrayAdapter. Before setData runs, the real adapters are still null.
        if (visibility == View.VISIBLE) {
            userGridView.setAdapter(userAdapter);
            otherGridView.setAdapter(otherAdapter);
        } else {
            userGridView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1));
            otherGridView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1));
        }
        super.setVisibility(visibility);
    }


    /**
     * Returns true only when the id is in neither list, meaning it is not yet known locally.
     */
    public boolean isItemRe(int catId) {
        for (int i = 0; i < userChannelList.size(); i++) {
            if (catId == userChannelList.get(i).getId()) return false;
        }
        for (int i = 0; i < otherChannelList.size(); i++) {
            if (catId == otherChannelList.get(i).getId()) return false;
        }
        return true;
    }


    /**
     * Returns true when no catalog item has this id, so callers drop such entries; the loop keeps
     * scanning after a match.
     */
    private boolean isDataHaveOnServer(int id) {
        boolean isSynLocal = true;
        for (CatalogItem catalogItem : mCatalogItems) {
            if (id == Integer.parseInt(catalogItem.getCatid())) isSynLocal = false;
        }
        return isSynLocal;
    }

    private SQLHelper sqlHelper;

    /**
     * Creates one SQLHelper lazily. It is synchronized because closeProcess also reaches it from a
     * background thread. If construction throws NameNotFoundException, the error is printed, null
     * is returned and the next call tries again.
     */
    public synchronized SQLHelper getSQLHelper() {
        if (sqlHelper == null)
            try {
                sqlHelper = new SQLHelper(mContext);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        return sqlHelper;
    }

    /**
     * 初始化视图
     */
    private void initExpandView() {
        // Inflated without a parent, so the XML root's layout params are dropped and addView gives
        // it FrameLayout defaults.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_edit_column, null);
        scroll_view = (ScrollView) view.findViewById(R.id.scroll_view);
        btn_close_the_exp = (ImageView) view.findViewById(R.id.btn_close_the_exp);
        mCommit = (TextView) view.findViewById(R.id.tx_commit);
        mCommit.setOnClickListener(this);
        btn_close_the_exp.setOnClickListener(this);
        userGridView = (DragGrid) view.findViewById(R.id.userGridView);
        userGridView.setOnGridLongClickListener(this);
        otherGridView = (OtherGridView) view.findViewById(R.id.otherGridView);
        addView(view);
    }

    public void updateCloseDrawableColor(int second_color) {
        // Each call tints a freshly loaded copy of the close drawable resource with the given
        // color.
        btn_close_the_exp.setImageDrawable(Utility.tintDrawable(second_color, ContextCompat.getDrawable(mContext, R.drawable.second_edit_close)));
    }

    public void show() {
        // Spins the close button to 360 degrees with a bounce over 800 ms; a close click turns it
        // back to 0 in 100 ms.
        ViewCompat.animate(btn_close_the_exp).rotation(360).setInterpolator(new BounceInterpolator()).setDuration(800).start();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_close_the_exp) {
            ViewCompat.animate(btn_close_the_exp).rotation(0).setDuration(100).start();
            closeProcess();
        } else if (viewId == R.id.tx_commit) {
            // Toggles the user adapter's edit mode. The button reads sort_delete when edit mode is
            // off and complete when it is on, and notifyDataSetChanged redraws the cells for the
            // new mode.
            if (userAdapter.isEdit) {
                userAdapter.isEdit = false;
                mCommit.setText(R.string.sort_delete); //进入编辑模式
                userAdapter.notifyDataSetChanged();
            } else {
                userAdapter.isEdit = true;
                mCommit.setText(R.string.complete); //退出编辑模式
                userAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Last save task started by closeProcess; the next close cancels it before starting another.
     */
    AsyncTask lastTask;

    public void closeProcess() {
        // Hiding first detaches both grids' adapters through setVisibility.
        setVisibility(GONE);

        if (lastTask != null) lastTask.cancel(true);
        // Each close runs its task on a new cached thread pool rather than the shared AsyncTask
        // queue.
        lastTask = new AsyncTask<Void, Void, List<CatalogItem>>() {
            @Override
            protected List<CatalogItem> doInBackground(Void... params) {
                // Both calls run off the main thread: saveChannel writes the adapters' lists and
                // getReultData builds the reply.
                saveChannel();
                return getReultData();
            }

            @Override
            protected void onPostExecute(List<CatalogItem> catalogItems) {
                // onPostExecute runs on the main thread and passes null to the listener when the
                // order did not change.
                super.onPostExecute(catalogItems);
                // 回调
                if (mChangeListener != null)
                    mChangeListener.onChange(catalogItems);
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Receives the edited list of shown catalog items, or null when it matches the list from
     * setCurrShowData.
     */
    public interface OnChangeListener {
        void onChange(List<CatalogItem> catalogItems);
    }

    OnChangeListener mChangeListener;
    OnChannelSelectLisener mOnChannelSelectLisener;

    public void setOnChangeListener(OnChangeListener changeListener) {
        mChangeListener = changeListener;
    }

    public void setOnChannelSelectLisener(OnChannelSelectLisener channelSelectLisener) {
        mOnChannelSelectLisener = channelSelectLisener;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {

        // Taps are ignored while a move animation runs.
        if (isMove) {
            return;
        }

        int parentId = parent.getId();
        if (parentId == R.id.userGridView) {
            // Outside edit mode, a tap selects that channel: the view closes, and the listener
            // receives the user-grid position 500 ms later.
            if (!userAdapter.isEdit && mOnChannelSelectLisener != null) {
                closeProcess();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mOnChannelSelectLisener.onSelect(position);
                    }
                }, 500);
            }
        } else if (parentId == R.id.otherGridView) {
            if (isMove) {
                return;
            }

            // A snapshot of the tapped cell becomes the flying image. The move starts only when no
            // other move is pending.
            final ImageView moveImageView = getView(view);
            if (moveImageView != null && isMoveEnd) {
                this.isMoveEnd = false;
                TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                final int[] startLocation = new int[2];
                newTextView.getLocationInWindow(startLocation);
                final ChannelItem channel = ((OtherAdapter) parent.getAdapter()).getItem(position);
                // The channel is added to the user adapter straight away, after setVisible(false).
                // Its cell is measured in a runnable posted 50 ms later.
                userAdapter.setVisible(false);
                // Any move into the shown list marks the channels as edited.
                mConfiguRation.shardBoolean("isEditC", true);
                userAdapter.addItem(channel);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int[] endLocation = new int[2];
                            // The end point is the user grid's child at getLastVisiblePosition. If
                            // that child is null the call throws, and the catch resets isMoveEnd
                            // so later taps still work.
                            userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
                            MoveAnim(moveImageView, startLocation, endLocation, channel, otherGridView);
                            // The position goes to setRemove here; remove() is called on this
                            // adapter when the animation ends.
                            otherAdapter.setRemove(position);
                        } catch (Exception localException) {
                            isMoveEnd = true;
                        }
                    }
                }, 50L);
            }
        }
    }

    /**
     * 点击ITEM移动动画
     */
    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final ChannelItem moveChannel, final GridView clickGridView) {
        // The new ImageView's window position becomes its margins inside the overlay.
        int[] initLocation = new int[2];
        moveView.getLocationInWindow(initLocation);
        // The overlay is a full-size LinearLayout added on top of this view, and it holds only the
        // flying image.
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        // TranslateAnimation takes offsets, so the cells' window coordinates are used as offsets
        // from the image's place in the overlay. For example, start (100, 400) and end (300, 120)
        // slide the image from offset (100, 400) to (300, 120).
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
        moveAnimation.setDuration(300L);
        AnimationSet moveAnimationSet = new AnimationSet(true);
        // Without fill-after the image would snap back at the end, but onAnimationEnd removes the
        // overlay first.
        moveAnimationSet.setFillAfter(false);
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation paramAnonymousAnimation) {
                isMove = true;
            }

            public void onAnimationEnd(Animation paramAnonymousAnimation) {
                moveViewGroup.removeView(mMoveView);
                EditColumnView.this.removeView(moveViewGroup);

                mConfiguRation.shardBoolean("isEditC", true);

                // clickGridView gives the direction. DragGrid means the item left the user grid,
                // so the other adapter is shown again and the user adapter removes its marked
                // item; any other grid means the reverse.
                if (clickGridView instanceof DragGrid) {
                    otherAdapter.setVisible(true);
                    otherAdapter.notifyDataSetChanged();
                    userAdapter.remove();
                } else {
                    userAdapter.setVisible(true);
                    userAdapter.notifyDataSetChanged();
                    otherAdapter.remove();
                }
                // Both flags reset only here, which allows the next move to start.
                isMoveEnd = true;
                isMove = false;
            }

            public void onAnimationRepeat(Animation paramAnonymousAnimation) {

            }
        });

    }

    /**
     * Adds the view to the overlay at the given window position through its left and top margins,
     * sized to wrap content (-2).
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }


    /**
     * Full-size (-1, match parent) container added as the last child of this view, so it draws
     * above the inflated layout.
     */
    private ViewGroup getMoveViewGroup() {
        LinearLayout moveViewGroup = new LinearLayout(mContext);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(-1, -1);
        moveViewGroup.setLayoutParams(mLayoutParams);
        addView(moveViewGroup);
        return moveViewGroup;
    }

    /**
     * Renders the cell into its drawing cache and builds a bitmap from it for a new ImageView. The
     * old cache is destroyed first so the image shows the cell as currently drawn, and caching is
     * disabled again afterwards.
     */
    private ImageView getView(View view) {
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(mContext);
        iv.setImageBitmap(cache);
        return iv;
    }

    /**
     * Stores the page index and hands it to the user adapter for a redraw. Before setData there is
     * no adapter, so only the field changes.
     */
    public void currPage(int Proce) {
        CurrPag = Proce;

        if (userAdapter != null) {
            userAdapter.pageTag(CurrPag);
            userAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the edited shown list when its size, or the catid at any position, differs from
     * mCurrCatalogItems, and null otherwise. For example, current A,B,C and edited A,C,B differ at
     * index 1, so the edited list is returned.
     */
    public List<CatalogItem> getReultData() {

        List<CatalogItem> changeDataList = getChangeData();
        boolean isChange = false;
        if (mCurrCatalogItems != null && changeDataList != null && changeDataList.size() == mCurrCatalogItems.size()) {
            for (int i = 0; i < changeDataList.size(); i++) {
                if (!changeDataList.get(i).getCatid().equals(mCurrCatalogItems.get(i).getCatid())) {
                    isChange = true;
                    break;
                }
            }
        } else {
            isChange = true;
        }

        // A size difference returns the edited list, whatever isChange holds.
        if (changeDataList.size() > mCurrCatalogItems.size() || changeDataList.size() < mCurrCatalogItems.size()) {
            return changeDataList;
        } else {
            if (isChange)
                return changeDataList;
            else
                return null;
        }
    }

    /**
     * Maps userChannelList, as merged by initData, to catalog items in its order. Ids missing from
     * mCatalogItems are skipped, and a catid repeated in mCatalogItems adds every match.
     */
    public List<CatalogItem> getShowData() {
        List<CatalogItem> currShowCatalogItem = new ArrayList<>();
        for (int i = 0; i < userChannelList.size(); i++) {
            int catId = userChannelList.get(i).getId();
            for (CatalogItem catalogItem : mCatalogItems) {
                if (catId == Integer.parseInt(catalogItem.getCatid())) {
                    currShowCatalogItem.add(catalogItem);
                }
            }
        }
        return currShowCatalogItem;
    }

    /**
     * Same mapping as getShowData, but it reads the user adapter's current list.
     */
    private List<CatalogItem> getChangeData() {
        List<CatalogItem> currShowCatalogItem = new ArrayList<>();
        List<ChannelItem> channns = userAdapter.getChannnelLst();
        for (int i = 0; i < channns.size(); i++) {
            int catId = channns.get(i).getId();
            for (CatalogItem catalogItem : mCatalogItems) {
                if (catId == Integer.parseInt(catalogItem.getCatid())) {
                    currShowCatalogItem.add(catalogItem);
                }
            }
        }
        return currShowCatalogItem;
    }

    /**
     * Replaces this catalog's stored rows: deletes them all, then saves the user list and the
     * other list from the adapters. It is called on the main thread from initData and on a
     * background thread from closeProcess.
     */
    private void saveChannel() {
        ChannelManage.getManage(getSQLHelper()).deleteAllChannel(CATA_LOG_ID);
        ChannelManage.getManage(getSQLHelper()).saveUserChannel(userAdapter.getChannnelLst(), CATA_LOG_ID);
        ChannelManage.getManage(getSQLHelper()).saveOtherChannel(otherAdapter.getChannnelLst(), CATA_LOG_ID);
    }

    @Override
    public void onLong() {

    }

    @Override
    public void onDelete(DragAdapter adapter, final View view, final int position) {

        // The channel at position 0 of the user grid cannot be deleted.
        if (position == 0) return;

        // Mirrors the other-grid tap: the channel is added to the other adapter and measured
        // against the other grid's last visible child after 50 ms. It leaves the user adapter when
        // the animation ends, and isEditC is set only in onAnimationEnd for this direction.
        final ImageView moveImageView = getView(view);
        if (moveImageView != null && isMoveEnd) {
            this.isMoveEnd = false;
            TextView newTextView = (TextView) view.findViewById(R.id.text_item);
            final int[] startLocation = new int[2];
            newTextView.getLocationInWindow(startLocation);
            final ChannelItem channel = adapter.getItem(position);
            otherAdapter.setVisible(false);
            otherAdapter.addItem(channel);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        int[] endLocation = new int[2];
                        otherGridView.getChildAt(otherGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
                        MoveAnim(moveImageView, startLocation, endLocation, channel, userGridView);
                        userAdapter.setRemove(position);
                    } catch (Exception localException) {
                        isMoveEnd = true;
                    }
                }
            }, 50L);
        }
    }

    /**
     * Renames the shown channel at pageIndex to the item's name and stores the change; an index at
     * or beyond the list size is ignored.
     */
    public void updateChannelItem(CatalogItem catalogItem, int pageIndex) {


        if (userChannelList != null && pageIndex < userChannelList.size()) {
            userChannelList.get(pageIndex).setName(catalogItem.getCatname());
            ChannelManage.getManage(getSQLHelper()).updateUserChannel(userChannelList.get(pageIndex));
        }
    }

    /**
     * Receives the tapped user-grid position 500 ms after the view starts closing.
     */
    public interface OnChannelSelectLisener {
        void onSelect(int currentIndex);
    }
}
