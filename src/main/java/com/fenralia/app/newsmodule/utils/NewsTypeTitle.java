/*
 * Maps a numeric news type code to its label from string resources, and returns null for any code
 * without a case.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;

import com.fenralia.app.newsmodule.R;

public class NewsTypeTitle {
    /**
     * Only the eleven listed codes have labels. Any other value, including 0 or a negative number,
     * falls through to null, so callers must handle a missing label.
     */
    public static String newstypetitle(int newstype, Context context)  {

        switch (newstype){
            case 2:
                return context.getResources().getString(R.string.newstype_label_groupimg);
            case 3:
                return context.getResources().getString(R.string.newstype_label_live);
            case 5:
                return context.getResources().getString(R.string.newstype_label_video);
            case 8:
                return context.getResources().getString(R.string.newstype_label_topic);
            case 9:
                return context.getResources().getString(R.string.newstype_label_vr);
            case 10:
                // Uses the same Context to read every label, so the text follows the app's current
                // locale.
                return context.getResources().getString(R.string.newstype_label_audiolive);//音乐电台
            case 11:
                return context.getResources().getString(R.string.newstype_label_audiovod);//音频点播
            case 14:
                return context.getResources().getString(R.string.drama_newsTypeLabel);
            case 16:
                return context.getResources().getString(R.string.newstype_label_interact);
            case 19:
                return context.getResources().getString(R.string.newstype_label_baoliao);
            case 20:
                return context.getResources().getString(R.string.newstype_label_politics);
        }

        return null;
    }
}
