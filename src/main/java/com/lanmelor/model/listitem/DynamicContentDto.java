/*
 * Carries a feed item's text, image addresses and videos, and can be written to and rebuilt from a
 * Parcel. writeToParcel and the Parcel constructor must handle the three fields in the same order.
 * Android rebuilds instances through CREATOR.
 */
package com.lanmelor.model.listitem;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Content of a feed item: text, image urls and videos.
 */
public class DynamicContentDto implements Parcelable {
    private String content;
    private List<String> imageUrlList;
    private List<DynamicVideoDtoList> dynamicVideoDtoList;

    public DynamicContentDto() {
    }

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public List<String> getImageUrlList() { return imageUrlList; }
    public void setImageUrlList(List<String> imageUrlList) { this.imageUrlList = imageUrlList; }
    public List<DynamicVideoDtoList> getDynamicVideoDtoList() { return dynamicVideoDtoList; }
    public void setDynamicVideoDtoList(List<DynamicVideoDtoList> dynamicVideoDtoList) { this.dynamicVideoDtoList = dynamicVideoDtoList; }

    /**
     * Reads in write order: content, image list, then videos. A list written as null comes back
     * null. A new field must be inserted at the same position in both methods.
     */
    protected DynamicContentDto(Parcel in) {
        content = in.readString();
        imageUrlList = in.createStringArrayList();
        dynamicVideoDtoList = in.createTypedArrayList(DynamicVideoDtoList.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeStringList(imageUrlList);
        // Each element is written by DynamicVideoDtoList's own writeToParcel and read back through
        // its CREATOR on the read side.
        dest.writeTypedList(dynamicVideoDtoList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DynamicContentDto> CREATOR = new Creator<DynamicContentDto>() {
        @Override
        public DynamicContentDto createFromParcel(Parcel in) {
            return new DynamicContentDto(in);
        }

        @Override
        public DynamicContentDto[] newArray(int size) {
            return new DynamicContentDto[size];
        }
    };
}
