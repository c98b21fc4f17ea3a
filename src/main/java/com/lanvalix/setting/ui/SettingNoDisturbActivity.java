/*
 * Screen that toggles a do-not-disturb mode and edits its start and end times, all kept in
 * SwitchPref. initSwitch reads the flag into noDisturbEnabled, and refreshTimeViews shows or hides
 * the time rows from it, loading both stored times when shown. Clicking a time row reads the
 * stored value and opens a 24-hour TimePickerDialog. The chosen time then goes through
 * showStartTime or showEndTime, which split it, save it and redraw the label. The view fields must
 * already be filled by SettingNoDisturbActivity$$ViewInjector when initSwitch runs.
 */
package com.lanvalix.setting.ui;

import android.app.TimePickerDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.model.pref.user.SwitchPref;

import java.util.Calendar;

import widget.ui.switchbutton.SwitchButton;

public class SettingNoDisturbActivity extends BaseActivity {

    SwitchButton noDisturbSwitch;

    View timeSettingView;

    TextView endTimeTv;
    TextView startTimeTv;

    /**
     * Mirrors the stored TAG_NOTIFICATION_NO_ALERT flag; refreshTimeViews reads it to decide
     * whether the time rows are visible.
     */
    private boolean noDisturbEnabled;
    /**
     * Hold the last split start and end times; they are overwritten on each click and on each call
     * to the show methods.
     */
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_no_disturb);
        initView();
        initSwitch();
    }

    private void initView() {
        setHeaderTitle(R.string.setting_nodisturb);
        headerBackButton.setVisibility(View.VISIBLE);
        showBackButton();
    }

    private void initSwitch() {
        // The flag is loaded and the rows refreshed before the listener is attached, so
        // setCheckedImmediately below runs with no listener in place.
        noDisturbEnabled = SwitchPref.getNotification("TAG_NOTIFICATION_NO_ALERT");
        refreshTimeViews();
        noDisturbSwitch.setCheckedImmediately(noDisturbEnabled);
        noDisturbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                noDisturbEnabled = isChecked;
                SwitchPref.saveNotification("TAG_NOTIFICATION_NO_ALERT", noDisturbEnabled);
                noDisturbSwitch.setChecked(noDisturbEnabled);
                refreshTimeViews();
            }
        });
    }

    /**
     * Writes the current flag back to SwitchPref in both branches, so every call also persists
     * noDisturbEnabled. When the flag is on, it re-reads both times and re-displays them, and
     * showStartTime and showEndTime save them again.
     */
    private void refreshTimeViews() {
        if (noDisturbEnabled) {
            timeSettingView.setVisibility(View.VISIBLE);
            int startTime = SwitchPref.getAlertTime("TAG_NOTIFICATION_NO_ALERT_START");
            int endTime = SwitchPref.getAlertTime("TAG_NOTIFICATION_NO_ALERT_STOP");
            showStartTime(startTime);
            showEndTime(endTime);
            SwitchPref.saveNotification("TAG_NOTIFICATION_NO_ALERT", noDisturbEnabled);
        } else {
            SwitchPref.saveNotification("TAG_NOTIFICATION_NO_ALERT", noDisturbEnabled);
            timeSettingView.setVisibility(View.GONE);
        }
    }

    // times are encoded as hour * 100 + minute
    private void showStartTime(int startTime) {
        // Example: 2230 gives startHour 22 and startMinute 30, which are saved as that pair and
        // shown as "22:30"; 905 gives 9 and 5, shown as "09:05".
        startHour = startTime / 100;
        startMinute = startTime % 100;
        SwitchPref.saveNoAlert("TAG_NOTIFICATION_NO_ALERT_START", startHour, startMinute);
        TextPaint paint = startTimeTv.getPaint();
        // setFlags replaces every paint flag with underline alone, so anti-aliasing has to be
        // switched back on afterwards.
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        paint.setAntiAlias(true);
        startTimeTv.setText(formatTime(startHour) + ":" + formatTime(startMinute));
    }

    private void showEndTime(int endTime) {
        endHour = endTime / 100;
        endMinute = endTime % 100;
        SwitchPref.saveNoAlert("TAG_NOTIFICATION_NO_ALERT_STOP", endHour, endMinute);
        TextPaint paint = endTimeTv.getPaint();
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        paint.setAntiAlias(true);
        endTimeTv.setText(formatTime(endHour) + ":" + formatTime(endMinute));
    }

    /**
     * Reads the stored start time fresh rather than using startHour and startMinute, so the picker
     * opens on the saved value.
     */
    public void onStartTimeClick() {
        int startTime = SwitchPref.getAlertTime("TAG_NOTIFICATION_NO_ALERT_START");
        startHour = startTime / 100;
        startMinute = startTime % 100;
        showTimePicker(4097, startHour, startMinute);
    }

    public void onEndTimeClick() {
        int endTime = SwitchPref.getAlertTime("TAG_NOTIFICATION_NO_ALERT_STOP");
        endHour = endTime / 100;
        endMinute = endTime % 100;
        showTimePicker(4098, endHour, endMinute);
    }

    // timeType 4097 edits the start time, 4098 the end time; falls back to the current time if the dialog fails
    private void showTimePicker(final int timeType, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        try {
            // The listener's hour and minute shadow the method parameters; they hold the user's
            // choice and are re-encoded, so 7:45 becomes 745.
            TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hour, int minute) {
                    int time = hour * 100 + minute;
                    if (timeType == 4097) {
                        showStartTime(time);
                    } else if (timeType == 4098) {
                        showEndTime(time);
                    }
                }
            }, hour, minute, true);
            timePickerDialog.show();
        } catch (Throwable t) {
            Ln.e(t);
            // calendar was read before the dialog was built, so the fallback uses the time of the
            // click; 18:03 becomes 1803.
            int time = calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);
            if (timeType == 4097) {
                showStartTime(time);
            } else if (timeType == 4098) {
                showEndTime(time);
            }
        }
    }

    /**
     * Left-pads single-digit values with a zero, so 5 gives "05" and 12 stays "12".
     */
    private String formatTime(int time) {
        return String.valueOf(time).length() == 1 ? "0" + time : time + "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        noDisturbSwitch = null;
        timeSettingView = null;
        endTimeTv = null;
        startTimeTv = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
