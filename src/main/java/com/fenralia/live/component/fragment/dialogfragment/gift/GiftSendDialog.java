/*
 * Gift picker dialog that shows the gifts given through setData in a horizontal grid, along with
 * the user's coin balance and a count field. Pressing send checks login, then checks that a gift
 * is selected and that the count parses to a number and is not the text "0". It then builds a gift
 * message from the selected entry, passes it to the ILiveMsgSendCall and closes. setData and
 * setMoneyDisplay may be called before the view exists, because onViewCreated copies the list into
 * the adapter and writes the balance label.
 */
package com.fenralia.live.component.fragment.dialogfragment.gift;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.user.model.UserInfo;
import com.fenralia.im.sdk.model.FenraliaIMMsgEntity;
import com.fenralia.live.component.R;
import com.fenralia.live.component.adapter.gift.FenraliaLiveGiftListAdapter;
import com.fenralia.live.component.fragment.dialogfragment.BaseDialogFragment;
import com.fenralia.live.component.interfaces.ILiveMsgSendCall;
import com.fenralia.live.component.model.callback.GiftModel;
import com.fenralia.live.component.utils.IntentUtils;
import com.fenralia.live.component.utils.ViewUtils;
import com.fenralia.live.component.widget.HorizontalGridRecyclerViewLayoutManager;
import com.fenralia.live.component.widget.PagingScrollHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog for choosing and sending a gift.
 */
public class GiftSendDialog extends BaseDialogFragment implements View.OnClickListener {
    TextView monryTv;
    TextView fenraliaLiveCharge;
    EditText fenraliaLiveSendGiftNumTxt;
    LinearLayout fenraliaLiveGiftPageIndex;
    RecyclerView fenraliaLiveGiftList;
    TextView fenraliaLiveSendGiftBtn;

    /**
     * Holds the gifts given through setData. onClick indexes this list with the adapter's
     * selectedIndex, so it must keep the same order as the adapter's copy.
     */
    List<GiftModel.GoodsListBean> data = new ArrayList<>();

    FenraliaLiveGiftListAdapter fenraliaLiveGiftListAdapter;

    HorizontalGridRecyclerViewLayoutManager gridRecyclerViewLayoutManager;

    PagingScrollHelper pagingScrollHelper;

    ILiveMsgSendCall sendCall;

    @Override
    public int getLayoutResId() {
        return R.layout.mediacloudlive_giftdialog;
    }

    /**
     * Coin balance, shown as the number followed by a fixed unit label. It is stored here so it
     * can be set before the view exists.
     */
    int money = 0;

    public GiftSendDialog() {
    }

    /**
     * Sets the starting balance; setMoneyDisplay can change it later.
     */
    public GiftSendDialog(int money) {
        this.money = money;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBroad(fenraliaLiveSendGiftNumTxt);
                dismiss();
            }
        };
        // Taps on the root view and on the close button share this listener, so both hide the
        // keyboard and dismiss.
        view.setOnClickListener(onClickListener);
        // Swallow clicks on the content so they don't close the dialog
        view.findViewById(R.id.contentContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        view.findViewById(R.id.fenraliaGiftDialogCloseBtn).setOnClickListener(onClickListener);
        fenraliaLiveGiftPageIndex = view.findViewById(R.id.fenraliaLiveGiftPageIndex);
        fenraliaLiveGiftList = view.findViewById(R.id.fenraliaLiveGiftList);
        fenraliaLiveSendGiftBtn = view.findViewById(R.id.fenraliaLiveSendGiftBtn);
        fenraliaLiveCharge = view.findViewById(R.id.fenraliaLiveCharge);
        fenraliaLiveSendGiftNumTxt = view.findViewById(R.id.fenraliaLiveSendGiftNumTxt);
        fenraliaLiveGiftListAdapter = new FenraliaLiveGiftListAdapter(view.getContext());
        monryTv=view.findViewById(R.id.text_money);
        monryTv.setText(money+"金币");

        // The adapter gets the entries as they stand at this moment; a later setData changes only
        // the data field.
        fenraliaLiveGiftListAdapter.getData().addAll(data);

        gridRecyclerViewLayoutManager = new HorizontalGridRecyclerViewLayoutManager(2, 4);
        fenraliaLiveGiftList.setLayoutManager(gridRecyclerViewLayoutManager);
        pagingScrollHelper = new PagingScrollHelper();
        fenraliaLiveGiftList.setAdapter(fenraliaLiveGiftListAdapter);
        fenraliaLiveSendGiftBtn.setOnClickListener(this);
    }

    /**
     * Always stores the balance, and updates the label only once onViewCreated has found it.
     */
    public void setMoneyDisplay(int money){
        this.money=money;
        if(monryTv!=null){
            monryTv.setText(money+"金币");
        }
    }

    @Override
    public void onClick(View v) {
        // A logged-out user gets a toast, and the package's .login action is started when the
        // check finds a handler; nothing is sent.
        UserInfo userInfo = UserInfo.getUserInfo(v.getContext());
        if (!userInfo.isLogin()) {
            ViewUtils.showToast(v.getContext(), R.string.mediacloudlive_nologintips);
            Intent intent = new Intent();
            intent.setAction(v.getContext().getPackageName() + ".login");
            if (IntentUtils.queryIntentActivities(v.getContext(), intent)) {
                startActivity(intent);
            }
            return;
        }
        // A selectedIndex of -1 means no gift is picked; the user gets a toast and the dialog
        // stays open.
        if (fenraliaLiveGiftListAdapter.selectedIndex == -1) {
            ViewUtils.showToast(v.getContext(), R.string.mediacloudlive_giftnochoose);
            return;
        }
        // The exact text "0" is rejected here; an empty or non-numeric count is ignored when parsed
        // below.
        if ("0".equals(fenraliaLiveSendGiftNumTxt.getText().toString())) {
            return;
        }
        // Without a callback the click does nothing and the dialog stays open.
        if (sendCall != null) {
            v.getContext().getResources().getStringArray(R.array.fenralia_gift_names);
            int gitfSelectedIndex = fenraliaLiveGiftListAdapter.selectedIndex;
            int numEt;
            // For example, the text "5" gives numEt 5, while "" or "abc" throws
            // NumberFormatException and the click is ignored.
            try {
                numEt = Integer.valueOf(fenraliaLiveSendGiftNumTxt.getText().toString()).intValue();
            } catch (NumberFormatException e) {
                return;
            }
            // The fourth argument is the selected position plus one, so index 0 is sent as 1 and
            // index 3 as 4. Both prices are sent as strings.
            FenraliaIMMsgEntity msg = FenraliaIMMsgEntity.buildSendGiftMsg(data.get(gitfSelectedIndex).getGoods_attr_info().getGoods_gift(), data.get(gitfSelectedIndex).getGoods_id(), numEt, gitfSelectedIndex + 1,
                    data.get(gitfSelectedIndex).getGoods_name(),
                    data.get(gitfSelectedIndex).getGoods_attr_info().getPrice().getAndroid().getPrice() + "",
                    data.get(gitfSelectedIndex).getGoods_attr_info().getPrice().getAndroid().getVip_price() + "",
                    userInfo);

            // The message is sent first, and only then are the keyboard hidden and the dialog
            // dismissed.
            sendCall.sendMsg(msg);
            hideKeyBroad(fenraliaLiveSendGiftNumTxt);
            dismiss();
        }
    }

    public ILiveMsgSendCall getSendCall() {
        return sendCall;
    }

    public void setSendCall(ILiveMsgSendCall sendCall) {
        this.sendCall = sendCall;
    }

    /**
     * Replaces the contents of the existing list rather than the reference, so onClick keeps
     * reading the same list object. A null argument makes addAll throw NullPointerException.
     */
    public void setData(List<GiftModel.GoodsListBean> g) {
        data.clear();
        data.addAll(g);
    }
}
