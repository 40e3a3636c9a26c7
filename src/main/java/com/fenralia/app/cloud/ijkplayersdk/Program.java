package com.fenralia.app.cloud.ijkplayersdk;

import com.fenralia.app.cloud.ijkplayersdk.obj.MediaProgramItem;

/**
 * A demo programme of PlayerActivity's programme list.
 */
public class Program implements MediaProgramItem {
    public String name = "";
    public String starttime = "";
    public String endtime = "";

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getStarttime() {
        return starttime;
    }

    @Override
    public String getEndtime() {
        return endtime;
    }
}
