/*
 * Shows the instant-messaging conversation list, or a login prompt when the user is not signed in.
 * initImLayout builds that view: it clears txImLayoutContainer and then either attaches
 * innerDialogView or adds a fresh ConversationLayout. It runs from initView when not hosted by
 * navigation, from onResume or a delayed choosed when hosted, and from the LoginEvent handler. The
 * attached and checkInited flags keep the resume and choosed paths from building it again, and
 * imConnectListener holds the one pending wait for the IM connection.
 */
package com.fenralia.app.msg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenralia.app.assembly.views.InnerDialogView;
import com.fenralia.app.chat.ChatInfoActivity;
import com.fenralia.app.fbnavsk.SecondFloorHandlerKt;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.nav2.fragment.HqyNavFragment;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.im.sdk.TXImManager;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.utils.DisplayUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyImMsgFragment extends HqyNavFragment implements InnerDialogView.InnerDialogListener {

    /**
     * Parent of the ConversationLayout; it is emptied on every rebuild so layouts never stack.
     */
    ViewGroup txImLayoutContainer;
    boolean attached =false;
    boolean checkInited =false;
    IMEventListener imConnectListener;
    InnerDialogView innerDialogView;

    /**
     * The no-argument form counts as hosted by navigation, so the list is built on resume or
     * choosed rather than in initView.
     */
    public MyImMsgFragment(){
        this(true);
    }

    boolean misFromNav;
    public MyImMsgFragment(boolean misFromNav){
        this.misFromNav = misFromNav;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.userimmsglist;
    }

    @Override
    public void initView() {
        initStateView();
        closeStateView();
        innerDialogView = new InnerDialogView(getActivity());
        innerDialogView.setTitle(getActivity().getResources().getString(R.string.mediacloudapp_no_login_msg));
        innerDialogView.setOkayLabel(R.string.go_to_login);
        innerDialogView.setCancelLabel(R.string.cancel);
        innerDialogView.setDialogContent(R.string.mediacloudapp_no_login_msg);
        // The dialog reports its buttons back to innerDialogOkAction and innerDialogCancelAction.
        innerDialogView.dialogListener = this;

        txImLayoutContainer = (ViewGroup) findViewById(R.id.txImLayoutContainer);
        // Outside navigation nothing else triggers a build, so it happens right away.
        if(!misFromNav){
            initImLayout();
        }

    }

    void initImLayout() {
        if (getActivity() == null) {
            return;
        }
        // The prompt is dismissed first so a signed-in rebuild never leaves it over the list.
        innerDialogView.dismiss();
        // Both flags are set before the login check, so even a signed-out build stops onResume and
        // choosed from retrying; only loginState builds again after that.
        attached = true;
        checkInited = true;
        txImLayoutContainer.removeAllViews();
        if(!UserInfo.isLogin(getActivity())){
            innerDialogView.attachView(getRealyContentView());
            return;
        }


        ConversationLayout layout = new ConversationLayout(getActivity());

        layout.initDefault();

        layout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position, ConversationInfo messageInfo) {
                // Taps are ignored while the IM service itself is signed out, even though the list
                // is shown.
                if (!TXImManager.getInstance().isLogin()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), ChatInfoActivity.class);
                intent.putExtra("messageUserId", messageInfo.getId());
                intent.putExtra("chatName", messageInfo.getTitle());
                intent.putExtra("type", messageInfo.getType());
                intent.putExtra("isTopChat", false);
                startActivity(intent);
            }
        });
        layout.getTitleBar().setVisibility(View.GONE);


        //此处构造一个简单的会话界面，如需修改会话界面样式，可直接调用会话界面各个组件的方法进行修改
        ConversationListLayout conversationList = layout.getConversationList();
        // getDimension returns pixels and the text-size setters take dip, so each value is
        // converted, for example 48px at density 3 gives 16.
        conversationList.setItemTopTextSize(DisplayUtil.px2dip(getActivity(),
                getResources().getDimension(R.dimen.dimen16)));
        conversationList.setItemBottomTextSize(DisplayUtil.px2dip(getActivity(),
                getResources().getDimension(R.dimen.dimen12)));

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        txImLayoutContainer.addView(layout, layoutParams);

    }


    @Override
    public void onResume() {
        super.onResume();

        // Only a first build happens here; later rebuilds come from loginState.
        if(!attached) {
            if (hadChoosed || navigateIndex == 0) {
                initImLayout();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginState(LoginEvent event) {

        if (getActivity() == null) {
            return;
        }
        if (UserInfo.isLogin(getActivity())) {
            // With the IM service already signed in, the list can be built at once.
            if (TXImManager.getInstance().isLogin()) {
                closeStateView();
                initImLayout();
            } else {
                innerDialogView.dismiss();
                showStateView("loading", false);
                // Otherwise the loading state is shown until the IM service reports a connection,
                // and then the list is built.
                final IMEventListener listener = new IMEventListener() {
                    @Override
                    public void onConnected() {
                        super.onConnected();
                        closeStateView();
                        initImLayout();
                        final IMEventListener connectedListener = this;
                        // The listener removes itself 2000 ms after connecting instead of inside
                        // its own callback.
                        mRootView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                TXImManager.getInstance().removeIMEventListener(connectedListener);
                            }
                        },2000);

                    }
                };
                // Any earlier pending listener is dropped, so repeated login events leave only one
                // wait.
                if (imConnectListener != null) {
                    TXImManager.getInstance().removeIMEventListener(imConnectListener);
                }
                imConnectListener = listener;
                TXImManager.getInstance().addIMEventListener(listener);
            }
        } else {
            // On sign-out the list is torn down and the login prompt takes its place.
            closeStateView();
            txImLayoutContainer.removeAllViews();
            innerDialogView.attachView(getRealyContentView());

        }
    }


    @Override
    public void choosed() {
        super.choosed();
        // The 500 ms delay defers the first build; once checkInited is set, later calls do
        // nothing.
        if (getActivity() != null && !checkInited) {
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initImLayout();
                }
            }, 500);
        }
    }

    @Override
    public void innerDialogOkAction() {
        // Cancel does nothing, so the prompt stays attached.
        LoginUtils.invokeLogin(getActivity());
    }

    @Override
    public void innerDialogCancelAction() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(misFromNav) {
            SecondFloorHandlerKt.initFStyle(this, null, null);
        }
    }

    @Override
    public void onDestroy() {
        // A wait that has not finished is unregistered so its callback cannot rebuild views after
        // destruction.
        if (imConnectListener != null) {
            TXImManager.getInstance().removeIMEventListener(imConnectListener);
            imConnectListener = null;
        }
        super.onDestroy();
    }
}
