package com.fenralia.app.newsmodule.model;

import com.fenralia.app.cloud.ijkplayersdk.obj.MediaProgramItem;
import com.fenralia.app.model.news.ProgramListItem;

/**
 * A playbill entry handed to the player's programme list.
 */
public class ProgramListItemX extends ProgramListItem implements MediaProgramItem {

    public void parse(ProgramListItem item) {
        if (item == null) return;
        name = item.name;
        starttime = item.starttime;
        endtime = item.endtime;
    }
}
