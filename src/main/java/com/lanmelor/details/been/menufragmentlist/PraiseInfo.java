package com.lanmelor.details.been.menufragmentlist;

/**
 * praiseInfo of an article: like count and whether the user liked it.
 */
public class PraiseInfo {
    private long praiseCount;
    private boolean isPraise;

    public long getPraiseCount() { return praiseCount; }
    public void setPraiseCount(long praiseCount) { this.praiseCount = praiseCount; }
    public boolean getIsPraise() { return isPraise; }
    public void setIsPraise(boolean isPraise) { this.isPraise = isPraise; }
}
