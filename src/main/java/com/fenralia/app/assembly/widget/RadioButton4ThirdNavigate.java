package com.fenralia.app.assembly.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenralia.app.assembly.views.RadioButtonX;
import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * A button of a third-level navigation: text, or pictures loaded from urls as its unchecked and
 * checked backgrounds, sized to the navigation height.
 */
public class RadioButton4ThirdNavigate extends RadioButtonX {
    public int index;

    public RadioButton4ThirdNavigate(Context context) {
        super(context);
    }

    public RadioButton4ThirdNavigate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Placeholders while the pictures load: the default picture on bgColor. */
    public void initDefault(int bgColor, Drawable defaultDrawable, float ratio) {
        Drawable placeholder = defaultDrawable != null ? defaultDrawable : new ColorDrawable(bgColor);
        if (uncheckedBgDrawable == null) uncheckedBgDrawable = placeholder;
        if (checkedBgDrawable == null) checkedBgDrawable = placeholder;
        setBackgroundColor(bgColor);
    }

    /** Loads the unchecked picture; returns the button size for it (height navigateHeight). */
    public ImageSize setNoralUrl(String url, int[] size, int navigateHeight) {
        load(url, false);
        return fit(size, navigateHeight);
    }

    /** Loads the checked picture; returns the button size for it (height navigateHeight). */
    public ImageSize setCheckedUrl(String url, int[] size, int navigateHeight) {
        load(url, true);
        return fit(size, navigateHeight);
    }

    private ImageSize fit(int[] size, int navigateHeight) {
        if (size == null || size.length < 2 || size[0] <= 0 || size[1] <= 0) {
            return new ImageSize(navigateHeight, navigateHeight);
        }
        int width = (int) (size[0] * (navigateHeight / (float) size[1]));
        return new ImageSize(width, navigateHeight);
    }

    private void load(String url, final boolean checked) {
        if (TextUtils.isEmpty(url)) return;
        Glide.with(getContext()).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (checked) {
                    checkedBgDrawable = resource;
                } else {
                    uncheckedBgDrawable = resource;
                }
                updateEffDrawable();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
