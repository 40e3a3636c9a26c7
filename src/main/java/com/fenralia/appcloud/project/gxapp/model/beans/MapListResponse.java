/*
 * Carries a list of map articles across an Intent as one Parcelable. It writes the whole list with
 * writeTypedList and rebuilds it with ArticleListBean.CREATOR.
 */
package com.fenralia.appcloud.project.gxapp.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The articles of one tapped map marker or cluster, handed to MapListActivity.
 */
public class MapListResponse implements Parcelable {
    /**
     * Starts as an empty list, so getListBeans is non-null for a new instance, although
     * setListBeans can still store null.
     */
    private ArrayList<MapResponse.ReturnDataBean.ArticleListBean> listBeans = new ArrayList<>();

    public MapListResponse() {
    }

    protected MapListResponse(Parcel in) {
        // createTypedArrayList rebuilds each entry through ArticleListBean.CREATOR, matching
        // writeTypedList on the write side. The list read back is a new ArrayList, not the
        // sender's.
        listBeans = in.createTypedArrayList(MapResponse.ReturnDataBean.ArticleListBean.CREATOR);
    }

    public ArrayList<MapResponse.ReturnDataBean.ArticleListBean> getListBeans() {
        return listBeans;
    }

    public void setListBeans(ArrayList<MapResponse.ReturnDataBean.ArticleListBean> listBeans) {
        this.listBeans = listBeans;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(listBeans);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MapListResponse> CREATOR = new Creator<MapListResponse>() {
        @Override
        public MapListResponse createFromParcel(Parcel in) {
            return new MapListResponse(in);
        }

        @Override
        public MapListResponse[] newArray(int size) {
            return new MapListResponse[size];
        }
    };
}
