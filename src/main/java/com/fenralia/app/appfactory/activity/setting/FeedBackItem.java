package com.fenralia.app.appfactory.activity.setting;

/**
 * A feedback type of api/member/feedback (id and name); toString gives the name, which the
 * feedback page shows as the chosen type.
 */
public class FeedBackItem {
    private int id;
    private String name;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    @Override
    public String toString() {
        return name;
    }
}
