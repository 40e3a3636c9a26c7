/*
 * Spreads programme-table broadcasts over three optional handlers, chosen by action string. Each
 * branch checks its own handler for null, so one receiver can serve only the actions whose handler
 * has been set. The handlers are fields set by the owner, toggleHandle through its setter.
 */
package com.fenralia.app.newsmodule.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenralia.app.model.news.ProgramListItem;

/**
 * Programme-table events: "PlayAction" (play the programme in extra "data"), "ToggleAction"
 * (play/pause), and between the day tabs "UpdateState" / "UpdateChoose" (extra "index" = tab that
 * sent it).
 */
public class LiveReplayBroadcast extends BroadcastReceiver {
    public LiveReplayHandle liveReplayHandle;
    public UpdateListState updateListState;
    public boolean registed;
    /**
     * Private with a setter, unlike the public handler fields, but just as optional:
     * "ToggleAction" is ignored while it is null.
     */
    private ToggleHandle toggleHandle;

    public void setToggleHandle(ToggleHandle toggleHandle) {
        this.toggleHandle = toggleHandle;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // No Intent means nothing to route; a null action is safe below because each equals call
        // has the constant first.
        if (intent == null) return;
        String action = intent.getAction();
        if ("PlayAction".equals(action)) {
            if (liveReplayHandle != null) {
                // The instanceof test drops a missing extra or a Serializable of any other type,
                // so handleItem only ever gets a ProgramListItem.
                Object data = intent.getSerializableExtra("data");
                if (data instanceof ProgramListItem) {
                    liveReplayHandle.handleItem((ProgramListItem) data);
                }
            }
        } else if ("ToggleAction".equals(action)) {
            if (toggleHandle != null) toggleHandle.toggle();
        } else if ("UpdateState".equals(action)) {
            // A missing "index" extra reaches the handler as -1, so implementations must accept -1
            // as well as valid tab indexes.
            if (updateListState != null) updateListState.updateListPlayState(intent.getIntExtra("index", -1));
        } else if ("UpdateChoose".equals(action)) {
            if (updateListState != null) updateListState.updateChoosePlayIndex(intent.getIntExtra("index", -1));
        }
    }

    public interface LiveReplayHandle {
        void handleItem(ProgramListItem item);
    }

    public interface ToggleHandle {
        void toggle();
    }

    public interface UpdateListState {
        void updateListPlayState(int index);

        void updateChoosePlayIndex(int index);
    }
}
