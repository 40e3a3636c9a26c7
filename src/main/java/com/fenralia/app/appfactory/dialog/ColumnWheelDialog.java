/*
 * Shows a bottom-anchored single-column wheel picker over a string array and reports the chosen
 * index and string to a listener when OK is tapped. The constructor only stores the values,
 * default index, theme colour and listener. onCreate builds the window and views, then passes the
 * stored array to setValues, which binds it to the picker or shows a progress bar while the array
 * is empty. OK and Cancel both dismiss the dialog, but only OK with a non-empty array calls the
 * listener.
 */
package com.fenralia.app.appfactory.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.fenralia.app.appfactory.R;

/**
 * 1列选择器
 */
public class ColumnWheelDialog extends Dialog {

    /**
     * Array currently shown in the picker; setValues replaces it only with a non-empty array, so
     * an empty call keeps the previous one.
     */
    private String[] values;
    private NumberPickerView mNumberPicker;
    private final int defaultSelection;
    private int themeColor;
    private OnSelectedListener mlistener;
    private ProgressBar progressBar;


    public ColumnWheelDialog(@NonNull Context context, String[] values, int defaultSelection, @ColorInt int themeColor, OnSelectedListener mlistener) {
        super(context, R.style.WheelDialog);
        this.values = values;
        this.defaultSelection = defaultSelection;
        this.mlistener = mlistener;
        this.themeColor = themeColor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getWindow();
        // The cleared window background and transparent decor let the layout's own background show
        // at the bottom edge, stretched to full width by setLayout below.
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(null);
        window.getDecorView().setBackgroundColor(0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setContentView(R.layout.dialog_appfact_column_wheel);
        mNumberPicker = findViewById(R.id.numberPicker);
        mNumberPicker.setWrapSelectorWheel(false);
        progressBar = findViewById(R.id.progressBar);
        setValues(this.values);
        TextView okButton = findViewById(R.id.okButton);
        okButton.setTextColor(themeColor);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's range is 0 to length-1, so its value indexes values directly; with
                // three items the value is 0, 1 or 2. The length check keeps an empty array from
                // being indexed while the progress bar is showing.
                if (mlistener != null && values.length > 0) {
                    mlistener.onSelected(mNumberPicker.getValue(), values[mNumberPicker.getValue()]);
                }
                dismiss();
            }
        });

        findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    public void setValues(String[] dataValues) {
        if (dataValues.length != 0) {
            this.values = dataValues;
            mNumberPicker.setDisplayedValues(dataValues);
            mNumberPicker.setMinValue(0);
            mNumberPicker.setMaxValue(dataValues.length - 1);
            // defaultSelection is applied each time a non-empty array is set, so loading new data
            // moves the wheel back to that index.
            mNumberPicker.setValue(defaultSelection);
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public interface OnSelectedListener {
        void onSelected(int position, String value);

    }
}
