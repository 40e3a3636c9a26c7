/*
 * Holds the display settings for a navigation tab bar and moves them between Android components
 * through Parcel. The settings cover visibility, height, colours, spacing, font sizes, underline
 * and alignment. The Parcel constructor and writeToParcel must agree field for field: each handles
 * the same sequence of ints, strings, floats and nested NavigateTableColor parcelables, and
 * CREATOR passes incoming parcels to that constructor. NavigateTableColor pairs a colour string
 * with a type and adds a leading '#' when the colour is read. Getters and setters do no checking,
 * so any int or null reference passes through unchanged.
 */
package com.fenralia.app.reslib.enums;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class NavigateTableStyle implements Parcelable {

    private int is_show;//是否使用栏目
    private int height;//高度
    private int three_navigate_type;//是否使用栏目显示样式
    private String background_color;//栏目背景色
    private int style;//栏目样式
    private int navigate_num;//显示栏目个数
    private int navigate_show_spacing;//间距
    private String navigate_show_underline_color;//底部色条颜色
    private int navigate_show_size;//栏目字体大小
    /**
     * Two float sizes kept apart from the int navigate_show_size; in the parcel they come after
     * style_align, not in declaration order.
     */
    private float font_size_select;
    private float font_size_selected;
    private int navigate_show_underline;//底部是否显示下划线

    private NavigateTableColor navigate_show_selected;//选中颜色
    private NavigateTableColor navigate_show_unselected;//未选中颜色
    private String question_answer_icon;
    /**
     * Public field with no accessor; its type is Serializable rather than Parcelable.
     */
    public SecondIconInfo second_icon_info;
    private int style_align;
    private NavigateTableColor navigate_show_backgroud;

    /**
     * Leaves every int and float at 0 and every reference null, to be filled through the setters.
     */
    public NavigateTableStyle() {
    }



    /**
     * Rebuilds an instance by reading in exactly the order writeToParcel writes; reading one value
     * out of turn shifts every later value. Nested colours are read with NavigateTableColor's
     * class loader and come back null if null was written.
     */
    protected NavigateTableStyle(Parcel in) {
        is_show = in.readInt();
        height = in.readInt();
        three_navigate_type = in.readInt();
        background_color = in.readString();
        style = in.readInt();
        navigate_num = in.readInt();
        navigate_show_spacing = in.readInt();
        navigate_show_underline_color = in.readString();
        navigate_show_size = in.readInt();
        navigate_show_underline = in.readInt();
        navigate_show_selected = in.readParcelable(NavigateTableColor.class.getClassLoader());
        navigate_show_unselected = in.readParcelable(NavigateTableColor.class.getClassLoader());
        // style_align and the two font sizes are read after the two colour parcelables, matching
        // the write order below rather than the field order above.
        style_align = in.readInt();
        font_size_select = in.readFloat();
        font_size_selected = in.readFloat();
        question_answer_icon = in.readString();
        navigate_show_backgroud = in.readParcelable(NavigateTableColor.class.getClassLoader());
    }

    /**
     * Writes in a fixed order that the Parcel constructor mirrors, so a new field must be added at
     * the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(is_show);
        dest.writeInt(height);
        dest.writeInt(three_navigate_type);
        dest.writeString(background_color);
        dest.writeInt(style);
        dest.writeInt(navigate_num);
        dest.writeInt(navigate_show_spacing);
        dest.writeString(navigate_show_underline_color);
        dest.writeInt(navigate_show_size);
        dest.writeInt(navigate_show_underline);
        dest.writeParcelable(navigate_show_selected, flags);
        dest.writeParcelable(navigate_show_unselected, flags);
        dest.writeInt(style_align);
        dest.writeFloat(font_size_select);
        dest.writeFloat(font_size_selected);
        dest.writeString(question_answer_icon);
        dest.writeParcelable(navigate_show_backgroud, flags);
    }

    /**
     * Returns 0, so no special contents such as file descriptors are reported for this object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract, which finds it by this exact name to rebuild instances;
     * newArray returns an array of nulls of the requested size.
     */
    public static final Creator<NavigateTableStyle> CREATOR = new Creator<NavigateTableStyle>() {
        @Override
        public NavigateTableStyle createFromParcel(Parcel in) {
            return new NavigateTableStyle(in);
        }

        @Override
        public NavigateTableStyle[] newArray(int size) {
            return new NavigateTableStyle[size];
        }
    };

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getThree_navigate_type() {
        return three_navigate_type;
    }

    public void setThree_navigate_type(int three_navigate_type) {
        this.three_navigate_type = three_navigate_type;
    }

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getNavigate_num() {
        return navigate_num;
    }

    public void setNavigate_num(int navigate_num) {
        this.navigate_num = navigate_num;
    }

    public int getNavigate_show_spacing() {
        return navigate_show_spacing;
    }

    public void setNavigate_show_spacing(int navigate_show_spacing) {
        this.navigate_show_spacing = navigate_show_spacing;
    }

    public String getNavigate_show_underline_color() {
        return navigate_show_underline_color;
    }

    public void setNavigate_show_underline_color(String navigate_show_underline_color) {
        this.navigate_show_underline_color = navigate_show_underline_color;
    }

    public int getNavigate_show_size() {
        return navigate_show_size;
    }

    public void setNavigate_show_size(int navigate_show_size) {
        this.navigate_show_size = navigate_show_size;
    }

    public float getFont_size_select() {
        return font_size_select;
    }

    public float getFont_size_selected() {
        return font_size_selected;
    }

    public void setFont_size_select(float font_size_select) {
        this.font_size_select = font_size_select;
    }

    public void setFont_size_selected(float font_size_selected) {
        this.font_size_selected = font_size_selected;
    }

    public int getNavigate_show_underline() {
        return navigate_show_underline;
    }

    public void setNavigate_show_underline(int navigate_show_underline) {
        this.navigate_show_underline = navigate_show_underline;
    }

    public NavigateTableColor getNavigate_show_selected() {
        return navigate_show_selected;
    }

    public void setNavigate_show_selected(NavigateTableColor navigate_show_selected) {
        this.navigate_show_selected = navigate_show_selected;
    }

    public NavigateTableColor getNavigate_show_unselected() {
        return navigate_show_unselected;
    }

    public void setNavigate_show_unselected(NavigateTableColor navigate_show_unselected) {
        this.navigate_show_unselected = navigate_show_unselected;
    }


    public void setQuestion_answer_icon(String question_answer_icon) {
        this.question_answer_icon = question_answer_icon;
    }

    public String getQuestion_answer_icon() {
        return question_answer_icon;
    }

    public int getStyle_align() {
        return style_align;
    }

    public void setStyle_align(int style_align) {
        this.style_align = style_align;
    }

    public NavigateTableColor getNavigate_show_backgroud() {
        return navigate_show_backgroud;
    }

    public void setNavigate_show_backgroud(NavigateTableColor navigate_show_backgroud) {
        this.navigate_show_backgroud = navigate_show_backgroud;
    }

    /**
     * Colour text plus an int type, parceled as a string followed by an int in both directions.
     */
    public static class NavigateTableColor implements Parcelable {
        private String color;
        private int type;

        public NavigateTableColor() {
        }

        protected NavigateTableColor(Parcel in) {
            color = in.readString();
            type = in.readInt();
        }

        public static final Creator<NavigateTableColor> CREATOR = new Creator<NavigateTableColor>() {
            @Override
            public NavigateTableColor createFromParcel(Parcel in) {
                return new NavigateTableColor(in);
            }

            @Override
            public NavigateTableColor[] newArray(int size) {
                return new NavigateTableColor[size];
            }
        };

        /**
         * Adds a leading '#' when the stored text is non-empty and lacks one, and saves the result
         * back into the field, so later calls and writeToParcel see the prefixed form. Example:
         * 'FF3300' becomes '#FF3300', '#FF3300' is returned as is, and null or empty text is
         * returned unchanged.
         */
        public String getColor() {
            if(!TextUtils.isEmpty(color) && !color.startsWith("#")) {
                color = "#" + color;
            }
            return color;
        }

        /**
         * Stores the text as given; any '#' prefix is only added on the next getColor call.
         */
        public void setColor(String color) {
            this.color = color;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The string-then-int order must match the Parcel constructor above.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(color);
            dest.writeInt(type);
        }
    }

    /**
     * Holds four public strings; width and height are strings rather than numbers, and nothing
     * here parses them.
     */
    public static class SecondIconInfo implements Serializable {
        public String on, un, width, height;
    }
}
