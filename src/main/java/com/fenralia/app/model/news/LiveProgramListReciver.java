/*
 * Parses the live schedule reply into a list of days, each holding its programmes in reply order.
 * readFromJson lets the base class read the common reply fields first, then rebuilds
 * programListItems from the "data" array. Entries of "data" or "program" that are not JSON objects
 * are skipped, and a missing string field becomes an empty string through optString rather than
 * null.
 */
package com.fenralia.app.model.news;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of api/content/playbill/{id}: the schedule of a live channel, one entry per day.
 * <pre>
 * {"state":true,"data":[{"date":"20240305","week":"2","title":"3月5日",
 *   "program":[{"name":"新闻联播","starttime":"2024-03-05 19:00:00","endtime":"2024-03-05 19:30:00"}]}]}
 * </pre>
 * week is the day of the week, "0" for Sunday to "6" for Saturday.
 */
public class LiveProgramListReciver extends BaseMessageReciver {

    /**
     * The programmes of one day.
     */
    public static class ProgramWeekItem implements Serializable {
        public String date;
        public String week;
        public String title;
        /**
         * Starts empty, so a day whose reply has no "program" array still has a non-null, empty
         * list.
         */
        public List<ProgramListItem> programList = new ArrayList<>();

        public String getDate() {
            return date;
        }

        public String getWeek() {
            return week;
        }

        public String getTitle() {
            return title;
        }
    }

    public List<ProgramWeekItem> programListItems = new ArrayList<>();

    @Override
    public void readFromJson(JSONObject result) throws JSONException {
        super.readFromJson(result);
        // The list is replaced before the "data" check, so a reply without "data" leaves an empty
        // list instead of the days of an earlier parse.
        programListItems = new ArrayList<>();
        JSONArray days = result.optJSONArray("data");
        if (days == null) {
            return;
        }
        for (int i = 0; i < days.length(); i++) {
            JSONObject day = days.optJSONObject(i);
            if (day == null) {
                continue;
            }
            ProgramWeekItem weekItem = new ProgramWeekItem();
            weekItem.date = day.optString("date");
            weekItem.week = day.optString("week");
            weekItem.title = day.optString("title");
            JSONArray programs = day.optJSONArray("program");
            // The null test in the loop condition covers a missing "program" array; the day is
            // still added below, with no programmes.
            for (int j = 0; programs != null && j < programs.length(); j++) {
                JSONObject program = programs.optJSONObject(j);
                if (program == null) {
                    continue;
                }
                ProgramListItem item = new ProgramListItem();
                item.name = program.optString("name");
                item.starttime = program.optString("starttime");
                item.endtime = program.optString("endtime");
                weekItem.programList.add(item);
            }
            programListItems.add(weekItem);
        }
    }
}
