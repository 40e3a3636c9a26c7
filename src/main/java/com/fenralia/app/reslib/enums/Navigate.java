/*
 * Holds one navigation entry and its nested child entries, and moves them between Android
 * components through Parcelable, with Serializable as a second route. Navigate and its nested
 * CategoryChildren both implement ICatalogNav, so callers read id, name, style, location items, ad
 * catalog, second icon info and politics settings from either level through the same methods. Each
 * class writes its fields to a Parcel in one fixed order, its Parcel constructor reads them back
 * in that same order, and its static CREATOR connects the two for the framework. A few getters
 * turn unset values into defaults when read, and one of them stores the default back into the
 * field.
 */
package com.fenralia.app.reslib.enums;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fenralia.app.interactsdk.model.Ambush;
import com.fenralia.app.reslib.interfaces.ICatalogNav;
import com.fenralia.app.reslib.model.LBSItem;
import com.fenralia.app.reslib.model.NavBarBackground;
import com.fenralia.app.reslib.model.NavFontColor;
import com.fenralia.app.reslib.model.Top_bar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Navigate implements Parcelable, Serializable, ICatalogNav, Cloneable {
    public String category;
    public String titleToSearch;

    @Override
    public String getCategory() {
        return category;
    }

    /**
     * Child entry of a Navigate; categoryChildrenList lets children nest to any depth, and each
     * level is parcelled recursively through this class's CREATOR.
     */
    static public class CategoryChildren implements Serializable, Parcelable, ICatalogNav {
        public String category;
        public String id;
        public String name;
        public int style;
        public LBSItem lbsItem;
        public ArrayList<LBSItem> lbsItemList;
        /**
         * Starts at -1 only for objects built with the no-arg constructor; the Parcel constructor
         * always overwrites it with the stored value.
         */
        public int lbs_ide = -1;
        public String three_navigate_string;
        public int icon_width;
        public int icon_height;
        public ArrayList<String> icon = new ArrayList<>();
        public ArrayList<CategoryChildren> categoryChildrenList;
        public String lbsNavigateDataId;
        public int snavigate_type;
        public int orderId;
        public int selected;
        public ArrayList<Ambush> ambushList;
        public AfpAdCatalog afpAdCatalog;
        public StyleOther styleOther;
        public Navigate navigate;
        public int is_second_navigate;
        public String question_answer_icon;
        public SecondIconInfo second_icon_info;
        public int second_is_home;

        @Override
        public int getSecond_is_home() {
            return second_is_home;
        }

        public void setSecond_is_home(int second_is_home) {
            this.second_is_home = second_is_home;
        }

        public int is_select_politics_spider;

        @Override
        public int getIs_select_politics_spider() {
            return is_select_politics_spider;
        }

        public void setIs_select_politics_spider(int is_select_politics_spider) {
            this.is_select_politics_spider = is_select_politics_spider;
        }

        public int politics_type;

        /**
         * Has a side effect: any value of 0 or below is written back as 1 before returning. With
         * the field at -3 it returns 1, and a later writeToParcel writes 1 rather than -3; values
         * of 1 or more are returned unchanged.
         */
        @Override
        public int getPolitics_type() {
            if (politics_type <= 0) {
                politics_type = 1;
            }
            return politics_type;
        }

        public void setPolitics_type(int politics_type) {
            this.politics_type = politics_type;
        }

        public String politics_identification;

        /**
         * TextUtils.isEmpty covers both null and "", and either gives the fixed default label.
         * Unlike getPolitics_type the default is not stored, so the field stays empty and
         * writeToParcel still writes it as it is.
         */
        @Override
        public String getPolitics_identification() {
            if (TextUtils.isEmpty(politics_identification)) {
                return "问政";
            }
            return politics_identification;
        }

        public void setPolitics_identification(String politics_identification) {
            this.politics_identification = politics_identification;
        }

        public int politics_class_show;

        @Override
        public int getPolitics_class_show() {
            return politics_class_show;
        }

        public void setPolitics_class_show(int politics_class_show) {
            this.politics_class_show = politics_class_show;
        }
        public CategoryChildren() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them, since a Parcel carries no
         * field names; a field added to one method must go at the same position in the other, or
         * every later read shifts onto the wrong value.
         */
        public CategoryChildren(Parcel in) {
            category = in.readString();
            id = in.readString();
            name = in.readString();
            // readParcelable needs the class loader of the concrete type so the framework can find
            // that type's CREATOR.
            lbsItem = in.readParcelable(LBSItem.class.getClassLoader());
            lbsItemList = in.createTypedArrayList(LBSItem.CREATOR);
            lbs_ide = in.readInt();
            three_navigate_string = in.readString();
            icon_width = in.readInt();
            icon_height = in.readInt();
            icon = in.createStringArrayList();
            // Recursion: each nested child is rebuilt by this same constructor through CREATOR, so
            // a whole subtree comes back in one read.
            categoryChildrenList = in.createTypedArrayList(CategoryChildren.CREATOR);
            lbsNavigateDataId = in.readString();
            ambushList = in.createTypedArrayList(Ambush.CREATOR);
            orderId = in.readInt();
            selected = in.readInt();
            snavigate_type = in.readInt();
            style = in.readInt();
            styleOther = in.readParcelable(StyleOther.class.getClassLoader());
            afpAdCatalog = in.readParcelable(AfpAdCatalog.class.getClassLoader());
            is_select_politics_spider = in.readInt();
            second_is_home = in.readInt();
            politics_type = in.readInt();
            politics_identification = in.readString();
            politics_class_show = in.readInt();
        }

        /**
         * The framework finds this through the static field named CREATOR; newArray serves
         * typed-array reads.
         */
        public static final Creator<CategoryChildren> CREATOR = new Creator<CategoryChildren>() {
            @Override
            public CategoryChildren createFromParcel(Parcel in) {
                return new CategoryChildren(in);
            }

            @Override
            public CategoryChildren[] newArray(int size) {
                return new CategoryChildren[size];
            }
        };

        @Override
        public String getCategory() {
            return category;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public int getStyle() {
            return style;
        }

        public ArrayList<String> getIcon() {
            return icon;
        }

        public String getThree_navigate_string() {
            return three_navigate_string;
        }

        public int getIcon_width() {
            return icon_width;
        }

        public int getIcon_height() {
            return icon_height;
        }

        public ArrayList<CategoryChildren> getCategoryChildrenList() {
            return categoryChildrenList;
        }

        /**
         * 0 means no file descriptors are flattened into the parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String getLbsNavigateDataId() {
            return lbsNavigateDataId;
        }

        public void setLbsNavigateDataId(String lbsNavigateDataId) {
            this.lbsNavigateDataId = lbsNavigateDataId;
        }
        @Override
        public ArrayList<Ambush> getAmbushList() {
            return ambushList;
        }
        public int getOrderId() {
            return orderId;
        }
        public int getSelected() {
            return selected;
        }
        @Override
        public int getSnavigate_type() {
            return snavigate_type;
        }
        @Override
        public StyleOther getStyleOther() {
            return styleOther;
        }
        public void setStyleOther(StyleOther styleOther) {
            this.styleOther = styleOther;
        }
        @Override
        public AfpAdCatalog getAfpAdCatalog() {
            return afpAdCatalog;
        }
        /**
         * Links this child to its parent entry. The link is not written to the parcel, so after a
         * parcel round trip getNavigate returns null until this is called again.
         */
        public void setNavigate(Navigate navigate) {
            this.navigate = navigate;
        }

        @Override
        public Navigate getNavigate() {
            return navigate;
        }

        @Override
        public SecondIconInfo getSecondIconInfo() {
            return second_icon_info;
        }
        @Override
        public int getIs_second_navigate() {
            return is_second_navigate;
        }
        public void setAfpAdCatalog(AfpAdCatalog afpAdCatalog) {
            this.afpAdCatalog = afpAdCatalog;
        }
        @Override
        public LBSItem getLbsItem() {
            return lbsItem;
        }
        @Override
        public ArrayList<LBSItem> getLbsItemList() {
            return lbsItemList;
        }

        @Override
        public int getLbs_ide() {
            return lbs_ide;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        /**
         * Mirror of the Parcel constructor, in the same order. A null list passed to
         * writeTypedList comes back as null from createTypedArrayList, not as an empty list. The
         * flags value is passed down to every nested writeParcelable.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(category);
            dest.writeString(id);
            dest.writeString(name);
            dest.writeParcelable(lbsItem, flags);
            dest.writeTypedList(lbsItemList);
            dest.writeInt(lbs_ide);
            dest.writeString(three_navigate_string);
            dest.writeInt(icon_width);
            dest.writeInt(icon_height);
            dest.writeStringList(icon);
            dest.writeTypedList(categoryChildrenList);
            dest.writeString(lbsNavigateDataId);
            dest.writeTypedList(ambushList);
            dest.writeInt(orderId);
            dest.writeInt(selected);
            dest.writeInt(snavigate_type);
            dest.writeInt(style);
            dest.writeParcelable(styleOther, flags);
            dest.writeParcelable(afpAdCatalog, flags);
            dest.writeInt(is_select_politics_spider);
            dest.writeInt(second_is_home);
            dest.writeInt(politics_type);
            dest.writeString(politics_identification);
            dest.writeInt(politics_class_show);
        }
    }

    /**
     * Declared as List, but after a parcel read it holds the ArrayList built by
     * createTypedArrayList, or null if null was written.
     */
    public List<CategoryChildren> categoryChildren;
    private int special_effect;
    private String special_effect_icon;
    private String more_navigate_logo;
    private String question_answer_icon;

    /**
     * Starts as an empty list only for the no-arg constructor; the Parcel constructor replaces it
     * with the list that was read, which is null if null was written.
     */
    public ArrayList<String> icon = new ArrayList<>();
    public String id;
    public boolean isBigIco;

    public String getQuestion_answer_icon() {
        return question_answer_icon;
    }

    public void setQuestion_answer_icon(String question_answer_icon) {
        this.question_answer_icon = question_answer_icon;
    }

    public String catid;
    public String name;
    public String sname;
    public int style;
    public LBSItem lbsItem;
    public ArrayList<LBSItem> lbsItemList;
    /**
     * Default -1 for entries built without a parcel, the same rule as in CategoryChildren.
     */
    public int lbs_ide = -1;

    // 是否开启回到顶部 0-不开启，1开启
    private int is_back_top = 0;


    private String back_top_icon;
    private int is_home;
    private Top_bar top_bar;
    private int is_second_navigate;
    private int is_top_bar;
    private NavFontColor font_selected;
    private NavFontColor font_unselect;
    private NavBarBackground top_background;
    private NavBarBackground bottom_background;

    private String quanguodangmei_tag;
    public int second_is_home;

    public int getSpecial_effect() {
        return special_effect;
    }

    public String getSpecial_effect_icon() {
        return special_effect_icon;
    }

    public void setSpecial_effect_icon(String special_effect_icon) {
        this.special_effect_icon = special_effect_icon;
    }

    public void setSpecial_effect(int special_effect) {
        this.special_effect = special_effect;
    }

    @Override
    public int getSecond_is_home() {
        return second_is_home;
    }

    public void setSecond_is_home(int second_is_home) {
        this.second_is_home = second_is_home;
    }

    public String getMore_navigate_logo() {
        return more_navigate_logo;
    }

    public void setMore_navigate_logo(String more_navigate_logo) {
        this.more_navigate_logo = more_navigate_logo;
    }

    /**
     * True only when the stored value is exactly 1; 0, 2 or any other number gives false.
     */
    public boolean getIs_back_top() {
        return is_back_top == 1;
    }

    public void setIs_back_top(int is_back_top) {
        this.is_back_top = is_back_top;
    }

    public String getBack_top_icon() {
        return back_top_icon;
    }

    public void setBack_top_icon(String back_top_icon) {
        this.back_top_icon = back_top_icon;
    }


    public int getSystem_bar_text_color() {
        return system_bar_text_color;
    }

    public void setSystem_bar_text_color(int system_bar_text_color) {
        this.system_bar_text_color = system_bar_text_color;
    }

    /**
     * Defaults to 0 for entries built with the no-arg constructor.
     */
    private int system_bar_text_color = 0;

    private NavigateTableStyle second_navigate;// 二级菜单 UI 样式
    private NavigateTableStyle three_navigate;// 三级及三级以上菜单 UI 样式


    public int getIs_home() {
        return is_home;
    }

    public Top_bar getTop_bar() {
        return top_bar;
    }

    @Override
    public int getIs_second_navigate() {
        return is_second_navigate;
    }

    public int getIs_top_bar() {
        return is_top_bar;
    }

    public NavFontColor getFont_selected() {
        return font_selected;
    }

    public NavFontColor getFont_unselect() {
        return font_unselect;
    }

    public NavBarBackground getTop_background() {
        return top_background;
    }

    public NavBarBackground getBottom_background() {
        return bottom_background;
    }

    public void setIs_home(int is_home) {
        this.is_home = is_home;
    }

    public void setTop_bar(Top_bar top_bar) {
        this.top_bar = top_bar;
    }

    public void setIs_second_navigate(int is_second_navigate) {
        this.is_second_navigate = is_second_navigate;
    }

    public void setIs_top_bar(int is_top_bar) {
        this.is_top_bar = is_top_bar;
    }

    public void setFont_selected(NavFontColor font_selected) {
        this.font_selected = font_selected;
    }

    public void setFont_unselect(NavFontColor font_unselect) {
        this.font_unselect = font_unselect;
    }

    public void setTop_background(NavBarBackground top_background) {
        this.top_background = top_background;
    }

    public void setBottom_background(NavBarBackground bottom_background) {
        this.bottom_background = bottom_background;
    }

    public NavigateTableStyle getSecond_navigate() {
        return second_navigate;
    }

    public void setSecond_navigate(NavigateTableStyle second_navigate) {
        this.second_navigate = second_navigate;
    }

    public NavigateTableStyle getThree_navigate() {
        return three_navigate;
    }

    public void setThree_navigate(NavigateTableStyle three_navigate) {
        this.three_navigate = three_navigate;
    }

    public String getMap_lng_lat() {
        return map_lng_lat;
    }

    public void setMap_lng_lat(String map_lng_lat) {
        this.map_lng_lat = map_lng_lat;
    }

    private String map_lng_lat;

    public String getQuanguodangmei_tag() {
        return quanguodangmei_tag;
    }

    public void setQuanguodangmei_tag(String quanguodangmei_tag) {
        this.quanguodangmei_tag = quanguodangmei_tag;
    }

    /**
     * Part of ICatalogNav, so code that holds either level reads the type the same way.
     */
    @Override
    public int getSnavigate_type() {
        return snavigate_type;
    }

    public void setSnavigate_type(int snavigate_type) {
        this.snavigate_type = snavigate_type;
    }

    @Override
    public String getLbsNavigateDataId() {
        return lbsNavigateDataId;
    }

    public void setLbsNavigateDataId(String lbsNavigateDataId) {
        this.lbsNavigateDataId = lbsNavigateDataId;
    }

    public String lbsNavigateDataId;
    public int snavigate_type;
    public StyleOther styleOther;

    public ArrayList<Ambush> ambushList;

    @Override
    public ArrayList<Ambush> getAmbushList() {
        return ambushList;
    }

    @Override
    public StyleOther getStyleOther() {
        return styleOther;
    }

    public void setStyleOther(StyleOther styleOther) {
        this.styleOther = styleOther;
    }

    public AfpAdCatalog afpAdCatalog;

    @Override
    public AfpAdCatalog getAfpAdCatalog() {
        return afpAdCatalog;
    }

    @Override
    public SecondIconInfo getSecondIconInfo() {
        return second_icon_info;
    }

    public SecondIconInfo second_icon_info;

    public void setAfpAdCatalog(AfpAdCatalog afpAdCatalog) {
        this.afpAdCatalog = afpAdCatalog;
    }

    @Override
    public LBSItem getLbsItem() {
        return lbsItem;
    }

    @Override
    public ArrayList<LBSItem> getLbsItemList() {
        return lbsItemList;
    }

    @Override
    public int getLbs_ide() {
        return lbs_ide;
    }

    public void setLbsItem(LBSItem lbsItem) {
        this.lbsItem = lbsItem;
    }

    public void setLbsItemList(ArrayList<LBSItem> lbsItemList) {
        this.lbsItemList = lbsItemList;
    }

    public void setLbs_ide(int lbs_ide) {
        this.lbs_ide = lbs_ide;
    }

    /**
     * Object.clone makes a shallow copy. categoryChildren, icon, ambushList and the other objects
     * are shared between the copy and the original, so changing a list through one changes it for
     * both. Callers get an Object and must cast it to Navigate.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (Exception e) {
            // clone failure yields null
        }
        return obj;
    }

    public Navigate() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. The politics fields come last here and last
     * there, and new fields should go at the same position in both methods so older parts of the
     * stream still line up.
     */
    public Navigate(Parcel in) {
        category = in.readString();
        categoryChildren = in.createTypedArrayList(CategoryChildren.CREATOR);
        icon = in.createStringArrayList();
        id = in.readString();
        // The boolean is stored as one byte; any nonzero byte reads back as true.
        isBigIco = in.readByte() != 0;
        name = in.readString();
        sname = in.readString();
        style = in.readInt();
        lbsItem = in.readParcelable(LBSItem.class.getClassLoader());
        lbsItemList = in.createTypedArrayList(LBSItem.CREATOR);
        lbs_ide = in.readInt();
        is_home = in.readInt();
        top_bar = in.readParcelable(Top_bar.class.getClassLoader());
        is_second_navigate = in.readInt();
        is_top_bar = in.readInt();
        top_background = in.readParcelable(NavBarBackground.class.getClassLoader());
        bottom_background = in.readParcelable(NavBarBackground.class.getClassLoader());
        lbsNavigateDataId = in.readString();
        snavigate_type = in.readInt();
        ambushList = in.createTypedArrayList(Ambush.CREATOR);
        styleOther = in.readParcelable(StyleOther.class.getClassLoader());
        afpAdCatalog = in.readParcelable(AfpAdCatalog.class.getClassLoader());
        special_effect = in.readInt();
        quanguodangmei_tag = in.readString();
        more_navigate_logo = in.readString();
        map_lng_lat = in.readString();
        special_effect_icon = in.readString();
        second_navigate = in.readParcelable(NavigateTableStyle.class.getClassLoader());
        three_navigate = in.readParcelable(NavigateTableStyle.class.getClassLoader());
        system_bar_text_color = in.readInt();
        catid = in.readString();
        is_back_top = in.readInt();
        back_top_icon = in.readString();

        is_select_politics_spider = in.readInt();
        second_is_home = in.readInt();
        politics_type = in.readInt();
        politics_identification = in.readString();
        politics_class_show = in.readInt();
    }

    public int is_select_politics_spider;

    @Override
    public int getIs_select_politics_spider() {
        return is_select_politics_spider;
    }

    public void setIs_select_politics_spider(int is_select_politics_spider) {
        this.is_select_politics_spider = is_select_politics_spider;
    }

    public int politics_type;

    /**
     * Same rule as the CategoryChildren getter: values of 0 or below are stored back as 1, so
     * reading the field changes it. With the field at 0, this returns 1 and the field keeps 1
     * afterwards.
     */
    @Override
    public int getPolitics_type() {
        if (politics_type <= 0) {
            politics_type = 1;
        }
        return politics_type;
    }

    public void setPolitics_type(int politics_type) {
        this.politics_type = politics_type;
    }

    public String politics_identification;

    /**
     * Returns the fixed label for null or empty without storing it, so the field itself stays
     * empty.
     */
    @Override
    public String getPolitics_identification() {
        if (TextUtils.isEmpty(politics_identification)) {
            return "问政";
        }
        return politics_identification;
    }

    public void setPolitics_identification(String politics_identification) {
        this.politics_identification = politics_identification;
    }

    private int politics_class_show;

    @Override
    public int getPolitics_class_show() {
        return politics_class_show;
    }

    public void setPolitics_class_show(int politics_class_show) {
        this.politics_class_show = politics_class_show;
    }

    /**
     * Found by the framework through its name, CREATOR; createFromParcel hands the parcel to the
     * Parcel constructor above.
     */
    public static final Creator<Navigate> CREATOR = new Creator<Navigate>() {
        @Override
        public Navigate createFromParcel(Parcel in) {
            return new Navigate(in);
        }

        @Override
        public Navigate[] newArray(int size) {
            return new Navigate[size];
        }
    };

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryChildren(List<CategoryChildren> categoryChildren) {
        this.categoryChildren = categoryChildren;
    }

    public boolean isBigIco() {
        return isBigIco;
    }

    public void setBigIco(boolean bigIco) {
        isBigIco = bigIco;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * Returns the field itself, not a copy, so changes made by the caller affect this entry and
     * what it later writes to a parcel.
     */
    public List<CategoryChildren> getCategoryChildren() {
        return categoryChildren;
    }

    public ArrayList<String> getIcon() {
        return icon;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getSname() {
        return sname;
    }

    @Override
    public int getStyle() {
        return style;
    }

    /**
     * The lists print through their own toString, so nested children and ambush items are printed
     * in full, one level inside another.
     */
    @Override
    public String toString() {
        return "Navigate{" +
                "category='" + category + '\'' +
                ", categoryChildren=" + categoryChildren +
                ", special_effect=" + special_effect +
                ", special_effect_icon='" + special_effect_icon + '\'' +
                ", more_navigate_logo='" + more_navigate_logo + '\'' +
                ", icon=" + icon +
                ", id='" + id + '\'' +
                ", isBigIco=" + isBigIco +
                ", name='" + name + '\'' +
                ", sname='" + sname + '\'' +
                ", style=" + style +
                ", lbsItem=" + lbsItem +
                ", lbsItemList=" + lbsItemList +
                ", lbs_ide=" + lbs_ide +
                ", is_home=" + is_home +
                ", top_bar=" + top_bar +
                ", is_second_navigate=" + is_second_navigate +
                ", is_top_bar=" + is_top_bar +
                ", font_selected=" + font_selected +
                ", font_unselect=" + font_unselect +
                ", top_background=" + top_background +
                ", bottom_background=" + bottom_background +
                ", quanguodangmei_tag='" + quanguodangmei_tag + '\'' +
                ", map_lng_lat='" + map_lng_lat + '\'' +
                ", lbsNavigateDataId='" + lbsNavigateDataId + '\'' +
                ", snavigate_type=" + snavigate_type +
                ", ambushList=" + ambushList +
                ", styleOther=" + styleOther +
                ", afpAdCatalog=" + afpAdCatalog +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor field for field. Nested Parcelables get the same
     * flags, and typed lists are written with a length first, or as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category);
        dest.writeTypedList(categoryChildren);
        dest.writeStringList(icon);
        dest.writeString(id);
        // Written as 1 or 0 in a byte, which the constructor reads back as nonzero means true.
        dest.writeByte((byte) (isBigIco ? 1 : 0));
        dest.writeString(name);
        dest.writeString(sname);
        dest.writeInt(style);
        dest.writeParcelable(lbsItem, flags);
        dest.writeTypedList(lbsItemList);
        dest.writeInt(lbs_ide);
        dest.writeInt(is_home);
        dest.writeParcelable(top_bar, flags);
        dest.writeInt(is_second_navigate);
        dest.writeInt(is_top_bar);
        dest.writeParcelable(top_background, flags);
        dest.writeParcelable(bottom_background, flags);
        dest.writeString(lbsNavigateDataId);
        dest.writeInt(snavigate_type);
        dest.writeTypedList(ambushList);
        dest.writeParcelable(styleOther, flags);
        dest.writeParcelable(afpAdCatalog, flags);
        dest.writeInt(special_effect);
        dest.writeString(quanguodangmei_tag);
        dest.writeString(more_navigate_logo);
        dest.writeString(map_lng_lat);
        dest.writeString(special_effect_icon);
        dest.writeParcelable(second_navigate, flags);
        dest.writeParcelable(three_navigate, flags);
        dest.writeInt(system_bar_text_color);
        dest.writeString(catid);
        dest.writeInt(is_back_top);
        dest.writeString(back_top_icon);
        dest.writeInt(is_select_politics_spider);
        dest.writeInt(second_is_home);
        dest.writeInt(politics_type);
        dest.writeString(politics_identification);
        dest.writeInt(politics_class_show);
    }

    /**
     * Returns this entry, so code holding an ICatalogNav reaches the top entry from either level;
     * a CategoryChildren instead returns the parent set through setNavigate.
     */
    @Override
    public Navigate getNavigate() {
        return this;
    }

}
