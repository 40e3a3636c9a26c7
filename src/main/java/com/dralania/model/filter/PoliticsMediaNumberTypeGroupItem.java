/*
 * Holds one author tag, its id and name, as one element of the tag answer's meta list.
 */
package com.dralania.model.filter;

/**
 * An author tag (group of politics objects).
 */
public class PoliticsMediaNumberTypeGroupItem {
    private String authorTagId;
    private String authorTagName;

    public String getAuthorTagId() {
        return authorTagId;
    }

    public void setAuthorTagId(String authorTagId) {
        this.authorTagId = authorTagId;
    }

    public String getAuthorTagName() {
        return authorTagName;
    }

    public void setAuthorTagName(String authorTagName) {
        this.authorTagName = authorTagName;
    }
}
