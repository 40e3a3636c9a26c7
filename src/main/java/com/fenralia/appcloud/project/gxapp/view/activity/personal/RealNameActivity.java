/*
 * Runs a real-name verification form. On start it asks HttpCent for the author-type list (tag 1)
 * and the user's check record (tag 5), and every reply comes back through dataBack or errorBack
 * keyed by that integer tag. The type list feeds a dropdown popup whose choose callback sets
 * typeID. Each card image opens a photo picker, and the chosen photo is uploaded (tags 2 and 3),
 * with the returned text reduced to a path and displayed. Submit validates the fields, packs type
 * and card paths into RealImage entries and sends them with tag 4, so request tags and dataBack
 * cases must stay in step.
 */
package com.fenralia.appcloud.project.gxapp.view.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.appcloud.project.gxapp.model.api.HttpCent;
import com.fenralia.appcloud.project.gxapp.model.api.myinterface.DataCallBack;
import com.fenralia.appcloud.project.gxapp.model.beans.RealImage;
import com.fenralia.appcloud.project.gxapp.model.beans.RealNameCheckBean;
import com.fenralia.appcloud.project.gxapp.model.beans.RealNameTypeBean;
import com.fenralia.appcloud.project.gxapp.model.event.RealNameEventBus;
import com.fenralia.appcloud.project.gxapp.model.utils.FAST;
import com.fenralia.appcloud.project.gxapp.model.utils.ImageTools;
import com.fenralia.appcloud.project.gxapp.model.utils.MyUtils;
import com.fenralia.appcloud.project.gxapp.model.utils.Tools;
import com.fenralia.appcloud.project.gxapp.view.popup.RealNamePOP;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RealNameActivity extends BaseBackActivity implements RealNamePOP.AdapterClickListener, View.OnClickListener, DataCallBack {

    View popBg;
    TextView head;
    EditText edtIdentityType;
    EditText edtIdentityName;
    EditText edtIdentityIntroduce;
    ImageView ivIdentityCardContrary;
    ImageView ivIdentityCardFront;
    Button btnCommitApply;
    private RealNamePOP realName;
    private List<RealNameTypeBean> list = new ArrayList<>();
    /**
     * Stays empty until the type list arrives or the user picks a type, and submit refuses to
     * proceed while it is empty.
     */
    private String typeID="";//作者类型id
    private int isShow = 0;
    public HttpCent httpCent;
    RealNameCheckBean realNameCheckBean;
    /**
     * Filled by the tag 2 upload reply, which starts from the picker opened by the contrary image
     * view (request code 1), and shown in that same view.
     */
    private String idCardFrontPath="";
    /**
     * Filled by the tag 3 upload reply from the picker opened by the front image view (request
     * code 2).
     */
    private String idCardBackPath="";
    /**
     * Cleared and rebuilt on every submit tap, so repeated taps do not pile up duplicate entries.
     */
    private List<RealImage> mapList=new ArrayList<>();

    @Override
    public int getLayoutResID() {
        return R.layout.activity_real_name;
    }

    @Override
    protected boolean whenOfflineFinishPage() {
        return true;
    }

    private void init() {
        popBg = findViewById(R.id.pop_bg_view);
        head = (TextView) findViewById(R.id.head);
        edtIdentityType = (EditText) findViewById(R.id.edt_identity_type);
        edtIdentityName = (EditText) findViewById(R.id.edt_identity_name);
        edtIdentityIntroduce = (EditText) findViewById(R.id.edt_identity_introduce);
        ivIdentityCardContrary = (ImageView) findViewById(R.id.iv_identity_card_contrary);
        ivIdentityCardFront = (ImageView) findViewById(R.id.iv_identity_card_front);
        btnCommitApply = (Button) findViewById(R.id.btn_commit_apply);

        edtIdentityType.setOnClickListener(this);
        btnCommitApply.setOnClickListener(this);
        ivIdentityCardContrary.setOnClickListener(this);
        ivIdentityCardFront.setOnClickListener(this);
        // Tints the submit button with the app's configured main color.
        int mainColor= AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        btnCommitApply.setBackgroundColor(mainColor);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }


    public void initView() {
        httpCent = HttpCent.getInstance(this);
        // An empty or absent "title" extra falls back to the default title.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        } else {
            setTitle("实名认证");
        }
        // Views must be bound before getData, because the tag 1 reply writes into edtIdentityType.
        init();
        realName = new RealNamePOP(this);
        realName.setAdapterClickListener(this);
        // Hides the dimming background that onClick shows together with the popup.
        realName.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popBg.setVisibility(View.GONE);
            }
        });
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        //获取写作类型
        httpCent.getAuthorType(this, 1);
        //获取实名认证信息
        httpCent.checkName(this, 5);
    }

    @Override
    public void dataBack(Object data, int tag) {
        switch (tag) {
            case 1:
                try {
                    JSONObject json = new JSONObject((String) data);
                    // Only the "pageRecords" array is read; a malformed reply is caught below and
                    // leaves the list unchanged.
                    org.json.JSONArray jsonArray = json.getJSONArray("pageRecords");
                    List<RealNameTypeBean> realNameResponse = FAST.parseArray(jsonArray.toString(), RealNameTypeBean.class);
                    // Appends, which works here because getData runs once from initView.
                    list.addAll(realNameResponse);
                    // Preselects the first type, so typeID is non-empty as soon as a non-empty
                    // list arrives.
                    if (list.size()>0){
                        typeID=list.get(0).getAuthorTypeId();
                        edtIdentityType.setText(list.get(0).getAuthorTypeName());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                idCardFrontPath=getPath((String) data);
                ImageTools.displayImage(idCardFrontPath, ivIdentityCardContrary);
                break;
            case 3:
                idCardBackPath=getPath((String) data);
                ImageTools.displayImage(idCardBackPath, ivIdentityCardFront);
                break;
            case 4:
                EventBus.getDefault().post(new RealNameEventBus());
                mToast("已提交");
                finish();
                break;
            case 5:
                // Needed before submitting: the submit handler reads getUserId from this bean
                // and refuses to submit while it is missing.
                realNameCheckBean = FAST.parseObject((String) data,RealNameCheckBean.class);
                break;
        }
    }

    /**
     * Strips brackets and backslashes, then drops the first and last character. For example,
     * ["a\/b.jpg"] becomes "a/b.jpg" with quotes, then a/b.jpg. A result shorter than two
     * characters after stripping makes substring throw.
     */
    public String getPath(String path) {
        String s1 = path.replace("[", "").replace("]", "").replace("\\", "");
        return s1.substring(1, s1.length() - 1);
    }

    @Override
    public void finishBack() {

    }

    @Override
    public void errorBack(String error, int tag) {
        // Shows the server error for every tag; mToast skips empty messages.
        mToast(error);
    }

    @Override
    public void solve(String error) {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.edt_identity_type) {
            // The type popup opens only after the type list has loaded.
            if (list.size()!=0){
                realName.setData(list);
                popBg.setVisibility(View.VISIBLE);
                realName.showAsDropDown(head);
            }
        } else if (id == R.id.btn_commit_apply) {
            if (MyUtils.isNullOrEmpty(typeID)){
                mToast("请选择用户类型");
                return;
            }
            // Lengths are measured after trimming, so "  Li  " counts as 2 characters and passes
            // the 2-10 rule.
            if (TextUtils.isEmpty(getEditString(edtIdentityName))||getEditString(edtIdentityName).length()<2||getEditString(edtIdentityName).length()>10){
                mToast("名称2-10个字");
                return;
            }
            // The introduction must be 4 to 30 characters after trimming.
            if (TextUtils.isEmpty(getEditString(edtIdentityIntroduce))||getEditString(edtIdentityIntroduce).length()<4||getEditString(edtIdentityIntroduce).length()>30){
                mToast("简介4-30个字");
                return;
            }
            // Both card uploads must have returned a path before submitting.
            if (MyUtils.isNullOrEmpty(idCardFrontPath)){
                mToast("请上传身份证正面照");
                return;
            }
            if (MyUtils.isNullOrEmpty(idCardBackPath)){
                mToast("请上传身份证背面照");
                return;
            }
            mapList.clear();
            mapList.add(new RealImage("authorTypeId",typeID,"作者类型"));
            mapList.add(new RealImage("idCardPositive",idCardFrontPath,"身份证正面照"));
            mapList.add(new RealImage("idCardReverse",idCardBackPath,"身份证反面照"));
            // Logs the list as fastjson serializes it.
            Log.e("x_log", "lis:" + JSONArray.toJSONString(mapList).toString());
            // If the check response (code 5) has not arrived, request it again and wait.
            if (realNameCheckBean == null) {
                httpCent.checkName(this, 5);
                mToast("认证信息加载中，请稍后再试");
                return;
            }
            // Name and introduction are sent trimmed; the server reply arrives as tag 4.
            httpCent.realName(mapList,getEditString(edtIdentityIntroduce),realNameCheckBean.getUserId(),
                    getEditString(edtIdentityName),this,4);
        } else if (id == R.id.iv_identity_card_contrary) {
            // Request code 1 is mapped to upload tag 2 in onActivityResult.
            Tools.startPhotoPicker(this,1,1);
        } else if (id == R.id.iv_identity_card_front) {
            // Request code 2 is mapped to upload tag 3.
            Tools.startPhotoPicker(this,1,2);
        }
    }

    @Override
    public void choose(int postion) {
        // The position indexes the same list that onClick handed to the popup through setData.
        typeID=list.get(postion).getAuthorTypeId();
        edtIdentityType.setText(list.get(postion).getAuthorTypeName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hides the keyboard on any result, including a cancelled pick.
        Tools.hideSoftInput(this);
        // Only RESULT_OK is handled, so data is read only when the picker reports success.
        if (resultCode==RESULT_OK){
            switch (requestCode){
                case 1:
                    List<String> photos = new ArrayList<>();
                    // The picker must supply "SELECTED_PHOTOS"; addAll throws NullPointerException
                    // on a null list.
                    photos.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    if (photos.size()==0) {
                        return;
                    }
                    // Only the first selected photo is uploaded.
                    httpCent.uploadFile(new File(photos.get(0)),this,2);
                    break;
                case 2:
                    List<String> photos1 = new ArrayList<>();
                    photos1.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    if (photos1.size()==0) {
                        return;
                    }
                    httpCent.uploadFile(new File(photos1.get(0)),this,3);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 提示Toast
     */
    public void mToast(String s) {
        // Null or empty text shows no toast.
        if (TextUtils.isEmpty(s)) {
            return;
        }
        MyUtils.mToast(this, s);
    }

    /**
     * 获取输入框去除首尾空格后的文本
     */
    public String getEditString(EditText editText) {
        // Trimming here makes the length checks ignore leading and trailing spaces.
        return editText.getText().toString().trim();
    }
}
