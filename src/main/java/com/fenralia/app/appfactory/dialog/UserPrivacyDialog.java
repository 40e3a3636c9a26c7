/*
 * Consent dialog showing the user agreement and privacy policy notice, with the two document
 * titles as tappable spans. initView binds the agree and disagree buttons and fills the text view
 * with the span list from createSpanTexts; tapping a title opens the matching detail page from the
 * owner activity. Agree dismisses, records consent through UserAgreementUtils and then notifies
 * the ClickListener, while disagree only notifies it. The owner activity must be set before use,
 * because the agree and span handlers pass getOwnerActivity on.
 */
package com.fenralia.app.appfactory.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.activity.sign.UserAgreementDetailActivity;
import com.fenralia.app.appfactory.utils.UserAgreementUtils;
import com.fenralia.app.appfactory.view.SpanTextView;

import java.util.ArrayList;
import java.util.List;

public class UserPrivacyDialog extends Dialog {

    /**
     * Text stored by setContentData; onCreate applies it to the text view only when it is
     * non-null.
     */
    private String data;
    private TextView tvIKnow;
    private TextView disagreeTv;
    private SpanTextView textView;

    /**
     * Public so that the caller can assign it before show; both callbacks are skipped while it is
     * null.
     */
    public ClickListener clickListener;

    public UserPrivacyDialog(Context context) {
        this(context, R.style.red_envelope_theme_dialog);
    }

    public UserPrivacyDialog(Context context, int theme) {
        super(context, theme);
    }

    protected UserPrivacyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agree_and_privace);
        initView();
        if (data != null){
            textView.setText(data);
        }
    }

    private void initView(){
        tvIKnow = findViewById(R.id.tv_i_known);

        tvIKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes first, then consent is saved, then the listener runs, so the
                // listener acts after the dialog has closed.
                dismiss();
                UserAgreementUtils.saveFirst(getOwnerActivity());
                if (clickListener != null){
                    clickListener.onClick();
                }
            }
        });

        disagreeTv = findViewById(R.id.text_not_agree);
        disagreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disagree does not dismiss; whether the dialog closes is left to the listener.
                if (clickListener != null){
                    clickListener.onDisagreeClick();
                }
            }
        });

        textView = findViewById(R.id.text_privacy);

        textView.setText(createSpanTexts(), new SpanTextView.SpanClickListener() {
            @Override
            public void OnClickListener(int position) {
                // createSpanTexts builds the same five models in the same order on every call, so
                // a fresh list indexes like the one passed to setText: position 1 is the user
                // agreement and 3 the privacy policy, while the plain-text spans at 0, 2 and 4
                // match no case.
                switch (createSpanTexts().get(position).getContent()){
                    case "《用户协议》":
                        UserAgreementDetailActivity.startActivity(getOwnerActivity(), UserAgreementDetailActivity.TYPE_USER_AGREEMENT, UserAgreementDetailActivity.class);
                        break;
                    case "《隐私政策》":
                        UserAgreementDetailActivity.startActivity(getOwnerActivity(), UserAgreementDetailActivity.TYPE_PRIVACY_POLICY, UserAgreementDetailActivity.class);
                        break;
                }
            }
        });
    }

    /**
     * Returns plain text, clickable title, plain text, clickable title and plain text, in that
     * order; the click handler depends on the title strings here matching its case labels exactly.
     */
    private List<SpanTextView.BaseSpanModel> createSpanTexts(){
        List<SpanTextView.BaseSpanModel> spanModels = new ArrayList<>();
        String content = "感谢您的信任和使用。 \n"
                +"我们将依据《用户协议》及《隐私政策》来帮助您了解我们在收集、使用、存储和共享个人信息的情况以及您享有的相关权利。\n\n"
                + "在您使用App的过程中，我们会收集您的设备信息，操作日志以及浏览记录等信息。"
                + "在您使用应用的内容上传、分享、评论、收藏等服务时，我们需要获取您设备的相机权限、相册权限、位置权限等信息。\n\n"
                + "您可以在相关页面访问、修改、删除你的个人信息或管理您的授权。\n\n"
                + "您可通过阅读完整的";

        SpanTextView.TextSpanModel textSpanModel1 = new SpanTextView.TextSpanModel();
        textSpanModel1.setContent(content);
        spanModels.add(textSpanModel1);

        SpanTextView.ClickSpanModel clickSpanModel = new SpanTextView.ClickSpanModel();
        clickSpanModel.setContent("《用户协议》");
        spanModels.add(clickSpanModel);

        SpanTextView.TextSpanModel textSpanModel2 = new SpanTextView.TextSpanModel();
        textSpanModel2.setContent("和");
        spanModels.add(textSpanModel2);

        SpanTextView.ClickSpanModel clickSpanModel2 = new SpanTextView.ClickSpanModel();
        clickSpanModel2.setContent("《隐私政策》");
        spanModels.add(clickSpanModel2);

        SpanTextView.TextSpanModel textSpanModel3 = new SpanTextView.TextSpanModel();
        textSpanModel3.setContent("来了解详细信息。 ");
        spanModels.add(textSpanModel3);
        return spanModels;
    }

    /**
     * Before onCreate the text view is still null, so only the field is stored. onCreate then
     * applies the stored data to the view.
     */
    public  void setContentData(String data){
        if (textView != null){
            textView.setText(data);
        }
        this.data = data;
    }

    /**
     * onClick follows the agree button after consent is saved; onDisagreeClick follows the
     * disagree button.
     */
    public interface ClickListener{
        void onClick();
        void onDisagreeClick();
    }
}
