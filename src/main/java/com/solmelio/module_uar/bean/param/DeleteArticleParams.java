/*
 * Bundles a list of content references, each made of platform, app and content ids, into one
 * Parcelable. The list is written with Parcel.writeList, which stores each IdsBean element as a
 * Serializable. The Parcel constructor rebuilds it into a new ArrayList.
 */
package com.solmelio.module_uar.bean.param;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeleteArticleParams implements Parcelable {

    public List<IdsBean> ids;

    public List<IdsBean> getIds() {
        return ids;
    }

    public void setIds(List<IdsBean> ids) {
        this.ids = ids;
    }

    /**
     * Serializable rather than Parcelable, which is what lets writeList store each element; adding
     * a field of a non-serializable type here would make writing fail at runtime.
     */
    public static class IdsBean implements Serializable {

        public String platformId;
        public String appId;
        public String contentId;

        public String getPlatformId() {
            return platformId;
        }

        public void setPlatformId(String platformId) {
            this.platformId = platformId;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getContentId() {
            return contentId;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.ids);
    }

    public DeleteArticleParams() {
    }

    public DeleteArticleParams(Parcel in) {
        // readList only appends, so the list is created first; a null ids list on the writing side
        // comes back here as an empty list, not null.
        this.ids = new ArrayList<IdsBean>();
        in.readList(this.ids, IdsBean.class.getClassLoader());
    }

    public static final Creator<DeleteArticleParams> CREATOR = new Creator<DeleteArticleParams>() {
        @Override
        public DeleteArticleParams createFromParcel(Parcel source) {
            return new DeleteArticleParams(source);
        }

        @Override
        public DeleteArticleParams[] newArray(int size) {
            return new DeleteArticleParams[size];
        }
    };
}
