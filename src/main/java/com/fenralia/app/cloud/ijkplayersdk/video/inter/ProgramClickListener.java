package com.fenralia.app.cloud.ijkplayersdk.video.inter;

import com.fenralia.app.cloud.ijkplayersdk.obj.MediaProgramItem;

/**
 * A programme of the player's programme list was tapped (group = day, child = programme).
 */
public interface ProgramClickListener {
    void onProgramClickListener(MediaProgramItem item, int groupPosition, int childPosition);
}
