package com.fenralia.app.share.model;

import android.text.TextUtils;

/**
 * One entry of the share grid: its shown label, icon and the type that identifies its action.
 * The like entry also carries the like count, whether the user liked, and the badge colour
 * (0 = default).
 */
public class ShareGridItem {
    public String label;
    public int resId;
    public String type;

    private long supportCount;
    private int isSupport;
    private int badgeViewColor;

    public ShareGridItem(String label, int resId, String type) {
        this.label = label;
        this.resId = resId;
        this.type = type;
    }

    public long getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(long supportCount) {
        this.supportCount = supportCount;
    }

    public int getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(int isSupport) {
        this.isSupport = isSupport;
    }

    public int getBadgeViewColor() {
        return badgeViewColor;
    }

    public void setBadgeViewColor(int badgeViewColor) {
        this.badgeViewColor = badgeViewColor;
    }

    /**
     * Entries are the same when type, label and icon match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ShareGridItem)) return false;
        ShareGridItem other = (ShareGridItem) o;
        return resId == other.resId && TextUtils.equals(type, other.type) && TextUtils.equals(label, other.label);
    }

    @Override
    public int hashCode() {
        int result = label != null ? label.hashCode() : 0;
        result = 31 * result + resId;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }
}
