/*
 * Shows the signed-in user's live profile: a themed header with avatar, name and room id, and a
 * two-entry list that opens the user's room or its settings. Each resume asks
 * FenraliaLiveUserInfoController for the user's live info, passing this fragment as the callback.
 * The result callback fills the header and stores the name, portrait and last task id for later
 * taps. OnItemClick reads those stored values, so the list only navigates after a result with a
 * non-empty last task id other than "0" has arrived; before that, or after a failed fetch that
 * only shows a snackbar, taps show a toast instead.
 */
package com.fenralia.live.component.fragment.liveprofile;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.user.model.UserInfo;
import com.fenralia.live.component.R;
import com.fenralia.live.component.activity.livenotice.FenraliaLiveNoticeActivity;
import com.fenralia.live.component.activity.livewatch.FenraliaLiveUserRoomActivity;
import com.fenralia.live.component.activity.roomset.FenraliaLiveRoomSetActivity;
import com.fenralia.live.component.adapter.BaseRecyclerAdapter;
import com.fenralia.live.component.adapter.liveprofile.FenraliaLiveProfileListAdapter;
import com.fenralia.live.component.fragment.BaseFragment;
import com.fenralia.live.component.model.callback.LiveUserInfoResult;
import com.fenralia.live.component.utils.GlideUtils;
import com.fenralia.live.component.utils.FenraliaLiveModuleConst;
import com.fenralia.live.component.utils.ViewUtils;
import com.fenralia.live.sdk.controller.FenraliaLiveUserInfoController;
import com.fenralia.live.sdk.interfaces.ILiveUserInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class FenraliaLiveProfileFragment extends BaseFragment<FenraliaLiveUserInfoController> implements BaseRecyclerAdapter.ItemClickListener
        ,FenraliaLiveUserInfoController.LiveUserInfoCallBack {

    View fenraliaLiveProfileTopLayout;
    CircleImageView fenraliaLiveUserIcon;
    View fenraliaLiveEditNickNameBtn;
    TextView fenraliaLiveUserName,fenraliaLiveUserRoomId;
    RecyclerView fenraliaLiveProfileBottomList;

    FenraliaLiveProfileListAdapter fenraliaLiveProfileListAdapter;
    /**
     * Last non-empty task id received; a later response without one does not clear it, so the
     * earlier value survives.
     */
    private String latestTaskId;
    private String userName;
    private String portrait;
    private String taskId;

    @Override
    public void initController() {
        controller = new FenraliaLiveUserInfoController();
    }

    @Override
    public void initView() {
        fenraliaLiveProfileTopLayout=findViewById(R.id.fenraliaLiveProfileTopLayout);
        // The tinted background comes from the module theme colour, so it follows
        // FenraliaLiveModuleConst.ThemeBgColor rather than a fixed image colour.
        Drawable liveProfileBG= ViewUtils.tintDrawable(FenraliaLiveModuleConst.ThemeBgColor,R.mipmap.mediacloudlive_liveprofilebg,getActivity());
        fenraliaLiveProfileTopLayout.setBackground(liveProfileBG);
        // Runs once, at the first draw after layout: it removes itself first so later frames do
        // not run it again, then sets the top padding to dimen27 and the bottom padding to dimen20
        // while keeping the start and end padding.
        fenraliaLiveProfileTopLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){

            @Override
            public boolean onPreDraw() {
                fenraliaLiveProfileTopLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                fenraliaLiveProfileTopLayout.setPaddingRelative(fenraliaLiveProfileTopLayout.getPaddingStart(),
                        getActivity().getResources().getDimensionPixelSize(R.dimen.dimen27),
                        fenraliaLiveProfileTopLayout.getPaddingEnd(),
                        getActivity().getResources().getDimensionPixelSize(R.dimen.dimen20));
                // Returning true lets this frame go on drawing instead of cancelling it.
                return true;
            }
        });
        fenraliaLiveUserIcon= (CircleImageView) findViewById(R.id.fenraliaLiveUserIcon);
        fenraliaLiveEditNickNameBtn=findViewById(R.id.fenraliaLiveEditNickNameBtn);

        fenraliaLiveUserName= (TextView) findViewById(R.id.fenraliaLiveUserName);
        fenraliaLiveUserRoomId= (TextView) findViewById(R.id.fenraliaLiveUserRoomId);
        fenraliaLiveProfileBottomList=(RecyclerView)findViewById(R.id.fenraliaLiveProfileBottomList) ;

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        fenraliaLiveProfileBottomList.setLayoutManager(linearLayoutManager);
        fenraliaLiveProfileListAdapter =new FenraliaLiveProfileListAdapter(getActivity());

        // Only these two entries are built, so positions 0 and 1 are my room and room settings in
        // OnItemClick.
        ArrayList<FenraliaLiveProfileListAdapter.ProfileFunItem> profileFunItems=new ArrayList<FenraliaLiveProfileListAdapter.ProfileFunItem>();
        profileFunItems.add(new FenraliaLiveProfileListAdapter.ProfileFunItem(R.mipmap.mediacloudprofile_myroom,R.string.mediacloudprofile_myroom));
        profileFunItems.add(new FenraliaLiveProfileListAdapter.ProfileFunItem(R.mipmap.mediacloudprofile_roomset,R.string.mediacloudprofile_roomset));

        fenraliaLiveProfileListAdapter.setData(profileFunItems);

        fenraliaLiveProfileBottomList.setAdapter(fenraliaLiveProfileListAdapter);
        // Taps on list rows come back to OnItemClick below.
        fenraliaLiveProfileListAdapter.setItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        UserInfo userInfo=UserInfo.getUserInfo(getActivity());
        // Fetched on every resume, not once in initView, so coming back from another screen shows
        // fresh data; the answer arrives in getLiveUserInfoResult or getLiveUserInfoFault.
        controller.getLiveUserInfo(userInfo.getSpider_userid(),LiveUserInfoResult.class,this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.live_fragment_liveprofile;
    }

    @Override
    public void OnItemClick(int position, boolean isLongClick, BaseRecyclerAdapter adapter) {
        // The entry is found by position but dispatched on its title string resource, so
        // reordering the list does not change which screen opens.
        FenraliaLiveProfileListAdapter.ProfileFunItem profileFunItem=(FenraliaLiveProfileListAdapter.ProfileFunItem)fenraliaLiveProfileListAdapter.getItem(position);
        int funName=profileFunItem.funName;
        Intent intent=new Intent();
        // No room exists until the user has gone live at least once
        if(TextUtils.isEmpty(latestTaskId) || "0".equals(latestTaskId)){
            Toast.makeText(getActivity(),"还未开启过直播，暂无直播间",Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only past the guard above, which applies to every entry, including room
        // settings.
        if(funName==R.string.mediacloudprofile_myroom){
            intent.setClass(getActivity(),FenraliaLiveUserRoomActivity.class);
            intent.putExtra("userName",userName);
            intent.putExtra("portrait",portrait);
            // Extra is the last non-empty task id seen, the same value the guard above checked.
            intent.putExtra("last_task_id",latestTaskId);
        }
        else if(funName==R.string.mediacloudprofile_livenote){
            intent.setClass(getActivity(), FenraliaLiveNoticeActivity.class);
        }
        else if(funName==R.string.mediacloudprofile_roomset){
            intent.setClass(getActivity(), FenraliaLiveRoomSetActivity.class);
            // Sends the room id text shown in the header, that is liveUserInfo.getId() as text,
            // under the key taskId.
            intent.putExtra("taskId",fenraliaLiveUserRoomId.getText());
        }

        startActivity(intent);
    }

    @Override
    public void getLiveUserInfoResult(ILiveUserInfo liveUserInfo) {
        fenraliaLiveUserName.setText(liveUserInfo.getAnchor_name());
        // Concatenating with an empty string turns the id into its text form; OnItemClick later
        // reads it back from this view.
        fenraliaLiveUserRoomId.setText(""+liveUserInfo.getId());
        Drawable defaultUserIcon = ContextCompat.getDrawable(getActivity(),R.mipmap.fenralia_live_defaultusericon);
        GlideUtils.loadUrl(liveUserInfo.getPortrait(), fenraliaLiveUserIcon,null,defaultUserIcon);
        // Only non-empty ids replace latestTaskId, while taskId below takes the raw value, empty
        // or not.
        if (!TextUtils.isEmpty(liveUserInfo.getLastTaskId())) {
            latestTaskId = liveUserInfo.getLastTaskId();
        }
        // The name passed to the room screen comes from getUser_name, while the header shows
        // getAnchor_name.
        userName=liveUserInfo.getUser_name();
        portrait=liveUserInfo.getPortrait();
        taskId=liveUserInfo.getLastTaskId();
    }

    @Override
    public void getLiveUserInfoFault(String errormsg) {
        // Failure only shows the message; the header and stored values keep what the last success
        // set, or stay empty if none came.
        ViewUtils.showSnackBar(mRootView,errormsg);
    }
}
