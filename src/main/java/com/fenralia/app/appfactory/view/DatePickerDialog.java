package com.fenralia.app.appfactory.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.widget.DatePicker;

/**
 * Date dialog with a spinner DatePicker in which the day column is hidden, for picking a year and
 * a month; OK reports the picker's year, month (0-based) and day to the OnDateSetListener.
 */
public class DatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int month, int dayOfMonth);
    }

    private final DatePicker mDatePicker;
    private final OnDateSetListener mDateSetListener;

    public DatePickerDialog(Context context, int themeResId, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, themeResId);
        mDateSetListener = listener;
        mDatePicker = new DatePicker(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog));
        mDatePicker.setCalendarViewShown(false);
        mDatePicker.init(year, monthOfYear, dayOfMonth, null);
        hideDayField();
        setView(mDatePicker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), this);
    }

    /** Hides the day spinner of the platform picker (looked up by its system id "day"). */
    private void hideDayField() {
        int dayId = getContext().getResources().getIdentifier("day", "id", "android");
        if (dayId != 0) {
            android.view.View day = mDatePicker.findViewById(dayId);
            if (day != null) {
                day.setVisibility(android.view.View.GONE);
            }
        }
    }

    public DatePicker getDatePicker() {
        return mDatePicker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && mDateSetListener != null) {
            mDatePicker.clearFocus();
            mDateSetListener.onDateSet(mDatePicker, mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        }
    }
}
