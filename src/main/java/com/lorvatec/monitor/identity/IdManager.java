/*
 * Keeps per-device ids in the lorvatec_ids preferences file. getIds returns a two-item list: a
 * temporary id, created on first use as a random UUID with its dashes removed, and the stored
 * egid, which is an empty string when none is stored. Nothing here writes the egid.
 */
package com.lorvatec.monitor.identity;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 设备标识：临时ID（首次使用时生成）及服务端分配的EGID
 */
public final class IdManager {

    private static IdManager instance;
    /**
     * The same preferences file that UserIdManager uses, under different keys.
     */
    private final SharedPreferences sp;

    private IdManager(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("lorvatec_ids", Context.MODE_PRIVATE);
    }

    public static synchronized IdManager getInstance(Context context) {
        if (instance == null) {
            instance = new IdManager(context);
        }
        return instance;
    }

    /**
     * @return [TMPID, EGID]
     */
    public synchronized List<String> getIds() {
        String tmpId = sp.getString("tmpid", "");
        if (tmpId.length() == 0) {
            // A 36-character UUID becomes 32 characters once the four dashes are removed.
            tmpId = UUID.randomUUID().toString().replace("-", "");
            // apply writes in the background; the method lock means only one temporary id is
            // created per process.
            sp.edit().putString("tmpid", tmpId).apply();
        }
        List<String> ids = new ArrayList<String>();
        ids.add(tmpId);
        ids.add(sp.getString("egid", ""));
        return ids;
    }
}
