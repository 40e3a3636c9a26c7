/*
 * Shows the user's "integral" balance and a list of tasks, and signs the user in for the day when
 * needed. onCreate finds the views, then asks the server whether today's sign-in is done; if it is
 * not, sign() sends one and shows a result dialog. Both paths end in requestdata(), which fills
 * integral_text, the task list and the mall button; onResume calls requestdata() as well. Tapping
 * a task opens DayIntegralActivty with that task, and the mall button opens the last received
 * jifen_url through NewsItemClickUtils.
 */
package com.fenralia.app.appfactory.activity.integral;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.adaptor.IntehrallistAdapter;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyIntegralActivty extends BaseBackActivity implements AdapterView.OnItemClickListener
{
    View integral_rela;
    public ListView intagral_list;
    public IntehrallistAdapter intehrallistAdapter;
    TextView integral_text;
    View mLoadingView;
    TextView jinrujifenshangcheng;

    /**
     * Holds the parsed task rows; the adapter is given this same list instance, and onItemClick
     * indexes it by list position.
     */
    List<ArticleItem> bannerData;
    /**
     * A single click handler for the mall button; requestdata() replaces its jifen_url on each
     * reply that carries one.
     */
    IntegralMall listener;
    ImageView imageView1;

    /**
     * The one builder is reused for every dialog; each branch sets its title, message and button
     * again before create(), which replaces whatever the previous dialog left on it.
     */
    AlertDialog.Builder mDialogBuilder;
    AlertDialog alertDialog;
    /**
     * Set to true once the server reports today's sign-in as done or a sign-in succeeds.
     */
    boolean isSign = false;
    /**
     * Used as the result code, not a request code: a successful sign-in returns 12315 to the
     * caller with the extra isSign=true.
     */
    public static final int REQUEST_CODE = 12315;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A failed title lookup is only printed, so the page still opens without a title.
        try {setTitle(getIntent().getStringExtra("title"));}
        catch (Exception e) {e.printStackTrace();}

        mDialogBuilder = new AlertDialog.Builder(this);

        initView();
        final UserInfo userInfo = UserInfo.getUserInfo(this);

        // Must run after initView(), because its callbacks end in requestdata() and the sign()
        // dialogs, which use the views and builder set up there.
        getSignStatus(userInfo);

    }

    private void  getSignStatus(final UserInfo userInfo){
        // Formatting with Locale.US keeps the digits in ASCII whatever the device locale is. For
        // example, a request on the fifth of March 2024 sends "2024-03-05".
        DataInvokeUtil.integralSignStatus(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())
                , userInfo.getUserid(), "1", new LoadNetworkBack<BaseMessageReciver>() {
                    @Override
                    public void Suceess(BaseMessageReciver reciver) {
                        int status=0;
                        // A reply without a "data" object makes optJSONObject return null, and the
                        // resulting exception is caught. status then stays 0, so an unreadable
                        // reply is treated as not signed in.
                        try {
                           status= reciver.orginData.optJSONObject("data").optInt("status",0);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        if (status==0){
                            sign(userInfo);
                        }else {
                            isSign = true;
                            requestdata();
                        }
                    }
                    @Override
                    public void Failure(Object o) {
                        sign(userInfo);
                    }

                    @Override
                    public void otherData(String o) {

                    }
                },new BaseMessageReciver());
    }

    private void sign(UserInfo userInfo){
        DataInvokeUtil.integral(1, userInfo.getToken(),
                userInfo.getUserid(), "1", new LoadNetworkBack<BaseMessageReciver>() {

                    @Override
                    public void Suceess(BaseMessageReciver reciver) {
                        // isFinish is checked first because showing a dialog for an activity that
                        // is finishing throws a window token error.
                        if (isFinish)return;
                        JSONObject datas=reciver.orginData.optJSONObject("data");
                        int isSign=reciver.orginData.optInt("is_sign");
                        // The day count falls back to 10 only when "data" is absent; if "data"
                        // exists but has no "day" key, optInt gives 0.
                        int day=10;
                        if (datas!=null)day=  datas.optInt("day");
                        String score=reciver.orginData.optString("integral");
                        String to_integral=reciver.orginData.optString("to_integral");
                        if (reciver.state)
                        {
                            // Only is_sign values 0 and 1 show a dialog. Any other value with
                            // state true shows nothing, but requestdata() below still runs.
                            switch (isSign) {
                                case 0:
                                    //签到失败！
                                    mDialogBuilder.setTitle(getResources().getString(R.string.qiandao_shibai));
                                    mDialogBuilder.setMessage(getResources().getString(R.string.qiandao_shibai_1));
                                    mDialogBuilder.setNegativeButton(getResources().getString(R.string.qiandao_dianjifanhui), null);
                                    mDialogBuilder.setCancelable(false);
                                    alertDialog = mDialogBuilder.create();
                                    alertDialog.show();
                                    break;
                                case 1:
                                    //签到成功！
                                    MyIntegralActivty.this.isSign = true;
                                    Intent intent = new Intent();
                                    intent.putExtra("isSign",true);
                                    setResult(REQUEST_CODE,intent);
                                    mDialogBuilder.setTitle(getResources().getString(R.string.qiandao_chenggong));
                                    // The message is assembled from string pieces. With day=3,
                                    // integral "5" and to_integral "120", it reads chenggong_1 +
                                    // "3" + chenggong_2 + "5" + chenggong_3 + "120" + chenggong_4.
                                    mDialogBuilder.setMessage(getResources().getString(R.string.qiandao_chenggong_1) + day + getResources().getString(R.string.qiandao_chenggong_2) + score + getResources().getString(R.string.qiandao_chenggong_3) + to_integral + getResources().getString(R.string.qiandao_chenggong_4));
                                    mDialogBuilder.setNegativeButton(getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            alertDialog.dismiss();
                                        }
                                    });
                                    // The dialog cannot be cancelled, so only the button closes
                                    // it.
                                    mDialogBuilder.setCancelable(false);
                                    alertDialog = mDialogBuilder.create();
                                    alertDialog.show();
                                     break;
                                }
                        }else {
                            mDialogBuilder.setTitle(getResources().getString(R.string.qiandao_shibai));
                            mDialogBuilder.setMessage(getResources().getString(R.string.qiandao_shibai_1));
                            mDialogBuilder.setNegativeButton(getResources().getString(R.string.qiandao_dianjifanhui), null);
                            mDialogBuilder.setCancelable(false);
                            alertDialog = mDialogBuilder.create();
                            alertDialog.show();
                        }
                        // Runs after every state/is_sign outcome, so the list and balance are
                        // fetched again once the sign-in call has returned.
                        requestdata();
                    }

                    @Override
                    public void Failure(Object o) {
                        if (isFinish)return;
                        // The list is requested before the dialog is shown, so it loads behind the
                        // failure dialog.
                        requestdata();
                        mDialogBuilder.setTitle(getResources().getString(R.string.qiandao_shibai));
                        mDialogBuilder.setMessage(getResources().getString(R.string.qiandao_shibai_1));
                        mDialogBuilder.setNegativeButton(getResources().getString(R.string.qiandao_dianjifanhui), null);
                        mDialogBuilder.setCancelable(false);
                        alertDialog = mDialogBuilder.create();
                        alertDialog.show();
                    }

                    @Override
                    public void otherData(String message) {
                        if (isFinish)return;
                        requestdata();
                        mDialogBuilder.setTitle(getResources().getString(R.string.qiandao_shibai));
                        mDialogBuilder.setMessage(getResources().getString(R.string.qiandao_shibai_1));
                        mDialogBuilder.setNegativeButton(getResources().getString(R.string.qiandao_dianjifanhui), null);
                        mDialogBuilder.setCancelable(false);
                        alertDialog = mDialogBuilder.create();
                        alertDialog.show();
                    }
                }, new BaseMessageReciver());
    }



    /**
     * Resizes the back button from the base class: 6dp padding, a 45dp square, and one drawable
     * for both the normal and pressed states. requestLayout() and updateEffDrawable() apply those
     * changes.
     */
    private void initView() {

        int space6dp = getResources().getDimensionPixelSize(R.dimen.dime_six);
        mTop_backContainer.setPadding(space6dp, space6dp, space6dp, space6dp);
        mTop_back.getLayoutParams().width = mTop_back.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.dime_fortyfive);
        mTop_back.pressImg = mTop_back.normalImg = getResources().getDrawable(R.drawable.appfactory_top_back_img);
        mTop_back.requestLayout();
        mTop_back.updateEffDrawable();
        integral_rela = Utility.findViewById(mRootView,R.id.integral_rela);
        intagral_list = (ListView) Utility.findViewById(mRootView,R.id.intagral_list);
        integral_text=(TextView) Utility.findViewById(mRootView,R.id.integral_text);
        mLoadingView = Utility.findViewById(mRootView,R.id.mLoadingView);
        jinrujifenshangcheng=(TextView) Utility.findViewById(mRootView,R.id.jinrujifenshangcheng);

        intehrallistAdapter=new IntehrallistAdapter(MyIntegralActivty.this);
        intagral_list.setOnItemClickListener(this);
        listener=new IntegralMall();
        // A copy-on-write list keeps iteration working even if a reply clears and refills it while
        // the adapter is reading it.
        bannerData=new CopyOnWriteArrayList<ArticleItem>();
        intagral_list.setAdapter(intehrallistAdapter);
        integral_rela.setBackgroundColor(DefaultBgUtil.getTintColor(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
        requestdata();
    }

    /**
     * Called from onResume and at the end of each sign-in path, so it can run more than once per
     * visit. Each successful reply replaces the list contents rather than adding to them.
     */
    public void requestdata(){

        final UserInfo userInfo=UserInfo.getUserInfo(this);
        DataInvokeUtil.integraltask(userInfo.getToken(), userInfo.getUserid(),
				userInfo.getUsername(), "1", new LoadNetworkBack<BaseMessageReciver>() {

					@Override
					public void Suceess(BaseMessageReciver reciver) {
					    if (isFinish)return;
					    mLoadingView.setVisibility(View.GONE);

						// When state is false, the loading view is hidden but the balance, list
						// and mall button keep their earlier values and no toast is shown.
						if (reciver.state)
						{
                            JSONArray jsonArray = reciver.orginData.optJSONArray("data");
                            JSONObject object = reciver.orginData;
                            String  integral = object.optString("integral");
                            String  jifen_url = object.optString("jifen_url");
                            integral_text.setText(integral);
                            if (jsonArray!=null)
                            {
                                bannerData.clear();

                                for (int i = 0; jsonArray != null && i <jsonArray.length(); i++)
                                {
                                    JSONObject from = jsonArray.optJSONObject(i);
                                    // Null entries are skipped, so the list positions can be fewer
                                    // than the server array's indexes. For example, if element 1
                                    // of three is null, element 2 ends up at position 1.
                                    if (from==null)continue;
                                    // The item is first parsed from the full JSON, then its title,
                                    // icon, content, type and tag are overwritten from name, icon,
                                    // score, status and action. The raw JSON is kept in orginData.
                                    ArticleItem articleItem = ArticleItem.parse(from.toString());
                                    String name = from.optString("name");
                                    String icon = from.optString("icon");
                                    String score = from.optString("score");
                                    int status = from.optInt("status");
                                    int action = from.optInt("action");

                                    articleItem.setTitle(name);
                                    articleItem.setIcon(icon);
                                    articleItem.setContent(score);
                                    articleItem.setType(status);
                                    articleItem.setTag(action);

                                    bannerData.add(articleItem);
                                    articleItem.orginData = ""+from.toString();
                                }
                            }
                            // The adapter is updated whenever a "data" array arrives, so an empty
                            // array also clears the earlier items.
                            if( jsonArray != null)
                            {
                                intehrallistAdapter.setListContentData(bannerData);
                                intehrallistAdapter.notifyDataSetChanged();
                            }
                            if (!TextUtils.isEmpty(jifen_url)){
                                listener.jifen_url=jifen_url;
                                jinrujifenshangcheng.setOnClickListener(listener);
                                jinrujifenshangcheng.setVisibility(View.VISIBLE);
                            }else{
                                // The mall entry is hidden while the reply has no link; the branch
                                // above shows it again when a link arrives.
                                jinrujifenshangcheng.setVisibility(View.GONE);
                            }
                        }
					}

					@Override
					public void Failure(Object o) {
					    // Sends failures to the same handler as non-standard replies, so both hide
					    // the loading view and show the same toast.
					    otherData("");
					}

					@Override
					public void otherData(String message) {
					    if (isFinish)return;
                        mLoadingView.setVisibility(View.GONE);
					    ToastUtil.show(MyIntegralActivty.this,R.string.getscore_error);
                    }
				}, new BaseMessageReciver());
    }



	/**
	 * The position indexes bannerData directly, which lines up because the adapter was given that
	 * same list.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent();
        intent.setClass(view.getContext(), DayIntegralActivty.class);
        // The whole task item travels to DayIntegralActivty under the "task" extra.
        intent.putExtra("task",bannerData.get(position));
		view.getContext().startActivity(intent);
	}

    @Override
    public int getLayoutResID() {
        return R.layout.activity_integral;
    }

    @Override
    protected boolean whenOfflineFinishPage() {
        // Returns true to the base-class hook for offline handling.
        return true;
    }

    /**
     * Wraps the mall link in a type-4 ArticleItem whose title and summary are the same string
     * resource, and hands it to NewsItemClickUtils to open.
     */
    class IntegralMall implements View.OnClickListener{



//        4: web 详情
        String jifen_url;
        @Override
        public void onClick(View v) {
            ArticleItem articleItem=new ArticleItem();
            articleItem.setType(4);
            articleItem.setLinkNews(false);
            articleItem.setTitle(v.getContext().getResources().getString(R.string.mylntegtal_jifenshangcheng));
            articleItem.setSummary(v.getContext().getResources().getString(R.string.mylntegtal_jifenshangcheng));
            // jifen_url is the value from the latest reply that had one. The button is only made
            // visible after it has been set, so a click never sees it unset.
            articleItem.setUrl(jifen_url);
            NewsItemClickUtils.OpenItemNewsHandle(v.getContext(), articleItem.getType(), articleItem, null, 1, false, false);
        }
    }
}
