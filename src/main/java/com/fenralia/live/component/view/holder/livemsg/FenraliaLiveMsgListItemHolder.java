/*
 * Turns one IM message entity into styled text for a single TextView. setMsg picks a formatter by
 * message type. System text is shown as it is. Join-room, gift and user text messages are built
 * from spans that tint the sender name gray, prepend a level icon for levels 0 to 5, and colour
 * the gift name and count. Any other type leaves the TextView untouched, so a recycled row keeps
 * showing the previous message's text.
 */
package com.fenralia.live.component.view.holder.livemsg;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.im.sdk.model.FenraliaIMMsgEntity;
import com.fenralia.live.component.R;
import com.fenralia.live.component.utils.ViewUtils;

/**
 * 文件描述：消息列表item
 *
 */
public class FenraliaLiveMsgListItemHolder extends RecyclerView.ViewHolder {


    TextView fenraliaLiveMsgItem;

    public FenraliaLiveMsgListItemHolder(@NonNull View itemView) {
        super(itemView);
        fenraliaLiveMsgItem= itemView.findViewById(R.id.fenraliaLiveMsgItem);
    }


    /**
     * 消息数据展示
     * @param msgEntity
     */
    public void setMsg(FenraliaIMMsgEntity msgEntity){
        //系统消息
        if(msgEntity.getMsgType()== FenraliaIMMsgEntity.MsgType.SYSTEM.getValue()) {
            // System messages get no spans; the raw text is shown.
            fenraliaLiveMsgItem.setText(msgEntity.getMsgText());
        }
        //加入房间消息
        else if(msgEntity.getMsgType()== FenraliaIMMsgEntity.MsgType.JOIN_ROOM.getValue()){
            fenraliaLiveMsgItem.setText(parseJointRoomMsg(msgEntity));
        }
        //礼物消息
        else if(msgEntity.getMsgType()== FenraliaIMMsgEntity.MsgType.SEND_GIFT.getValue()){
            fenraliaLiveMsgItem.setText(parseGiftSendMsg(msgEntity));
        }
        //用户正常发送消息
        else if(msgEntity.getMsgType()== FenraliaIMMsgEntity.MsgType.TXT_MSG.getValue()){
            fenraliaLiveMsgItem.setText(parseUserSendMsg(msgEntity));
        }
    }

    /**
     * 解析用户加入房间消息
     */
    public final CharSequence parseJointRoomMsg(FenraliaIMMsgEntity msgEntity){
        // The welcome and join strings are concatenated, and the sender name is then searched for
        // in that combined text.
        String welcome=itemView.getResources().getString(R.string.mediacloudlive_welcome);
        String joinroom=itemView.getResources().getString(R.string.mediacloudlive_joinroom,msgEntity.getSendName());

        SpannableString spannableString=new SpannableString(welcome+joinroom);
        if(!TextUtils.isEmpty(msgEntity.getSendName())){
            StringBuffer buffer=new StringBuffer(welcome+joinroom);
            // Only the first occurrence of the name is tinted. For a name "Ann" found at offset 6,
            // the span covers offsets 6 to 9.
            int startindex=buffer.indexOf(msgEntity.getSendName());
            spannableString.setSpan(new ForegroundColorSpan(itemView.getResources().getColor(R.color.mediacloudlive_msgname_graycolor)),startindex,startindex+msgEntity.getSendName().length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 解析用户发送的文本数据
     */
    public final CharSequence parseUserSendMsg(FenraliaIMMsgEntity msgEntity){
        //发送者信息
        String nameText=itemView.getResources().getString(R.string.mediacloudlive_sender,msgEntity.getSendName());
        // The builder receives the optional level icon first and then the name and text, so the
        // icon is drawn before the sender label.
        SpannableStringBuilder spanBuilder=new SpannableStringBuilder();

        // Two spaces separate the formatted sender label from the message body.
        String sendername=nameText+"  "+msgEntity.getMsgText();   //名称单独处理
        SpannableString spannableString=new SpannableString(sendername);
        if(!TextUtils.isEmpty(msgEntity.getSendName())){
            // nameText.indexOf(nameText) is always 0, so the gray span runs from 0 to
            // nameText.length(). It covers only the sender label, not the message body after it.
            int startindex=nameText.indexOf(nameText);
            spannableString.setSpan(new ForegroundColorSpan(itemView.getResources().getColor(R.color.mediacloudlive_msgname_graycolor)),startindex,startindex+nameText.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        //用户等级图标显示
        if(msgEntity.getSendLevel()>=0&&msgEntity.getSendLevel()<6){
            // The level must pass the 0 to 5 check above. Level 3, for example, looks up the
            // mipmap named mediacloudlive_userlvel_3.
            String levelDrawable="mediacloudlive_userlvel_"+msgEntity.getSendLevel();
            int dollarcoinresid=ViewUtils.getResId(itemView.getContext(),levelDrawable,"mipmap");

            if(dollarcoinresid>=0) {
                Drawable leveldrawable = ContextCompat.getDrawable(itemView.getContext(), dollarcoinresid);
                // ImageSpan draws within the drawable's bounds, so without this setBounds call the
                // icon would have zero size.
                leveldrawable.setBounds(0, 0, leveldrawable.getIntrinsicWidth(), leveldrawable.getIntrinsicHeight());
                ImageSpan imageSpan = new ImageSpan(leveldrawable);
                SpannableString spantxt = new SpannableString("图标" + "\t");
                // The image replaces the two placeholder characters at 0 to 2, and the trailing
                // tab remains as spacing before the name.
                spantxt.setSpan(imageSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spanBuilder.append(spantxt);

            }
        }

        spanBuilder.append(spannableString);
        return spanBuilder;
    }

    /**
     * 解析送出礼物消息
     * @param msgEntity
     * @return
     */
    public final CharSequence parseGiftSendMsg(FenraliaIMMsgEntity msgEntity){

        // The tab becomes part of the tinted name and separates it from the phrase that follows.
        String nameText=msgEntity.getSendName()+"\t";

        SpannableStringBuilder spanBuilder=new SpannableStringBuilder();


        SpannableString spannableString=new SpannableString(nameText);   //名称单独处理

        if(!TextUtils.isEmpty(msgEntity.getSendName())){
            // As in parseUserSendMsg, the index is always 0, so the whole name, including its tab,
            // is tinted.
            int startindex=nameText.indexOf(nameText);
            spannableString.setSpan(new ForegroundColorSpan(itemView.getResources().getColor(R.color.mediacloudlive_msgname_graycolor)),startindex,startindex+nameText.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        //添加用户等级图标
        if(msgEntity.getSendLevel()>=0&&msgEntity.getSendLevel()<6){

            String levelDrawable="mediacloudlive_userlvel_"+msgEntity.getSendLevel();
            int dollarcoinresid=ViewUtils.getResId(itemView.getContext(),levelDrawable,"mipmap");
            if(dollarcoinresid>=0) {
                Drawable leveldrawable = ContextCompat.getDrawable(itemView.getContext(), dollarcoinresid);
                leveldrawable.setBounds(0, 0, leveldrawable.getIntrinsicWidth(), leveldrawable.getIntrinsicHeight());
                ImageSpan imageSpan = new ImageSpan(leveldrawable);
                SpannableString spantxt = new SpannableString("图标" + "\t");
                spantxt.setSpan(imageSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                spanBuilder.append(spantxt);
            }
        }

        //将用户名加入
        spanBuilder.append(spannableString);


        //添加送出礼物类型
        SpannableString sendgift=new SpannableString(itemView.getResources().getString(R.string.fenralia_msg_sendgift));
        // The gift-sending phrase from resources is appended with no colour span.
        spanBuilder.append(sendgift);


        //添加礼物名称
        SpannableString giftname=new SpannableString(msgEntity.getGiftName());
        // The gift name is coloured over its full length.
        giftname.setSpan(new ForegroundColorSpan(itemView.getResources().getColor(R.color.fenralia_giftname_color)),0,giftname.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.append(giftname);

        //添加礼物数量
        SpannableString giftcount=new SpannableString(itemView.getResources().getString(R.string.mediacloudlive_msg_sendgift_countformat,msgEntity.getGiftCount()));
        // The count text is formatted from getGiftCount through a resource format string and
        // coloured over its full length.
        giftcount.setSpan(new ForegroundColorSpan(itemView.getResources().getColor(R.color.mediacloudlive_giftcount_color)),0,giftcount.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.append(giftcount);

        // The final order is the optional level icon, the name with its tab, the send phrase, the
        // gift name, then the count.
        return spanBuilder;
    }
}
