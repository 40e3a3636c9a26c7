/*
 * Builds a full-width popup that lists items from a caller-supplied adaptor and places itself
 * flush with the bottom of the screen. An item tap, the close icon, or a touch that reaches the
 * content view dismisses it, and item taps are then passed on to the listener set through
 * setItemClickListener. show computes the y position as screen height minus content height. When
 * the content hasn't been laid out yet, show displays the popup once and then re-places it on the
 * first pre-draw.
 */
package com.fenralia.app.newsmodule.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.newsmodule.R;

public class AudioBottomPopWin<T> extends PopupWindow {
    public ListView audio_bottom_list;

    /**
     * Mode constants; mode defaults to StreamMode and nothing in this class reads it.
     */
    public static final int StreamMode = 1, AudioListMode = 2;

    public int mode = StreamMode;

    protected View contentView;
    protected BaseAdaptor<T> adaptor;
    protected AdapterView.OnItemClickListener listener;
    protected Context mContext;


    public AudioBottomPopWin(final Context context) {
        super(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A non-null background is set together with outside-touchable so that touches outside the
        // window dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        mContext = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.aappfactory_aduio_stream, null);
        setContentView(contentView);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only touches that the list or the close icon don't consume reach here; the
                // content view still handles the event before the popup closes.
                boolean event1 = contentView.onTouchEvent(event);
                dismiss();
                return event1;
            }
        });

        audio_bottom_list = Utility.findViewById(contentView, R.id.audio_bottom_list);
        audio_bottom_list.setHeaderDividersEnabled(false);
        audio_bottom_list.setDivider(null);
        audio_bottom_list.setFooterDividersEnabled(false);
        audio_bottom_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes before the listener runs, so the listener sees it already
                // dismissed.
                dismiss();
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });

        ImageView image_close = Utility.findViewById(contentView, R.id.image_close);
        image_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setListAdaptor(BaseAdaptor<T> adaptor) {
        this.adaptor = adaptor;
        audio_bottom_list.setAdapter(adaptor);
    }

    public void show(final View view) {
        // Dismissing first lets show be called repeatedly without stacking windows; the popup
        // reopens at the newly computed place.
        dismiss();
        int HEIGHT = mContext.getResources().getDisplayMetrics().heightPixels;

        int height = contentView.getHeight();
        // A height of zero means the content isn't measured yet. With a 1920-pixel screen, the
        // showAtLocation below first uses y = 1920, then the pre-draw pass re-shows it at 1920
        // minus the real height, e.g. 1920 − 600 = 1320.
        if (height <= 0) {
            ViewTreeObserver vto = contentView.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed at once so the repositioning happens only on the first draw.
                    contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                    dismiss();
                    int HEIGHT = mContext.getResources().getDisplayMetrics().heightPixels;
                    showAtLocation(view, Gravity.NO_GRAVITY, 0, HEIGHT - contentView.getHeight());
                    return true;
                }
            });
        }
        showAtLocation(view, Gravity.NO_GRAVITY, 0, HEIGHT - contentView.getHeight());
    }

    public void show(final View view, boolean b) {
        final View tit = contentView.findViewById(R.id.frame_title);
        // Toggles the title area before showing; GONE changes the content height, and the position
        // computed in show reflects that.
        tit.setVisibility(b ? View.VISIBLE : View.GONE);
        show(view);
    }

}
