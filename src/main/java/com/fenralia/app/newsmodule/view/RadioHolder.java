/*
 * Binds one radio item to its row and turns a tap anywhere on the row into a call of the play
 * callback with the index last given to setIndex. The adapter must call setIndex as well as
 * setData on every bind, because a recycled holder otherwise reports the index of the item it
 * showed before.
 */
package com.fenralia.app.newsmodule.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.databinding.TxqcRaidoliveItemBinding;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One radio row: logo, name and a play/pause mark; a tap hands the row's index to the play callback.
 */
public class RadioHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final TxqcRaidoliveItemBinding binding;
    private final Function1<Integer, Unit> playCallBack;
    /**
     * Index handed to the callback on click; 0 until setIndex is first called.
     */
    private int index;

    public RadioHolder(TxqcRaidoliveItemBinding binding, Function1<Integer, Unit> playCallBack) {
        super(binding.getRoot());
        this.binding = binding;
        this.playCallBack = playCallBack;
        // The listener is set once, when the holder is created, so rebinding only has to update
        // index.
        binding.getRoot().setOnClickListener(this);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** isPlay: this row's radio is the one playing. */
    public void setData(ArticleItem item, boolean isPlay) {
        binding.radioName.setText(item.getTitle());
        GlideUtils.loadUrl(item.getLogo(), binding.radioLogo, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        // isPlay picks the pause icon for the row that is playing and the play icon for every
        // other row.
        binding.playStatus.setImageResource(isPlay ? R.drawable.ic_pause_white_48dp : R.drawable.ic_play_arrow_white_48dp);
    }

    @Override
    public void onClick(View v) {
        // With a null callback a tap does nothing.
        if (playCallBack != null) playCallBack.invoke(index);
    }
}
