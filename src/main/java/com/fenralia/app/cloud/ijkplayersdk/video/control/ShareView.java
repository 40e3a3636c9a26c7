/*
 * Runs a share-target grid inside a container view that the caller passes in, and fades that
 * container in and out with two loaded animations. The constructor finds the GridView and wires
 * the listeners, so the container must already hold a view with the gridView id. Share items
 * arrive through setShareItemData, which builds the adapter. A click starts hiding the panel and
 * then forwards the event to the registered ShareOnItemClick. When the hide animation ends, the
 * container and the ControlBarViewControl are set GONE and the control's share-view and
 * control-view flags are cleared.
 */
package com.fenralia.app.cloud.ijkplayersdk.video.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.cloud.ijkplayer.R;
import com.fenralia.app.cloud.ijkplayersdk.obj.ShareItem;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.ShareOnItemClick;

import java.util.List;

public class ShareView implements AdapterView.OnItemClickListener {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Backs the adapter by reference. Once a non-null list is stored, any later list passed to
     * setShareItemData is ignored.
     */
    private List<ShareItem> Listshare;
    private Animation showAnimation;
    private Animation hideAnimation;
    private GridView gridView;
    private ShareAdapter adpter;
    /**
     * The container that is shown and hidden. It comes in as the parent argument and is not
     * inflated here.
     */
    private View view;

    private ControlBarViewControl controlBarViewControl;
    private ShareOnItemClick shareOnItemClick;

    public ShareView(Context context, View parent, ControlBarViewControl controlBarViewControl) {
        this.context = context;
        this.view = parent;
        this.controlBarViewControl = controlBarViewControl;
        inflater = LayoutInflater.from(context);

        // Both animations are loaded once and reused. Only the hide animation gets a listener,
        // which does the real hiding when it ends.
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.quality_list_show);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.quality_list_hide);

        initView();
        setListener();
    }

    /**
     * 隐藏分享列表
     */
    public void hide() {
        // Returns early unless the panel is VISIBLE, so a hidden or INVISIBLE panel does not
        // replay the hide animation or run its end callback again.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }

        // Rewinds the reused animation so that a second hide plays from its start.
        hideAnimation.reset();
        view.startAnimation(hideAnimation);

    }

    /**
     * 只会显示
     */
    public void show() {
        // Has no visibility check. The view is made VISIBLE before the animation starts so that
        // the animation can be seen.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(showAnimation);
    }

    /**
     * 设置分享的list
     */
    public void setShareItemData(List<ShareItem> Listshare) {
        // A list is accepted only while none is stored. A null argument leaves the field null, so
        // a later call can still supply the list.
        if (this.Listshare == null) {

            this.Listshare = Listshare;
            setAdapter();

        }
    }

    private void initView() {
        gridView = (GridView) view.findViewById(R.id.gridView);

    }

    private void setListener() {
        gridView.setOnItemClickListener(this);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Setting GONE waits for the end of the animation so the fade plays on a visible
                // view. The two flags on the control are written directly as fields.
                view.setVisibility(View.GONE);
                controlBarViewControl.setVisibility(View.GONE);
                controlBarViewControl.isShowShareView = false;
                controlBarViewControl.isShowControlView = false;
            }
        });
    }

    private void setAdapter() {
        if (Listshare != null) {
            adpter = new ShareAdapter();
            gridView.setAdapter(adpter);
        }
    }

    /**
     * Hiding begins before the callback and runs even when no ShareOnItemClick has been set.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 隐藏分享布局
        hide();
        // 调用接口
        if (shareOnItemClick != null) {
            shareOnItemClick.shareonItemClick(parent, view, position, id);
        }
    }

    public void setShareOnItemClick(ShareOnItemClick shareOnItemClick) {
        this.shareOnItemClick = shareOnItemClick;
    }

    private class ShareAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the stored list on each call instead of keeping its own copy.
            return Listshare.size();
        }

        @Override
        public Object getItem(int position) {
            return Listshare.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;

            // A row is inflated and given a ViewHolder only when no recycled view is offered. A
            // recycled view keeps the holder in its tag.
            if (convertView == null) {
                view = inflater.inflate(R.layout.share_item, null);
                ViewHolder holder = new ViewHolder();
                holder.img = (ImageView) view.findViewById(R.id.share_img);
                holder.title = (TextView) view.findViewById(R.id.share_tv_content);
                view.setTag(holder);
            } else {
                view = convertView;
            }

            // Binding runs for new and recycled rows alike, so a reused row always shows the image
            // and title of the current position.
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.img.setImageResource(Listshare.get(position).getImgId());
            holder.title.setText(Listshare.get(position).getTitle());
            return view;

        }

        class ViewHolder {
            ImageView img;
            TextView title;
        }
    }
}
