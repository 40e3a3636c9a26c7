/*
 * Holds one column's id, name, position, selected flag and navigate type in a serializable object,
 * so it can be passed around and changed through plain getters and setters.
 */
package com.fenralia.app.assembly.views;

import java.io.Serializable;

/**
 * One column in the column editor: catalog id, name, position, whether it is shown (selected 1)
 * or in the other list (0), and its navigate type.
 */
public class ChannelItem implements Serializable {
    private int id;
    private String name;
    private int orderId;
    /**
     * Boxed, unlike the other fields, so an object made by the no-argument constructor has null
     * here until setSelected is called.
     */
    private Integer selected;
    private int snavigate_type;

    public ChannelItem() {
    }

    public ChannelItem(int id, String name, int orderId, int selected, int snavigate_type) {
        this.id = id;
        this.name = name;
        this.orderId = orderId;
        // The int argument is autoboxed, so this constructor never leaves selected null.
        this.selected = selected;
        this.snavigate_type = snavigate_type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public Integer getSelected() {
        return selected;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }

    public int getSnavigate_type() {
        return snavigate_type;
    }

    public void setSnavigate_type(int snavigate_type) {
        this.snavigate_type = snavigate_type;
    }

    @Override
    public String toString() {
        // snavigate_type is left out of this text.
        return "ChannelItem{id=" + id + ", name=" + name + ", orderId=" + orderId + ", selected=" + selected + "}";
    }
}
