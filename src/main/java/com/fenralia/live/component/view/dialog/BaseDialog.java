/*
 * Provides a themed confirm/cancel dialog shell. The constructor inflates a shared container and
 * then inflates the subclass's content layout into it. It also wires the yes, no and close views
 * to one click handler. Clicks go to an optional OnDialogListener, and every dismiss, including
 * those the buttons trigger, is reported to that listener too.
 */
package com.fenralia.live.component.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenralia.live.component.R;
import com.fenralia.live.component.utils.FenraliaLiveModuleConst;
import com.fenralia.live.component.utils.ViewUtils;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    TextView fenraliaDialogYesBtn;

    TextView  fenraliaDialogNoBtn;

    View  fenraliaLiveDialogClose;

    /**
     * Every dismissal, whether from a button or from outside, notifies the listener after the
     * dialog has closed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if(onDialogListener!=null){
            onDialogListener.dismiss();
        }
    }

    OnDialogListener onDialogListener;

    public void setOnDialogListener(OnDialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
    }

    public BaseDialog(Context context) {
        super(context,R.style.FenraliaLiveDialogTheme);
        setContentView(R.layout.live_dialog_container);
        ViewGroup flContainer= (ViewGroup) findViewById(R.id.fenraliaLiveDialogContentViewContainer);
        // getContentLayoutResId runs here, before any subclass constructor body, so
        // implementations must return a constant and not read subclass fields.
        LayoutInflater.from(context).inflate(getContentLayoutResId(),flContainer);

        fenraliaDialogYesBtn= (TextView) findViewById(R.id.fenraliaDialogYesBtn);
        fenraliaDialogNoBtn= (TextView) findViewById(R.id.fenraliaDialogNoBtn);
        fenraliaLiveDialogClose=findViewById(R.id.fenraliaLiveDialogClose);
        // The yes button's background is the shared drawable tinted with the module theme colour.
        Drawable drawableBg = ViewUtils.tintDrawable(FenraliaLiveModuleConst.ThemeBgColor, ContextCompat.getDrawable(context,R.drawable.fenralia_live_dialog_yesbg));
        fenraliaDialogYesBtn.setBackground(drawableBg);
        fenraliaDialogYesBtn.setOnClickListener(this);
        fenraliaDialogNoBtn.setOnClickListener(this);
        fenraliaLiveDialogClose.setOnClickListener(this);

    }

    public void setOkayLabel(String okText){
        fenraliaDialogYesBtn.setText(okText);
    }

    public void setOkayLabel(int okText){
        fenraliaDialogYesBtn.setText(okText);
    }

    public void setNoLabel(String okText){
        fenraliaDialogNoBtn.setText(okText);
    }

    public void setNoLabel(int okText){
        fenraliaDialogNoBtn.setText(okText);
    }

    protected abstract int getContentLayoutResId();

    @Override
    public void onClick(View v) {

    // With no listener set, none of the three views reacts, not even by dismissing.
    if(onDialogListener!=null){
        if(v==fenraliaDialogNoBtn||v== fenraliaLiveDialogClose){
            // Because dismiss is overridden, the listener receives dismiss before cancel; the yes
            // branch likewise calls dismiss before confirm.
            this.dismiss();
            onDialogListener.cancel();
        }
        else if(v==fenraliaDialogYesBtn){
         this.dismiss();
            onDialogListener.confirm();
        }
    }

    }

    public interface OnDialogListener{
        public void cancel();

        public void confirm();

        public void dismiss();
    }
}
