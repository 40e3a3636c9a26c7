/*
 * Stores a per-user set of recommendation keywords in the default SharedPreferences, under a key
 * made of USER_RECOMMEND plus the user id, and caps the set at a size taken from a resource. A
 * KeyWord item is stored as one bracketed, comma-separated entry. getUserKeyWords turns all
 * entries back into a single flat, deduplicated, comma-joined string.
 */
package com.fenralia.app.appfactory.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.fenralia.app.reslib.R;
import com.fenralia.app.user.model.UserInfo;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 关键词推荐
 */
public class UserRecommend {
    public static final String USER_RECOMMEND = "USER_RECOMMEND";

    public static  void addItemKeyWord(KeyWord item, Context context){
        // Null items, null lists and empty lists are ignored.
        if(item!=null&&item.getKeyword()!=null&&item.getKeyword().size()>0){
            String []strings = new String[item.getKeyword().size()];
            item.getKeyword().toArray(strings);
            // Arrays.toString turns the list ["a","b"] into the one entry "[a, b]", and that whole
            // string is stored as a single set member.
            addItemKeyWord(Arrays.toString(strings),context);
        }
    }

    public static void addItemKeyWord(String key, Context context){
        String keyEntity = USER_RECOMMEND + UserInfo.getUserInfo(context).getUserid();
        Set<String> strings = getUserKeyWord(context);
        // An entry that is already present causes no write at all, so it keeps its place in the
        // order.
        if(!strings.contains(key)){
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            strings.add(key);
            // The cap comes from a resource string, and Integer.valueOf throws
            // NumberFormatException if that string is not numeric.
            int max = Integer.valueOf(context.getResources().getString(R.string.appfac_max_recommend));
            if(strings.size()>max){
                String []strings1 = new String[strings.size()];
                strings.toArray(strings1);
                // Removes entries from the front of the snapshot's iteration order until the size
                // drops back to max; for example, with max 3 and 4 entries, only the first one is
                // removed.
                for (int i = 0; strings.size()>max;i++){
                    strings.remove(strings1[i]);
                }
            }
            preferences.edit().putStringSet(keyEntity,strings).commit();
        }
    }

    public static Set<String> getUserKeyWord(Context context){
        String keyEntity = USER_RECOMMEND + UserInfo.getUserInfo(context).getUserid();
        Set<String> strings = PreferenceManager.getDefaultSharedPreferences(context).getStringSet(keyEntity,new LinkedHashSet<String>());
        // Returns a copy, because the set that getStringSet returns must not be modified; callers
        // such as addItemKeyWord change this copy and then write it back.
        return new LinkedHashSet<>(strings);
    }

    public static  String getUserKeyWords(Context context) {
        boolean firstItem = false;
        String keystr = "";

        for (String item : getUserKeyWord(context)) {
            if (TextUtils.isEmpty(item)) continue;
            if (!firstItem) {
                firstItem = true;
                keystr += item;
            } else {
                keystr += "," + item;
            }

        }

        // For example, the entries "[a, b]" and "[b, c]" join to "[a, b],[b, c]", and the
        // stripping here turns that into "a,b,b,c". Every space is removed, including spaces
        // inside a keyword.
        keystr = keystr.replaceAll("\\[", "").replaceAll("]","");
        keystr = keystr.trim().replaceAll(" ","");

        Log.w("APPTAG",keystr);
        String[] split = keystr.split(",");
        Set< String> callbackModelList =new LinkedHashSet<>();
        // The LinkedHashSet drops duplicates but keeps first-seen order, so "a,b,b,c" comes out as
        // "a,b,c" in the second join.
        callbackModelList.addAll(Arrays.asList(split));

        keystr= "";

        firstItem = false;
        for (String item : callbackModelList) {
            if (TextUtils.isEmpty(item)) continue;
            if (!firstItem) {
                firstItem = true;
                keystr += item;
            } else {
                keystr += "," + item;
            }

        }
        keystr = keystr.replaceAll("\\[", "").replaceAll("]","");
        keystr = keystr.trim().replaceAll(" ","");
        Log.w("APPTAG",keystr);
        return keystr;
    }

    public interface KeyWord{
        public List<String> getKeyword ();
    }
}
