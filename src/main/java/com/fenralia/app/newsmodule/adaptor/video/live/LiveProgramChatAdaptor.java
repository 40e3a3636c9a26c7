package com.fenralia.app.newsmodule.adaptor.video.live;

import android.content.Context;

import com.fenralia.app.newsmodule.R;

/**
 * Programme list in the chat-style audio live page: the same rows as LiveProgramAdaptor (time,
 * name, state label) in the compact chat row layout, with a plain background whatever the
 * selection; the playing row is marked by its "播放中" label only.
 */
public class LiveProgramChatAdaptor extends LiveProgramAdaptor {

	public LiveProgramChatAdaptor(Context context) {
		super(context);
		choosedColor = 0x00000000;
		unchoosedColor = 0x00000000;
	}

	@Override
	public int getLayoutResID() {
		return R.layout.newsrows2_itemprogram_chat;
	}
}
