/*
 * Models one chat message and converts it to and from JSON with a single shared Gson instance. The
 * static builders set msgType from MsgType values and fill the fields that type uses. The three
 * builders that take a UserInfo copy sender id, name and avatar through fromUser. toString
 * serialises the object, and fromJson rebuilds one or returns null on a parse error.
 */
package com.fenralia.im.sdk.model;

import com.fenralia.app.user.model.UserInfo;
import com.google.gson.Gson;

/**
 * One live-room chat message, sent as JSON (toString). msgType is a MsgType value; gift messages
 * also carry the gift, its count and prices, and the goods they are paid with.
 */
public class FenraliaIMMsgEntity {
    /**
     * Gson instances can be shared across threads, so toString and fromJson use this one.
     */
    private static final Gson GSON = new Gson();

    /**
     * Values 0 to 3 are what msgType holds on the wire. The field stores the int, not the enum, so
     * an unknown number from a peer still parses.
     */
    public enum MsgType {
        SYSTEM(0), JOIN_ROOM(1), TXT_MSG(2), SEND_GIFT(3);

        private final int value;

        MsgType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private int msgType;
    private String msgText;
    private String sendId;
    private String sendName;
    private String userAvatar;
    /**
     * No builder sets sendLevel, so it is 0 unless it arrives in parsed JSON.
     */
    private int sendLevel;
    private String giftName;
    private int giftCount;
    private int giftNum;

    /**
     * Gson serialises these public fields under their Java names, so goods_id and cps_id keep
     * their underscores in the JSON. No builder sets cps_id.
     */
    public String giftGIFImg;
    public String goods_id;
    public String giftPrice;
    public String vipPrice;
    public String cps_id;

    /**
     * A system message carries only its type and text; the sender fields stay null.
     */
    public static FenraliaIMMsgEntity buildSystemMsg(String text) {
        FenraliaIMMsgEntity msg = new FenraliaIMMsgEntity();
        msg.msgType = MsgType.SYSTEM.getValue();
        msg.msgText = text;
        return msg;
    }

    public static FenraliaIMMsgEntity buildJoinRoomMsg(UserInfo user) {
        FenraliaIMMsgEntity msg = fromUser(user);
        msg.msgType = MsgType.JOIN_ROOM.getValue();
        return msg;
    }

    public static FenraliaIMMsgEntity buildTxtMsg(CharSequence text, UserInfo user) {
        FenraliaIMMsgEntity msg = fromUser(user);
        msg.msgType = MsgType.TXT_MSG.getValue();
        // A null text becomes an empty string here, while the String overload below keeps null.
        msg.msgText = text == null ? "" : text.toString();
        return msg;
    }

    /**
     * Builds a text message without a UserInfo, so sendId stays null. getGroupMsg uses it to wrap
     * plain Tencent text elements.
     */
    public static FenraliaIMMsgEntity buildTxtMsg(String text, String sendName, String avatar) {
        FenraliaIMMsgEntity msg = new FenraliaIMMsgEntity();
        msg.msgType = MsgType.TXT_MSG.getValue();
        msg.msgText = text;
        msg.sendName = sendName;
        msg.userAvatar = avatar;
        return msg;
    }

    /**
     * A gift message: the gift's animation image, goods id, how many, its number in the gift
     * list (from 1), name, price and VIP price.
     */
    public static FenraliaIMMsgEntity buildSendGiftMsg(String giftGIFImg, String goodsId, int giftCount, int giftNum,
                                                      String giftName, String price, String vipPrice, UserInfo user) {
        FenraliaIMMsgEntity msg = fromUser(user);
        msg.msgType = MsgType.SEND_GIFT.getValue();
        msg.giftGIFImg = giftGIFImg;
        msg.goods_id = goodsId;
        msg.giftCount = giftCount;
        msg.giftNum = giftNum;
        msg.giftName = giftName;
        msg.giftPrice = price;
        msg.vipPrice = vipPrice;
        return msg;
    }

    /**
     * user must not be null; its id, nickname and avatar are read through its getters.
     */
    static FenraliaIMMsgEntity fromUser(UserInfo user) {
        FenraliaIMMsgEntity msg = new FenraliaIMMsgEntity();
        msg.sendId = user.getUserid();
        msg.sendName = user.getNickname();
        msg.userAvatar = user.getAvatar();
        return msg;
    }

    /**
     * The message of a JSON text, or null when the text is not one.
     */
    public static FenraliaIMMsgEntity fromJson(String json) {
        try {
            return GSON.fromJson(json, FenraliaIMMsgEntity.class);
        } catch (Exception e) {
            return null;
        }
    }

    public int getMsgType() {
        return msgType;
    }

    public String getMsgText() {
        return msgText;
    }

    public String getSendName() {
        return sendName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public int getSendLevel() {
        return sendLevel;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftCount() {
        return giftCount;
    }

    @Override
    public String toString() {
        // By default Gson leaves out null fields, so unset sender or gift fields are absent from
        // the JSON.
        return GSON.toJson(this);
    }
}
