/*
 * Screen that explains one points task passed in the "task" Intent extra and lets the user ask the
 * server to record a sign-in. onCreate builds a single shared AlertDialog.Builder, binds the
 * views, reads the task and then fills the texts from it. The task's tag picks how many
 * explanation lines are shown, and its type picks the header wording and tint. Tapping the submit
 * view sends a DataInvokeUtil.integral request. The callback reuses the shared builder to show
 * either a success dialog, which finishes the activity, or a failure dialog.
 */
package com.fenralia.app.appfactory.activity.integral;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.ImageButtonX;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;

import org.json.JSONObject;

public class DayIntegralActivty extends BaseBackActivity4NoDetail {
    TextView mDayIntegralTitle, mDayIntegralTitle2, mDayIntegralText1, mDayIntegralText2, mDayIntegralText3, mDayIntegralText4, mDayIntegralScore;
    ImageButtonX mDayIntegralImage, mDayIntegral;
    TextView mSubmitButton;
    TextView mTitleBarName;
    /**
     * Set from the Intent in onCreate and read by bindData; it must be non-null by then because
     * bindData dereferences it unguarded.
     */
    ArticleItem task;//传值
    View mLoadingView;
    AddIntegralListener mIntegralListener;
    /**
     * One builder reused for every result dialog; each use resets title, message, negative button
     * and cancelability before create(), so nothing from an earlier dialog carries over.
     */
    AlertDialog.Builder mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // The builder is created before the views are bound so that the click listener set up in
        // intview always finds it ready.
        mDialog = new AlertDialog.Builder(this);
        intview();
        // Read after intview and before bindData, because bindData needs both the views and the
        // task.
        task = intent.getParcelableExtra("task");
        bindData();
    }

    public void intview() {
        mDayIntegralTitle = findViewById(R.id.dayintagral_title_text);
        mDayIntegralTitle2 = findViewById(R.id.dayintagral_title_text2);
        mDayIntegralText1 = findViewById(R.id.dayintagral_text1);
        mDayIntegralText2 = findViewById(R.id.dayintagral_text2);
        mDayIntegralText3 = findViewById(R.id.dayintagral_text3);
        mDayIntegralText4 = findViewById(R.id.dayintagral_text4);
        mDayIntegralImage = Utility.findViewById(mRootView, R.id.dayintagral_image);
        mDayIntegral = Utility.findViewById(mRootView, R.id.dayintagral);
        // These views are looked up under mRootView via Utility, while the text views above use
        // the activity's own findViewById.
        mSubmitButton = Utility.findViewById(mRootView, R.id.inyergal_submitbtn);
        mTitleBarName = Utility.findViewById(mRootView, R.id.mTitlebar_name);
        mDayIntegralScore = Utility.findViewById(mRootView, R.id.dayintagral_so);
        mLoadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
        mIntegralListener = new AddIntegralListener();
        mSubmitButton.setOnClickListener(mIntegralListener);
        // Starts grey; bindData may later recolor it for tag 1.
        mSubmitButton.setBackgroundColor(0xff999999);
    }

    public void bindData() {
        int color = DefaultBgUtil.getTintColor(this);
        int typeid = 0;
        // Only an Integer tag selects a layout; a null or non-Integer tag leaves typeid at 0,
        // which matches no switch case, so no explanation lines are shown.
        if (task.getTag() != null && task.getTag() instanceof Integer) {
            typeid = (int) task.getTag();
        }
        mTitleBarName.setText(task.getTitle());
        // The task's content is used as the points figure, e.g. content "5" displays as "+5" and
        // is spliced into the type-1 header.
        String jifen = task.getContent();
        mDayIntegralScore.setText("+" + jifen);


        // Type 1 builds the header around the points value and tints the score and both image
        // buttons with the theme tint color; any other type uses fixed header strings and keeps
        // the default colors.
        if (task.getType() == 1) {
            mDayIntegralTitle.setText(getResources().getString(R.string.daylntegtal_tishirenwu) + jifen + getResources().getString(R.string.daylntegtal_jifen) + ",");
            mDayIntegralTitle2.setText(getResources().getString(R.string.daylntegtal_jixujiayou) + "~·");
            mDayIntegralScore.setTextColor(color);
            mDayIntegralImage.setTint(color, color);
            mDayIntegral.setTint(color, color);

        } else {
            mDayIntegralTitle.setText(getResources().getString(R.string.daylntegtal_jinrimeinajifen));
            mDayIntegralTitle2.setText(getResources().getString(R.string.daylntegtal_jifeno) + "~·");
        }


        // Each tag shows a fixed number of explanation lines: 1 shows two, 2 shows one, 3 shows
        // three, 4 shows four, and 5 and 6 show one each. Lines not made visible here keep
        // whatever visibility the layout gives them.
        switch (typeid) {
            case 1:
                mDayIntegralText1.setVisibility(View.VISIBLE);
                mDayIntegralText2.setVisibility(View.VISIBLE);
                mDayIntegralText1.setText(getResources().getString(R.string.daylntegtal_qiandao_1));
                mDayIntegralText2.setText(getResources().getString(R.string.daylntegtal_qiandao_2));

                //设置签到按钮
                mSubmitButton.setVisibility(View.GONE);


                mDayIntegralScore.setText("+" + jifen);

                // For tag 1, type 1 keeps the grey background and swaps in the already-signed
                // text, while any other type takes the tint color.
                if (task.getType() == 1) {
                    mSubmitButton.setBackgroundColor(0xff999999);
                    mSubmitButton.setText(getResources().getString(R.string.daylntegtal_yiqiandao));
                } else {
                    mSubmitButton.setBackgroundColor(color);
                }


                break;
            case 2:
                mDayIntegralText1.setVisibility(View.VISIBLE);
                mDayIntegralText1.setText(getResources().getString(R.string.daylntegtal_yueduxinwen_1));
                break;
            case 3:
                mDayIntegralText1.setVisibility(View.VISIBLE);
                mDayIntegralText2.setVisibility(View.VISIBLE);
                mDayIntegralText3.setVisibility(View.VISIBLE);
                mDayIntegralText1.setText(getResources().getString(R.string.daylntegtal_pinglun_1));
                mDayIntegralText2.setText(getResources().getString(R.string.daylntegtal_pinglun_2));
                mDayIntegralText3.setText(getResources().getString(R.string.daylntegtal_pinglun_3));
                break;
            case 4:
                mDayIntegralText1.setVisibility(View.VISIBLE);
                mDayIntegralText2.setVisibility(View.VISIBLE);
                mDayIntegralText3.setVisibility(View.VISIBLE);
                mDayIntegralText4.setVisibility(View.VISIBLE);
                mDayIntegralText1.setText(getResources().getString(R.string.daylntegtal_shejiaofenxiang_1));
                mDayIntegralText2.setText(getResources().getString(R.string.daylntegtal_shejiaofenxiang_2));
                mDayIntegralText3.setText(getResources().getString(R.string.daylntegtal_shejiaofenxiang_3));
                mDayIntegralText4.setText(getResources().getString(R.string.daylntegtal_shejiaofenxiang_4));
                break;
            case 5:
                mDayIntegralText1.setVisibility(View.VISIBLE);
                mDayIntegralText1.setText(getResources().getString(R.string.daylntegtal_register));
                break;
            case 6:
                mDayIntegralText1.setVisibility(View.VISIBLE);
                mDayIntegralText1.setText(getResources().getString(R.string.daylntegtal_invite));
                break;
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.day_intaral_activity;
    }


    /**
     * Sends the sign-in request for the current user and turns the reply into a dialog. The first
     * argument is 1 and the string argument is "1" on every tap.
     */
    class AddIntegralListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The token and user id come from the stored UserInfo of the clicked view's context.
            UserInfo userInfo = UserInfo.getUserInfo(v.getContext());
            DataInvokeUtil.integral(1, userInfo.getToken(), userInfo.getUserid(), "1", new LoadNetworkBack<BaseMessageReciver>() {
                @Override
                public void Suceess(BaseMessageReciver data) {
                    // isFinish stops a dialog from being shown on an activity that is already
                    // finishing.
                    if (isFinish) {
                        return;
                    }

                    JSONObject reciverData = data.orginData.optJSONObject("data");
                    int issign = data.orginData.optInt("is_sign");
                    // Default of 10 is kept only when the reply has no "data" object. When "data"
                    // exists but lacks "day", optInt yields 0. For example, {"data":{"day":3}}
                    // gives 3, and a reply without "data" gives 10.
                    int day = 10;
                    if (reciverData != null) {
                        day = reciverData.optInt("day");
                    }
                    // optString returns an empty string for a missing key, so the success message
                    // can contain blanks rather than fail.
                    String integral = data.orginData.optString("integral");
                    String  to_integral = data.orginData.optString("to_integral");
                    // A true state is still split on is_sign, which optInt reads as 0 when absent.
                    // A value of 0 gives the failure dialog, 1 the success dialog, and any other
                    // value shows no dialog at all.
                    if (data.state) {
                        switch (issign) {
                            case 0:
                                mDialog.setTitle(v.getContext().getResources().getString(R.string.qiandao_shibai));
                                mDialog.setMessage(v.getContext().getResources().getString(R.string.qiandao_shibai_1));
                                mDialog.setNegativeButton(v.getContext().getResources().getString(R.string.qiandao_dianjifanhui), null);
                                mDialog.setCancelable(false);
                                mDialog.create().show();
                                break;
                            case 1:// 签到成功
                                mDialog.setTitle(v.getContext().getResources().getString(R.string.qiandao_chenggong));
                                // The success message is built from four string resources with
                                // day, integral and to_integral between them. For example, day 3,
                                // integral "5" and to_integral "120" appear in that order.
                                mDialog.setMessage(v.getContext().getResources().getString(R.string.qiandao_chenggong_1) + day +
                                        v.getContext().getResources().getString(R.string.qiandao_chenggong_2) + integral +
                                        v.getContext().getResources().getString(R.string.qiandao_chenggong_3) + to_integral +
                                        v.getContext().getResources().getString(R.string.qiandao_chenggong_4));
                                // Only the success dialog closes the screen; the failure dialogs
                                // pass a null listener, so their button just dismisses the dialog.
                                mDialog.setNegativeButton(v.getContext().getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        finish();
                                    }
                                });

                                // Non-cancelable, so the user can leave only through the button
                                // and the finish() above is not skipped by a back press.
                                mDialog.setCancelable(false);
                                mDialog.create().show();
                                break;
                        }

                    } else {
                        mDialog.setTitle(v.getContext().getResources().getString(R.string.qiandao_shibai));
                        mDialog.setMessage(v.getContext().getResources().getString(R.string.qiandao_shibai_1));
                        mDialog.setNegativeButton(v.getContext().getResources().getString(R.string.qiandao_dianjifanhui), null);
                        mDialog.setCancelable(false);
                        mDialog.create().show();
                    }

                }

                @Override
                public void Failure(Object error) {
                    if (isFinish) {
                        return;
                    }

                    mDialog.setTitle(v.getContext().getResources().getString(R.string.qiandao_shibai));
                    mDialog.setMessage(v.getContext().getResources().getString(R.string.qiandao_shibai_1));
                    mDialog.setNegativeButton(v.getContext().getResources().getString(R.string.qiandao_dianjifanhui), null);
                    mDialog.setCancelable(false);
                    mDialog.create().show();
                }

                @Override
                public void otherData(String data) {
                    if (isFinish) {
                        return;
                    }

                    mDialog.setTitle(v.getContext().getResources().getString(R.string.qiandao_shibai));
                    mDialog.setMessage(v.getContext().getResources().getString(R.string.qiandao_shibai_1));
                    mDialog.setNegativeButton(v.getContext().getResources().getString(R.string.qiandao_dianjifanhui), null);
                    mDialog.setCancelable(false);
                    mDialog.create().show();
                }
            }, new BaseMessageReciver());
        }
    }


}
