/*
 * Shows a full-screen dialog with a four-column RecyclerView grid of share entries and reports
 * taps to a listener. The constructor inflates the layout, sets the window's ancestors not to fit
 * system windows and installs the adapter; setShareGridAdaptorData then hands it a list such as
 * one built by ShareGridDataUtil. Each bound cell stores its position as a tag, and its click
 * calls onItemClick, which may dismiss the dialog and then forwards to the listener set by
 * setShareGirdListener. A touch that reaches the background dismisses the dialog. The likes entry
 * also shows a count badge and a selected icon.
 */
package com.fenralia.app.share.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.share.R;
import com.fenralia.app.share.model.ShareGridItem;
import com.fenralia.app.share.utils.ShareGridDataUtil;

import java.util.List;

public class SharePopGridWindow extends Dialog implements AdapterView.OnItemClickListener {

    /**
     * When true, onItemClick dismisses the dialog before forwarding the click to listener.
     */
    public boolean clickDismiss = true;//控制是否点击item后dismiss
    public View contentView;
    public RecyclerView shareGrid;
    public GridAdaptor adaptor;
    /**
     * Receives item clicks with a null parent, the adapter position and the adapter's item id.
     */
    public AdapterView.OnItemClickListener listener;
    private Context mContext;

    public SharePopGridWindow(final Context context, int resId) {
        super(context, resId);
        mContext = context;
        // getResLayoutId is called here, so an overriding subclass must return a layout that
        // contains a RecyclerView with id shareGrid.
        contentView = LayoutInflater.from(context).inflate(getResLayoutId(), null);
        setContentView(contentView);
        // setContentView must come first: setFit climbs the parents of contentView up to the decor
        // view, and those parents exist only once the view is placed in the window.
        setFit(contentView);
        shareGrid = contentView.findViewById(R.id.shareGrid);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false);
        shareGrid.setLayoutManager(gridLayoutManager);
        adaptor = new GridAdaptor();
        shareGrid.setAdapter(adaptor);

        // Any touch the content view itself receives is first passed to its normal handling and
        // then dismisses the dialog, so tapping the area around the grid closes the window.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean rst = contentView.onTouchEvent(event);
                dismiss();
                return rst;
            }
        });


    }


    public SharePopGridWindow(Context context) {
        this(context, R.style.AppfacShareProgressDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stretching the window to full screen lets the content view's background cover the whole
        // screen and catch the dismissing touches.
        if (getWindow() != null && getWindow().getAttributes() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(params);
            setTranslucentStatus();
        }
    }

    protected  void setTranslucentStatus() {
        // From Lollipop on, the window draws its own system bar background and the status bar
        // color is set to 0, fully transparent; older versions use the translucent status flag
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(0);

        }else{
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    // 给 view 与 decorView 之间的每一层父布局设置 fitsSystemWindows
    protected  void setFit(View view) {
        // Stops at the decor view; each ancestor on the way gets getFitSystemWindow's value, false
        // here, so the content extends under the status bar. A subclass can return true to keep
        // the content below it.
        View child = view;
        while (child.getParent() != getWindow().getDecorView()) {
            child = (View) child.getParent();
            child.setFitsSystemWindows(getFitSystemWindow());
        }
    }

    protected boolean getFitSystemWindow(){
        return false;
    }

    public int getResLayoutId() {
        return R.layout.layout_gridstyle_sharewin;
    }

    public void setShareGirdListener(AdapterView.OnItemClickListener itemClickListener) {
        listener = itemClickListener;
    }

    /**
     * The parent argument is ignored; this only shows the dialog.
     */
    public void show(View parent) {
        super.show();
    }

    /**
     * The adapter keeps a reference to the given list, so later edits made through
     * ShareGridDataUtil appear only after another call here or another notify.
     */
    public void setShareGridAdaptorData(List<ShareGridItem> shareGridItemList) {
        adaptor.gridItemList = shareGridItemList;
        adaptor.notifyDataSetChanged();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is dismissed before the listener runs, so the listener may show another
        // dialog without this one closing it.
        if (clickDismiss)
            dismiss();
        if (listener != null)
            listener.onItemClick(parent, view, position, id);
    }


    protected class GridAdaptor extends RecyclerView.Adapter {

        public List<ShareGridItem> gridItemList = null;

        @Override
        public int getItemCount() {
            // A null list counts as empty, so onBindViewHolder is never called while getItem would
            // return null.
            return gridItemList == null ? 0 : gridItemList.size();
        }

        public ShareGridItem getItem(int position) {
            return gridItemList == null ? null : gridItemList.get(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.sharegrid_itemmodule, null));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position comes from the tag written in onBindViewHolder; if reading it
                    // or the listener throws, the exception is printed and the click is dropped.
                    int index = 0;
                    try {
                        index = (int) view.getTag(R.id.share_item_rcy);
                        // getItemId returns RecyclerView.NO_ID unless the adapter overrides it,
                        // which this one does not.
                        onItemClick(null, view, index, getItemId(index));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {

            ViewHolder holder = (ViewHolder) viewholder;
            // Rebinding a recycled holder overwrites the tag, so a click always reports the
            // position it currently shows.
            holder.itemView.setTag(R.id.share_item_rcy, position);
            holder.shareGridItemImg.setImageResource(getItem(position).resId);

            ShareGridItem item = getItem(position);
            // Only the entry whose label equals the current static Likes string gets the badge and
            // selected state; the badge is not changed when other entries are bound.
            if (item.label.equals(ShareGridDataUtil.Likes)) { //如果是点赞
                int badgeViewColor = item.getBadgeViewColor();
                // 0 means no color was set through setGridItemBadgeViewColor.
                if (badgeViewColor == 0)
                    badgeViewColor = Color.parseColor("#d3321b");
                holder.badgeView.setBackground(8.0F, badgeViewColor);
                holder.badgeView.setTargetView(holder.shareGridItemImg);
                holder.badgeView.setText("" + item.getSupportCount());

                // Example: a count of 0 hides the badge, while a count of 12 shows it with the
                // text "12".
                if (item.getSupportCount() <= 0) {
                    holder.badgeView.setVisibility(View.GONE);
                } else {
                    holder.badgeView.setVisibility(View.VISIBLE);
                }

                // Values other than 0 and 1 leave the selected state as the recycled holder had
                // it.
                if (item.getIsSupport() == 0) {
                    holder.shareGridItemImg.setSelected(false);
                } else if (item.getIsSupport() == 1) {
                    holder.shareGridItemImg.setSelected(true);
                }
            }
            holder.shareGirdItemTxt.setText(getItem(position).label);

        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView shareGridItemImg;
            TextView shareGirdItemTxt;
            BadgeView badgeView;

            public ViewHolder(View itemView) {
                super(itemView);
                shareGridItemImg = itemView.findViewById(R.id.shareGridItemImg);
                shareGirdItemTxt = itemView.findViewById(R.id.shareGirdItemTxt);
                // Each holder gets its own badge, which is attached to the icon only when a likes
                // entry is bound.
                badgeView = new BadgeView(mContext);
            }
        }

    }


}
