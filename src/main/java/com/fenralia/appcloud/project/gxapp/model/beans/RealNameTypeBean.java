/*
 * An id and display name pair, both Strings. The id is kept as text rather than a number, so
 * callers compare it as a string.
 */
package com.fenralia.appcloud.project.gxapp.model.beans;

/**
 * One author type a user can apply for.
 */
public class RealNameTypeBean {
    private String authorTypeId;
    private String authorTypeName;

    public String getAuthorTypeId() {
        return authorTypeId;
    }

    public void setAuthorTypeId(String authorTypeId) {
        this.authorTypeId = authorTypeId;
    }

    public String getAuthorTypeName() {
        return authorTypeName;
    }

    public void setAuthorTypeName(String authorTypeName) {
        this.authorTypeName = authorTypeName;
    }
}
