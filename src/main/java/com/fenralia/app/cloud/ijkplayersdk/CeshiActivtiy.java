/*
 * A test activity whose button opens PlayerActivity. It also attaches a BarrageUntil to the
 * danmaku surface view in the layout and initialises it.
 */
package com.fenralia.app.cloud.ijkplayersdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenralia.app.barrage.until.BarrageUntil;
import com.fenralia.app.cloud.ijkplayer.R;

import master.flame.danmaku.ui.widget.DanmakuSurfaceView;

public class CeshiActivtiy extends Activity {
    private DanmakuSurfaceView danmuView;
    private BarrageUntil barrageUntil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ceshi);
        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActivity();
            }
        });
        inidanmu();
    }

    /**
     * Sends a fixed barrage text. It depends on inidanmu having already created barrageUntil.
     */
    private void send() {
        barrageUntil.addDamu(this, "你 是谁");
    }

    /**
     * The helper must be built around the found view before initDamu runs.
     */
    private void inidanmu() {
        danmuView = (DanmakuSurfaceView) findViewById(R.id.danmu);
        barrageUntil = new BarrageUntil(danmuView);
        barrageUntil.initDamu();
    }

    private void showActivity() {
        startActivity(new Intent(this, PlayerActivity.class));
    }
}
