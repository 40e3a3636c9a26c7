/*
 * Response holding a list of hot search strings on top of the common response fields. The base
 * class's values are written and read first, then the list. Both super calls must therefore stay
 * at the start of their methods.
 */
package com.solmelio.module_uar.bean.response;

import android.os.Parcel;

import java.util.List;

public class GetHotSearchListResponse extends UarBaseResponse {


    public List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeStringList stores a null list as a length of -1, and createStringArrayList turns
        // that back into null rather than an empty list.
        dest.writeStringList(this.list);
    }

    public GetHotSearchListResponse() {
    }

    public GetHotSearchListResponse(Parcel in) {
        super(in);
        this.list = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GetHotSearchListResponse> CREATOR = new Creator<GetHotSearchListResponse>() {
        @Override
        public GetHotSearchListResponse createFromParcel(Parcel source) {
            return new GetHotSearchListResponse(source);
        }

        @Override
        public GetHotSearchListResponse[] newArray(int size) {
            return new GetHotSearchListResponse[size];
        }
    };
}
