/*
 * Supplies look-and-feel values from the server-provided app config: a placeholder background
 * matching the round or square corner setting, and tint and title colors with fallbacks when no
 * main color is set. It also builds ShapeDrawables for filled, outlined or square backgrounds. A
 * main color of -1 is treated as unset, and since -1 equals 0xFFFFFFFF, an opaque white main color
 * is read as unset as well.
 */
package com.fenralia.app.model.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;

import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class DefaultBgUtil {
    public static int getDefaultImageBg(Context context) {
        // Returns a drawable resource id, not a color.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).isRound()) {
            return  R.drawable.defaultloading_radiusbg;
        } else {
            return R.drawable.defaultloading_rectbg;
        }
    }

    public static int getTintColor(Context context) {
        int colorId = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor();
        // With no main color, the top color string is parsed. If it is missing or malformed and
        // parseColor throws, the preset -7829368 stays.
        if (colorId == -1) {
            colorId = -7829368;
            try {
                colorId = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getContent_show_top_color());
            } catch (Exception e) {
            }
        }
        // A parsed "#FFFFFF" gives 0xFFFFFFFF, which is -1 again, so it is replaced by opaque
        // black 0xFF000000.
        if (colorId == -1) {
            colorId = 0xFF000000;
        }
        return colorId;
    }

    /**
     * Uses the same fallback as getTintColor but reads the custom detail navigate background
     * color. It has no final -1 check, so a white value is returned as white.
     */
    public static int getTintColorByDetailBg(Context context) {
        int colorId = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor();
        if (colorId == -1) {
            colorId = -7829368;
            try {
                colorId = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getCustomDetailNavigateBgColor());
            } catch (Exception e) {
            }
        }
        return colorId;
    }

    public static int getappfacTitleColor(Context context) {
        int colorId = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor();
        // An unset main color falls back to opaque black.
        if (colorId == -1) {
            colorId = 0xFF000000;
        }
        return colorId;
    }

    /**
     * Builds "#RRGGBB" from three channels, each split into a high digit (value / 16) and a low
     * digit (value % 16), with each digit mapped to 0–9 or A–F. For r=255, g=128, b=0 the digits
     * are F,F then 8,0 then 0,0, giving "#FF8000". Each channel must be 0–255 to yield exactly two
     * digits.
     */
    private static String convertRGBToHex(int r, int g, int b) {
        String RH;
        String GH;
        String BH;
        int HR = r / 16;
        int LR = r % 16;
        // Digits 10–15 become letters through the cases; 0–9 go through String.valueOf in the
        // default branch.
        switch (HR) {
            case 10:
                RH = "A";
                break;
            case 11:
                RH = "B";
                break;
            case 12:
                RH = "C";
                break;
            case 13:
                RH = "D";
                break;
            case 14:
                RH = "E";
                break;
            case 15:
                RH = "F";
                break;
            default:
                RH = String.valueOf(HR);
                break;
        }
        // The low digit is appended to the high one. The green and blue parts below repeat the
        // same pair of switches.
        switch (LR) {
            case 10:
                RH += "A";
                break;
            case 11:
                RH += "B";
                break;
            case 12:
                RH += "C";
                break;
            case 13:
                RH += "D";
                break;
            case 14:
                RH += "E";
                break;
            case 15:
                RH += "F";
                break;
            default:
                RH += String.valueOf(LR);
                break;
        }
        int HG = g / 16;
        int LG = g % 16;
        switch (HG) {
            case 10:
                GH = "A";
                break;
            case 11:
                GH = "B";
                break;
            case 12:
                GH = "C";
                break;
            case 13:
                GH = "D";
                break;
            case 14:
                GH = "E";
                break;
            case 15:
                GH = "F";
                break;
            default:
                GH = String.valueOf(HG);
                break;
        }
        switch (LG) {
            case 10:
                GH += "A";
                break;
            case 11:
                GH += "B";
                break;
            case 12:
                GH += "C";
                break;
            case 13:
                GH += "D";
                break;
            case 14:
                GH += "E";
                break;
            case 15:
                GH += "F";
                break;
            default:
                GH += String.valueOf(LG);
                break;
        }
        int HB = b / 16;
        int LB = b % 16;
        switch (HB) {
            case 10:
                BH = "A";
                break;
            case 11:
                BH = "B";
                break;
            case 12:
                BH = "C";
                break;
            case 13:
                BH = "D";
                break;
            case 14:
                BH = "E";
                break;
            case 15:
                BH = "F";
                break;
            default:
                BH = String.valueOf(HB);
                break;
        }
        switch (LB) {
            case 10:
                BH += "A";
                break;
            case 11:
                BH += "B";
                break;
            case 12:
                BH += "C";
                break;
            case 13:
                BH += "D";
                break;
            case 14:
                BH += "E";
                break;
            case 15:
                BH += "F";
                break;
            default:
                BH += String.valueOf(LB);
                break;
        }
        return "#" + RH + GH + BH;
    }

    public static ShapeDrawable generateRoundShapeDrawable(int radius, int color) {
        // RoundRectShape takes eight radii, an x and y pair for each of the four corners, so one
        // value rounds all corners equally. Null inset and inner radii give a solid shape.
        RoundRectShape rect = new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius,}, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(rect);  //圆角矩形
        shapeDrawable.getPaint().setColor(color);  //设置背景色
        shapeDrawable.getPaint().setAntiAlias(true);  //去除锯齿 防止边缘出现细槽
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);  //类型
        return shapeDrawable;
    }

    /**
     * Draws the same rounded rectangle as an outline of the given stroke width in the given color,
     * instead of filled.
     */
    public static ShapeDrawable generateRoundStrokeShapeDrawable(int radius, float stroke, int color) {
        RoundRectShape rect = new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius,}, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(rect);  //圆角矩形
        shapeDrawable.getPaint().setColor(color);  //设置背景色
        shapeDrawable.getPaint().setAntiAlias(true);  //去除锯齿 防止边缘出现细槽
        shapeDrawable.getPaint().setStrokeWidth(stroke);
        shapeDrawable.getPaint().setStyle(Paint.Style.STROKE);  //类型
        return shapeDrawable;
    }

    /**
     * @param stroke true 时填充, false 时描边
     * @param strokeWidth 针对填充 stroke = true  该属性无效
     * */
    public static ShapeDrawable generateShapeDrawable(int color,boolean stroke,float strokeWidth) {
        RectShape rect = new RectShape();
        ShapeDrawable shapeDrawable = new ShapeDrawable(rect);  //形状  矩形  即四个角均为直角 0弧度
        shapeDrawable.getPaint().setColor(color);  //设置背景色
        shapeDrawable.getPaint().setAntiAlias(true);  //去除锯齿 防止边缘出现细槽
        shapeDrawable.getPaint().setStrokeWidth(strokeWidth);
        if (stroke){
            shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        }else {
            shapeDrawable.getPaint().setStyle(Paint.Style.STROKE);  //类型
        }

        return shapeDrawable;
    }
}
