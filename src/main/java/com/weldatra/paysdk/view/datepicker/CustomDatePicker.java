/*
 * The range is parsed once in the constructor, and each call to show builds fresh wheels: one day
 * entry for each calendar day the range touches, plus hour and minute wheels seeded from the shown
 * time. On confirm, the wheel values are rebuilt into a time and clamped again, because the wheels
 * allow any hour and minute on the first and last day. All parsing and formatting use the device's
 * default time zone.
 */
package com.weldatra.paysdk.view.datepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Picks a time from start to end (both "yyyy-MM-dd HH:mm") in a dialog of three wheels: the day,
 * the hour and the minute. The chosen time, kept inside the range, goes to the ResultHandler in
 * the same format.
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private final Context context;
    private final ResultHandler handler;
    private final Calendar start;
    private final Calendar end;
    private boolean showTime;
    private boolean loop = true;

    public CustomDatePicker(Context context, ResultHandler handler, String start, String end) {
        this.context = context;
        this.handler = handler;
        // A malformed bound throws IllegalArgumentException here, before any dialog exists.
        this.start = parse(start);
        this.end = parse(end);
    }

    /**
     * Shows the hour and minute wheels; without them the answer keeps the shown time's hour and
     * minute.
     */
    public void showSpecificTime(boolean show) {
        showTime = show;
    }

    /**
     * Whether the wheels wrap around from their last value to their first.
     */
    public void setIsLoop(boolean isLoop) {
        loop = isLoop;
    }

    /**
     * Opens the dialog at the given time (moved into the range).
     */
    public void show(String time) {
        // Clamping first guarantees that the shown day is in the list built below, so indexOf
        // cannot miss.
        Calendar shown = clamp(parse(time));
        final List<Calendar> days = new ArrayList<Calendar>();
        List<String> labels = new ArrayList<String>();
        Calendar day = (Calendar) start.clone();
        // Starting from midnight of start's day makes the loop include end's day. With start 10:00
        // on day D and end 09:00 on day D+2, the midnights of D, D+1 and D+2 are all not after
        // end, giving three entries.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        while (!day.after(end)) {
            days.add((Calendar) day.clone());
            labels.add(dayFormat.format(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        final NumberPicker dayPicker = wheel(0, days.size() - 1, labels.indexOf(dayFormat.format(shown.getTime())));
        // The displayed labels override the numeric formatter for this wheel, so it shows day
        // strings while its value stays the list index.
        dayPicker.setDisplayedValues(labels.toArray(new String[0]));
        final NumberPicker hourPicker = wheel(0, 23, shown.get(Calendar.HOUR_OF_DAY));
        final NumberPicker minutePicker = wheel(0, 59, shown.get(Calendar.MINUTE));
        hourPicker.setVisibility(showTime ? View.VISIBLE : View.GONE);
        minutePicker.setVisibility(showTime ? View.VISIBLE : View.GONE);

        LinearLayout wheels = new LinearLayout(context);
        // Weights 2:1:1 give the day wheel half the row; hidden wheels are GONE and take no space,
        // so the day wheel then fills the whole row.
        wheels.addView(dayPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
        wheels.addView(hourPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(minutePicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        new AlertDialog.Builder(context)
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cloning leaves the entry in days unchanged while the hour and minute are
                        // set.
                        Calendar chosen = (Calendar) days.get(dayPicker.getValue()).clone();
                        chosen.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
                        chosen.set(Calendar.MINUTE, minutePicker.getValue());
                        // Example with start 10:00 on day D: picking D at 08:30 clamps to exactly
                        // 10:00, the range's start.
                        handler.handle(timeFormat.format(clamp(chosen).getTime()));
                    }
                })
                .show();
    }

    private NumberPicker wheel(int min, int max, int value) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        // The value is set after the bounds because NumberPicker clamps it to its current range,
        // which starts out as 0 to 0.
        wheel.setValue(value);
        wheel.setWrapSelectorWheel(loop);
        // Blocking descendant focus keeps the wheel's inner text field from taking focus and
        // opening the keyboard.
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Pads to two ASCII digits, so 5 shows as 05.
                return String.format(Locale.ROOT, "%02d", value);
            }
        });
        return wheel;
    }

    private Calendar clamp(Calendar time) {
        // The bounds are returned as clones so callers never mutate start or end; a time already
        // in range is returned as the same object.
        if (time.before(start)) {
            return (Calendar) start.clone();
        }
        return time.after(end) ? (Calendar) end.clone() : time;
    }

    private Calendar parse(String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            // SimpleDateFormat is lenient by default and reads only a leading match, so a minute
            // of 75 rolls into the next hour and trailing text is ignored.
            calendar.setTime(timeFormat.parse(time));
        } catch (ParseException e) {
            throw new IllegalArgumentException("not yyyy-MM-dd HH:mm: " + time);
        }
        return calendar;
    }
}
