package com.fenralia.appcloud.project.gxapp.model.beans;

import java.util.List;

/**
 * Posted on the EventBus when a shooting direction is tapped: the whole list (with the new choice) and the tapped
 * position (0 = landscape).
 */
public class ShootingResponse {
    private final List<ShootingBean> list;
    private final int postion;

    public ShootingResponse(List<ShootingBean> list, int postion) {
        this.list = list;
        this.postion = postion;
    }

    public List<ShootingBean> getList() {
        return list;
    }

    public int getPostion() {
        return postion;
    }
}
