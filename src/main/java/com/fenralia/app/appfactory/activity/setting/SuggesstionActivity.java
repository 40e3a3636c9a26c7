/*
 * Collects user feedback made of a feedback type from a server-supplied list, a required text and
 * a contact number, then posts it and closes the page. onCreate calls intview to bind views and
 * wire listeners, then requestdata, whose callback fills bannerData and the WheelView and
 * preselects index 0. The wheel sits in a bottom sheet opened by tapping the suggestion label.
 * Scrolling only updates wheelIndex; the sure button copies it into selectedIndex, which the
 * submit handler reads to pick the type id. Submission starts the login flow instead when the
 * server config requires a signed-in user.
 */
package com.fenralia.app.appfactory.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.view.WheelView;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.EffButton;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class SuggesstionActivity extends BaseBackActivity {
    EditText suggesstion_edt, contactNumber;
    EffButton submitbtn;
    Spinner sugges_spinner;
    TextView suggestion;//文本内容为当前选择内容，点击弹出滚轮选择
    MySpinnerAdapter spinnerAdapter;
    /**
     * Feedback types parsed from the server response, in response order; a position here matches
     * the same position in the wheel's item list, and both selectedIndex and wheelIndex index into
     * it.
     */
    final List<FeedBackItem> bannerData = new ArrayList<FeedBackItem>();
    View suggestionBottomView;
    /**
     * Confirmed index into bannerData read by the submit handler; -1 means no type yet, so submit
     * taps are ignored until the list loads (it becomes 0) or a type is chosen.
     */
    int selectedIndex = -1;
    /**
     * List index currently shown on the wheel; it becomes selectedIndex only when confirmed.
     */
    int wheelIndex = 0;
    WheelView wheelView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // intview must run first, because requestdata's callback and the submit handler use the
        // views and listeners it binds.
        intview();
        requestdata();
        setspinner();

    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_suggesstion;
    }


    public void intview() {
        submitbtn = (EffButton) Utility.findViewById(mRootView, R.id.submitbtn);
        suggesstion_edt = (EditText) Utility.findViewById(mRootView, R.id.suggesstion_edt);
        contactNumber = (EditText) Utility.findViewById(mRootView, R.id.contactNumber);
        sugges_spinner = (Spinner) Utility.findViewById(mRootView, R.id.sugges_spinner);
        suggestion = findViewById(R.id.suggestion);
        wheelContent = findViewById(R.id.wheelContent);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_share_hide);
        // The sheet is set to GONE only when the hide animation ends, so it stays visible while
        // sliding out.
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                suggestionBottomView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_share_show);
        suggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                suggestionBottomView.setVisibility(View.VISIBLE);
                // The container is made visible before animating so the slide-in is seen; cancel
                // and reset restart the animation from its start even if a previous run is still
                // going.
                showAnimation.cancel();
                showAnimation.reset();
                wheelContent.startAnimation(showAnimation);

            }
        });
        mLoadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
        suggestionBottomView = findViewById(R.id.suggestionBottomView);
        wheelView = findViewById(R.id.wheelView);
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
                Log.d(TAG, "selectedIndex: " + selectedIndex + ", item: " + item);
                // The parameter selectedIndex shadows the activity field and is the wheel's own
                // position; subtracting offset turns it into a bannerData index, e.g. with offset
                // 2 a reported 3 gives wheelIndex 1.
                SuggesstionActivity.this.wheelIndex = selectedIndex - offset;
            }
        });
        // Cancel only hides the sheet: wheelIndex keeps the scrolled position, but the label and
        // the confirmed selectedIndex stay as they were.
        suggestionBottomView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAnimation.cancel();
                hideAnimation.reset();
                wheelContent.startAnimation(hideAnimation);

            }
        });
        suggestionBottomView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAnimation.cancel();
                hideAnimation.reset();
                wheelContent.startAnimation(hideAnimation);
                // The label is set before selectedIndex, so if wheelIndex is out of range (for
                // example the list never loaded) get throws, both stay unchanged and the exception
                // is only printed.
                try {
                    suggestion.setText(bannerData.get(wheelIndex).toString());
                    selectedIndex = wheelIndex;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // A non-empty title extra from the launching intent overrides the default feedback title.
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        } else {
            setTitle(R.string.suggesstion);
        }
        // The same drawable serves the normal and pressed states, so pressing does not swap the
        // background; the theme tint color is passed for both tint arguments.
        Drawable drawable = getResources().getDrawable(R.drawable.submit_text_rectbg_enable);
        submitbtn.normalDrawable = drawable;
        submitbtn.pressDrawable = drawable;
        submitbtn.updateEffDrawable();

        int tintColor = DefaultBgUtil.getTintColor(this);
        submitbtn.setTint(tintColor, tintColor);
        submitbtn.getPaint().setFakeBoldText(true);
        // When this global flag is set the contact field is hidden, but its text is still read and
        // sent as the contact value.
        if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.feedbackLogin) {
            contactNumber.setVisibility(View.GONE);
        }
        DeviceInfo deviceInfo = DeviceInfo.getDeviceInfo(this);
        //提交
        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //未选择反馈类型时不提交
                if (selectedIndex == -1) return;
                final String content = suggesstion_edt.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Utility.showToast(SuggesstionActivity.this, getString(R.string.suggestion_notice));
                    return;
                }
                UserInfo userInfo = UserInfo.getUserInfo(SuggesstionActivity.this);
                AppFactoryGlobalConfig.ServerAppConfigInfo appServerConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(SuggesstionActivity.this);
                // login is 0 when the server config has no other-function block; a value of 1 with
                // no signed-in user starts the login flow and returns without sending anything.
                int login = appServerConfigInfo.getOtherFunction() == null ? 0 : appServerConfigInfo.getOtherFunction().getFeedback().login;
                if (login == 1 && !userInfo.isLogin()) {//需要登录
                    LoginUtils.invokeLogin(SuggesstionActivity.this);
                    return;
                }
                // Mobile and user id stay null when nobody is signed in, so the feedback is sent
                // anonymously.
                String mobile = null;
                String user_id = null;
                if (userInfo.isLogin()) {
                    user_id = userInfo.getUserid();
                    mobile = userInfo.getMobile();
                }
                // The type id comes from bannerData at selectedIndex, alongside the app version,
                // content, OS version and contact; a success callback with a false state, a
                // failure or other data all show the failure toast.
                DataInvokeUtil.addfeedbackl(deviceInfo.getDeviceInfo4Server().app_version,
                        bannerData.get(selectedIndex).getId()
                        , content, 2,
                        DeviceInfo.getDeviceInfo(v.getContext()).getOsVersion(),
                        contactNumber.getText().toString().trim()
                        , mobile, user_id, new LoadNetworkBack<BaseMessageReciver>() {
                            @Override
                            public void Suceess(BaseMessageReciver reciver) {
                                if (reciver.state) {
                                    Toast.makeText(SuggesstionActivity.this, v.getContext().getResources().getString(R.string.tijiaochenggong), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(SuggesstionActivity.this, v.getContext().getResources().getString(R.string.tijiaoshibai), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void Failure(Object success) {
                                Toast.makeText(SuggesstionActivity.this, v.getContext().getResources().getString(R.string.tijiaoshibai), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void otherData(String data) {
                                Toast.makeText(SuggesstionActivity.this, v.getContext().getResources().getString(R.string.tijiaoshibai), Toast.LENGTH_SHORT).show();

                            }
                        }, new BaseMessageReciver());

                // finish runs right after the request is issued, without waiting for the callback,
                // so the outcome is reported only by a toast.
                finish();
            }
        });
    }

    public void setspinner() {
        spinnerAdapter = new MySpinnerAdapter(this);
        sugges_spinner.setAdapter(spinnerAdapter);
        // Spinner selections write selectedIndex directly, without the wheel's confirm step.
        sugges_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedIndex = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    public void requestdata() {
        DataInvokeUtil.feedback(new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver reciver) {
                // Only a response with a true state hides the loading view; on failure, other data
                // or a false state it stays shown and bannerData stays empty, so submit taps are
                // ignored.
                if (reciver.state) {
                    mLoadingView.setVisibility(View.GONE);
                    JSONArray array = reciver.orginData.optJSONArray("data");
                    List<String> nameList = new ArrayList<>();
                    if (array != null) {
                        // Null array entries are skipped for both lists, keeping bannerData and
                        // nameList aligned; a missing name becomes an empty string and a missing
                        // id becomes 0, per optString and optInt.
                        for (int i = 0; array != null && i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            if (object != null) {
                                String name = object.optString("name");
                                int id = object.optInt("id");
                                FeedBackItem item = new FeedBackItem();
                                item.setId(id);
                                item.setName(name);
                                bannerData.add(item);
                                nameList.add(name);
                            }
                        }
                    }
                    // With at least one type, the first is preselected on both the label and the
                    // wheel, so submit works without opening the sheet.
                    if (bannerData.size() > 0) {
                        wheelView.setOffset(offset);
                        suggestion.setText(bannerData.get(0).toString());
                        selectedIndex = 0;
                        wheelView.setItems(nameList);
                        wheelView.setSeletion(0);
                    }
                }
            }

            @Override
            public void Failure(Object success) {
            }

            @Override
            public void otherData(String data) {
            }
        }, new BaseMessageReciver());
    }

    Animation hideAnimation, showAnimation;
    View wheelContent;
    /**
     * Amount subtracted from the wheel's reported position to get a bannerData index; the same
     * value is passed to the wheel through setOffset.
     */
    int offset = 2;

    /**
     * Spinner rows show each ArticleItem's title in item_suggestion_text, inflating a row only
     * when no recycled view is supplied.
     */
    class MySpinnerAdapter extends BaseAdaptor<ArticleItem> implements SpinnerAdapter {

        public MySpinnerAdapter(Context context) {
            super(context);
        }

        public void setDropDownViewResource(int i) {
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                view = layoutInflater.inflate(R.layout.item_suggestion_text, null);
            }
            TextView mTextView = (TextView) view.findViewById(R.id.suggesstion_text);
            mTextView.setText(mContentListData.get(i).getTitle());
            return view;
        }
    }

    View mLoadingView;

    @Override
    protected boolean whenOfflineFinishPage() {
        return true;
    }
}
