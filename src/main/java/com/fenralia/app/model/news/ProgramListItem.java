package com.fenralia.app.model.news;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One programme of a live channel's schedule: its name and its start / end time
 * ("yyyy-MM-dd HH:mm:ss").
 */
public class ProgramListItem implements Serializable {
    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Where a programme stands now: not started, on air, over (can be replayed), or unknown
     * (times missing or unreadable).
     */
    public enum GuideItemState {
        COMING_SOON, LIVE, REPLAY, NONE
    }

    public String name;
    public String starttime;
    public String endtime;

    public String getName() {
        return name;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public static GuideItemState getItemState(ProgramListItem item) {
        return getItemState(item, System.currentTimeMillis());
    }

    /**
     * The state at the time now (ms): start and end are inclusive, so a programme is on air at
     * its exact start and end.
     */
    public static GuideItemState getItemState(ProgramListItem item, long now) {
        if (item == null || item.starttime == null || item.endtime == null) {
            return GuideItemState.NONE;
        }
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.CHINA);
        Date start;
        Date end;
        try {
            start = format.parse(item.starttime);
            end = format.parse(item.endtime);
        } catch (ParseException e) {
            return GuideItemState.NONE;
        }
        if (now < start.getTime()) {
            return GuideItemState.COMING_SOON;
        }
        if (now <= end.getTime()) {
            return GuideItemState.LIVE;
        }
        return GuideItemState.REPLAY;
    }
}
