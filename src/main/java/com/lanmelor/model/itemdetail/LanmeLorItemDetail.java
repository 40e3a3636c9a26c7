/*
 * Models the detail reply of one dynamic as fastjson fills it. It holds a state flag, then Data,
 * whose meta is a single Meta object rather than a list. Meta carries the author's id, image and
 * nickname, the comment and press counts, the hasAttention and hasPress flags, and the content
 * with its videos. The nested DynamicContentDto here is its own plain class, holding text and this
 * package's DynamicVideoDtoList, separate from the Parcelable list-item classes. Parser, linked
 * through @HttpResponse, checks nothing and parses the raw text into the requested class.
 */
package com.lanmelor.model.itemdetail;

import com.alibaba.fastjson.JSON;
import org.xutils.http.annotation.HttpResponse;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;

import java.util.List;

/**
 * Detail of one community dynamic (DataInvokeUtil.getLanmeLorDetail): {state, data: {meta: {...}}}.
 */
@HttpResponse(parser = LanmeLorItemDetail.Parser.class) // read by xUtils' getSync/postSync (DataInvokeUtil)
public class LanmeLorItemDetail {
    private boolean state;
    private Data data;

    /**
     * Read through getState(), where the list reply classes use isState().
     */
    public boolean getState() { return state; }
    public void setState(boolean state) { this.state = state; }
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data {
        /**
         * meta is a single object, and a missing meta leaves it null, so check both data and meta
         * before reading the detail.
         */
        private Meta meta;

        public Meta getMeta() { return meta; }
        public void setMeta(Meta meta) { this.meta = meta; }
    }

    public static class Meta {
        private String dynamicId;
        private String userId;
        private String userImage;
        private String userNickName;
        /**
         * Counts default to 0 and flags to false when the reply leaves them out, so a missing
         * field reads the same as a zero count or an unset flag.
         */
        private long commentNumber;
        private long pressNumber;
        private boolean hasAttention;
        private boolean hasPress;
        private DynamicContentDto dynamicContentDto;

        public String getDynamicId() { return dynamicId; }
        public void setDynamicId(String dynamicId) { this.dynamicId = dynamicId; }
        public String getUserId() { return userId; }
        public void setUserId(String userId) { this.userId = userId; }
        public String getUserImage() { return userImage; }
        public void setUserImage(String userImage) { this.userImage = userImage; }
        public String getUserNickName() { return userNickName; }
        public void setUserNickName(String userNickName) { this.userNickName = userNickName; }
        public long getCommentNumber() { return commentNumber; }
        public void setCommentNumber(long commentNumber) { this.commentNumber = commentNumber; }
        public long getPressNumber() { return pressNumber; }
        public void setPressNumber(long pressNumber) { this.pressNumber = pressNumber; }
        public boolean getHasAttention() { return hasAttention; }
        public void setHasAttention(boolean hasAttention) { this.hasAttention = hasAttention; }
        public boolean getHasPress() { return hasPress; }
        public void setHasPress(boolean hasPress) { this.hasPress = hasPress; }
        public DynamicContentDto getDynamicContentDto() { return dynamicContentDto; }
        public void setDynamicContentDto(DynamicContentDto dynamicContentDto) { this.dynamicContentDto = dynamicContentDto; }
    }

    public static class DynamicContentDto {
        private String content;
        /**
         * The video list is null when the dynamic has no videos key. An empty array gives an empty
         * list.
         */
        private List<DynamicVideoDtoList> dynamicVideoDtoList;

        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public List<DynamicVideoDtoList> getDynamicVideoDtoList() { return dynamicVideoDtoList; }
        public void setDynamicVideoDtoList(List<DynamicVideoDtoList> dynamicVideoDtoList) { this.dynamicVideoDtoList = dynamicVideoDtoList; }
    }

    /** The reply's JSON as this class (fastjson). */
    public static class Parser implements ResponseParser {
        @Override
        public void checkResponse(UriRequest request) throws Throwable {
        }

        @Override
        public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
            // Any malformed body makes fastjson throw here rather than yield a partly filled
            // detail.
            return JSON.parseObject(result, resultClass);
        }
    }
}
