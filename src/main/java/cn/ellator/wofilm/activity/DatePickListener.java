/*
 * Writes the date chosen in a date picker into the activity's birth date field as the year
 * followed by a two-digit month and a two-digit day.
 */
package cn.ellator.wofilm.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DatePickListener implements DatePickerDialog.OnDateSetListener {

    DatePickListener(PersonalInfoMaintainActivity activity) {
        this.activity = activity;
    }

    final PersonalInfoMaintainActivity activity;

    public final void onDateSet(DatePicker view, int year, int month, int day) {
        // The picker's month is zero-based, so one is added before padding; month index 2 becomes
        // "03" and day 7 becomes "07".
        String monthS = (month + 1) < 10 ? "0" + (month + 1) : String.valueOf((month + 1));
        String dayStr = (day < 10) ? "0" + day : String.valueOf(day);
        activity.birthDateEdit
                .setText(String.valueOf(year) + monthS + dayStr);
    }
}
