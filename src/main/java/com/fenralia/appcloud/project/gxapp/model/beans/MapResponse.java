/*
 * Models the map article list answer in three layers: MapResponse wraps returnData, ReturnDataBean
 * holds newsList, and each ArticleListBean is one article with its coordinates. Only
 * ArticleListBean is Parcelable. Single articles, or lists of them as in MapListResponse, can
 * therefore pass between screens, while the two outer wrappers stay plain parse targets.
 */
package com.fenralia.appcloud.project.gxapp.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Answer of the spider CMS {host_cms}/api/articles/getArticleList (map of local reports):
 * {"returnData":{"newsList":[{id, title, url, logo, type, summary, latitude, longitude}]}}.
 */
public class MapResponse {
    /**
     * Null when the answer lacks returnData. Callers must check it before asking for newsList,
     * which can itself be null.
     */
    private ReturnDataBean returnData;

    public ReturnDataBean getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnDataBean returnData) {
        this.returnData = returnData;
    }

    public static class ReturnDataBean {
        private List<ArticleListBean> newsList;

        public List<ArticleListBean> getNewsList() {
            return newsList;
        }

        public void setNewsList(List<ArticleListBean> newsList) {
            this.newsList = newsList;
        }

        /** One article with its place. type: the app's article type (3 live, 5 video, 15 micro live ...). */
        public static class ArticleListBean implements Parcelable {
            /**
             * id and type are primitives, so an answer missing them gives 0 here, and that 0
             * survives parceling unchanged.
             */
            private int id;
            private String title;
            private String url;
            private String logo;
            private int type;
            private String summary;
            /**
             * Coordinates stay as the strings the answer gives. A caller placing a marker has to
             * parse them and decide what to do with empty or non-numeric text, since nothing here
             * checks them.
             */
            private String latitude;
            private String longitude;
            private String publishdate;

            public ArticleListBean() {
            }

            /**
             * Reads the nine values in the order writeToParcel writes them: id, title, url, logo,
             * type, summary, latitude, longitude, publishdate. A new field must be added at the
             * same place on both sides, or every later field receives the wrong value.
             */
            protected ArticleListBean(Parcel in) {
                id = in.readInt();
                title = in.readString();
                url = in.readString();
                logo = in.readString();
                type = in.readInt();
                summary = in.readString();
                latitude = in.readString();
                longitude = in.readString();
                publishdate = in.readString();
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public String getPublishdate() {
                return publishdate;
            }

            public void setPublishdate(String publishdate) {
                this.publishdate = publishdate;
            }

            /**
             * Strings are written with writeString, so null fields come back as null rather than
             * as empty text.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeString(title);
                dest.writeString(url);
                dest.writeString(logo);
                dest.writeInt(type);
                dest.writeString(summary);
                dest.writeString(latitude);
                dest.writeString(longitude);
                dest.writeString(publishdate);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Parcel.createTypedArrayList uses this to rebuild each list entry, as MapListResponse
             * does.
             */
            public static final Creator<ArticleListBean> CREATOR = new Creator<ArticleListBean>() {
                @Override
                public ArticleListBean createFromParcel(Parcel in) {
                    return new ArticleListBean(in);
                }

                @Override
                public ArticleListBean[] newArray(int size) {
                    return new ArticleListBean[size];
                }
            };
        }
    }
}
