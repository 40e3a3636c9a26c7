/*
 * Lenient conversions between strings and numbers or lists, plus a clipboard copy and a JSON
 * check. The parsing helpers never throw on bad or empty input; they print the stack trace and
 * fall back to 0 or 0.0. The two-decimal rounders build on StringToDouble.
 */
package com.example.circleandburst.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JHStringUtil {

    /**
     * Empty, null or unparsable input yields 0; for example, "12" gives 12 and "1.5" gives 0. The
     * return in finally makes j the result in every case.
     */
    public static int StringToInteger(String value) {
        int j = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                j = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } finally {
                return j;
            }
        } else
            return j;
    }


    public static double StringToDouble(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                return Double.parseDouble(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0.0;
    }

    public static double forMateTwoPoint(String data) {
        double v = StringToDouble(data);
        BigDecimal bg = new BigDecimal(v);
        // Rounds half up from the double's exact binary value, so "3.14159" gives 3.14 and 2.675
        // gives 2.67.
        return bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double forMateTwoPoint(double data) {
        BigDecimal bg = new BigDecimal(data);
        return bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static void CopyText(Context context, String data) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText("Label", data));
    }

    public static boolean isJson(String string) {
        try {
            // A string counts as JSON only when fastjson parses it to a non-null object; any
            // exception means false.
            if (JSONObject.parseObject(string) == null) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static List<String> stringToList(String data) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(data)) {
            if (data.contains("[") && data.contains("]")) {
                // Keeps the text from the second character up to the last "]". So "[a, b]" becomes
                // "a, b", and splitting gives "a" and " b" with the space kept; the resulting list
                // is fixed-size.
                data = data.substring(1, data.lastIndexOf("]")).trim();
            }
            list = Arrays.asList(data.split(","));
        }
        return list;
    }

    public static String  listToString(List<String>  list){
        String data="";
        if (list!=null&&list.size()>0){
            String str=list.toString().trim();
            if (!TextUtils.isEmpty(str)&&str.contains("[")&&str.contains("]")){
                data=str.substring(1,str.lastIndexOf("]"));
            }
        }
        // Removes every space, including spaces inside elements, so ["a b", "c"] gives "ab,c". A
        // null or empty list gives "".
        data=data.replaceAll(" ","");
        return  data;
    }
}
