/*
 * Models one layout component of a list screen, filled from a JSON object by parse() and passed
 * between Android components as a Parcelable. parse() keeps the raw JSON text and object, then
 * copies each key into a field through its setter, and two setters normalize on the way in:
 * setWidget remaps widget numbers under 1000 via setappfacHammerType, and setColor forces a '#'
 * into the value. getItemType returns that mapped widget, which makes it the list view type.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, and a
 * few fields (componentIndex, fragmentNavName, orginDataObject) are not parceled, so they are lost
 * in a round trip.
 */
package com.fenralia.app.model.component;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.fenralia.app.model.adaptor.IRecyclerViewComponent;
import com.fenralia.app.model.news.ShowSwitch;
import com.fenralia.app.reslib.enums.StyleOther;

import org.json.JSONException;
import org.json.JSONObject;

public class ComponentItem implements Parcelable, IRecyclerViewComponent {

    /**
     * Starts at -1 and is neither set by parse nor parceled, so it stays -1 unless a caller
     * assigns it.
     */
    public int componentIndex = -1;
    public String fragmentNavName;

    public String share_title;
    public String share_abstract;
    /**
     * Set only by parse and not written to the parcel, so an item rebuilt from a Parcel has it
     * null even though orginData comes back.
     */
    public JSONObject orginDataObject;
    public int widget;
    /**
     * Raw JSON text; setOrginData also derives widget from it, while parse assigns it directly.
     */
    public String orginData;

    public String title;
    public int title_type;
    public int row;
    public int width;
    public int height;
    public String color;
    public int text_align;
    public String icon;
    public int col;
    public int category;
    public int show_more;
    public int page;
    public int id;
    public String element;
    public String logo;
    public String name;
    public int navigate_id;
    public String sname;
    public int style;
    /**
     * parse never reads this, so only the setter or a parcel round trip fills it.
     */
    public StyleOther style_other;
    public String url;
    public int type;
    public int tag;
    public int nid;
    public int have_big;
    public int display;
    public int big_title;
    public int element_count;
    public int source;
    /**
     * extra_1 and extra_2 are not assigned anywhere in this class but are still parceled, so
     * values set by callers survive a round trip.
     */
    public int extra_1;
    public int extra_2;

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public StyleOther getStyle_other() {
        return style_other;
    }

    public void setStyle_other(StyleOther style_other) {
        this.style_other = style_other;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_abstract() {
        return share_abstract;
    }

    public void setShare_abstract(String share_abstract) {
        this.share_abstract = share_abstract;
    }

    public int getElement_count() {
        return element_count;
    }

    public void setElement_count(int element_count) {
        this.element_count = element_count;
    }

    public int getBig_title() {
        return big_title;
    }

    public void setBig_title(int big_title) {
        this.big_title = big_title;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public int getHave_big() {
        return have_big;
    }

    public void setHave_big(int have_big) {
        this.have_big = have_big;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public int getNavigate_id() {
        return navigate_id;
    }

    public void setNavigate_id(int navigate_id) {
        this.navigate_id = navigate_id;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getElement() {
        return element;
    }

    public void setElement(String element) {
        this.element = element;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getShow_more() {
        return show_more;
    }

    public void setShow_more(int show_more) {
        this.show_more = show_more;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitle_type() {
        return title_type;
    }

    public void setTitle_type(int title_type) {
        this.title_type = title_type;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Adds a '#' in front and stores the result when none is present, so the first call can change
     * the field; color must be non-null here, which setColor and parse always ensure.
     */
    public String getColor() {

        if (!color.contains("#")) {
            color = "#" + color;
        }
        return color;
    }

    public void setColor(String color) {
        // Null or empty input is replaced by "00000000", which the following step turns into
        // "#00000000".
        if (TextUtils.isEmpty(color)) {
            color = "00000000";
        }
        this.color = color;
        // A '#' anywhere in the string counts, so "ff0000" becomes "#ff0000" while "ff#000" is
        // kept as it is.
        if (!this.color.contains("#")) {
            this.color = "#" + this.color;
        }
    }

    public int getText_align() {
        return text_align;
    }

    public void setText_align(int text_align) {
        this.text_align = text_align;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getCol() {
        return col;
    }

    public void setCol(int col) {
        this.col = col;
    }


    public String getOrginData() {
        return orginData;
    }

    /**
     * Parses the text only to pull out "widget" through setWidget; if the text is not valid JSON,
     * the exception is printed, widget keeps its old value, and the text is still stored.
     */
    public void setOrginData(String orginData) {
        try {
            setWidget(new JSONObject(orginData).optInt("widget"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.orginData = orginData;
    }

    public int getWidget() {
        return widget;
    }

    /**
     * Values of 1000 and up are stored as given, while smaller ones, including 0 from a missing
     * key, go through setappfacHammerType: 0 becomes 99990, 5 becomes 99995 and 16 becomes 999916.
     */
    public void setWidget(int widget) {
        if (widget >= 1000) {
            this.widget = widget;
        } else {
            this.widget = ComponentItem.setappfacHammerType(widget);
        }
    }
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (Exception e) {
            e.printStackTrace();
            return this;
        }

    }

    public ComponentItem parse(JSONObject data) {
        // Assigns orginData directly instead of calling setOrginData, so the JSON is not parsed a
        // second time; concatenating with an empty string turns the object into its JSON text.
        orginData = data + "";
        orginDataObject = data;
        Log.i("msg", "组件的data === " + orginData.toString());
        try {
            // Missing keys give 0 from optInt and an empty string from optString, so color becomes
            // "#00000000" and widget becomes 99990; an exception at any step skips every later
            // setter, but parse still returns this.
            setWidget(data.optInt("widget"));
            setIcon(data.optString("icon"));
            setHeight(data.optInt("height"));
            setWidth(data.optInt("width"));
            setText_align(data.optInt("text_align"));
            setRow(data.optInt("row"));
            setTitle(data.optString("title"));
            setColor(data.optString("color"));
            setTitle_type(data.optInt("title_type"));
            setCol(data.optInt("col"));
            setCategory(data.optInt("category"));
            setShow_more(data.optInt("show_more"));
            setPage(data.optInt("page"));
            setId(data.optInt("id"));
            setElement(data.optString("element"));
            setLogo(data.optString("logo"));
            setName(data.optString("name"));
            setStyle(data.optInt("style"));
            setSname(data.optString("sname"));
            setNavigate_id(data.optInt("navigate_id"));
            setNid(data.optInt("nid"));
            setUrl(data.optString("url"));
            setType(data.optInt("type"));
            setTag(data.optInt("tag"));
            setHave_big(data.optInt("have_big"));
            setDisplay(data.optInt("display"));
            setBig_title(data.optInt("big_title"));
            setElement_count(data.optInt("element_count"));
            setSource(data.optInt("source"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public boolean isappfacComponent() {
        return true;
    }

    @Override
    public boolean isappfacArticleItem() {
        return false;
    }

    @Override
    public int getItemType() {
        // The reported type is the widget value already remapped, so a JSON widget of 10 reports
        // 999910, the value of ComponentType.Scrollbroadcast.
        return getWidget();
    }

    @Override
    public String getComponentOriginData() {
        return getOrginData();
    }

    @Override
    public ComponentItem getComponentModel() {
        return this;
    }

    public ComponentItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with mShowSwitch between
     * extra_2 and big_title; a change to one method must be mirrored in the other, or later values
     * land in the wrong fields.
     */
    protected ComponentItem(Parcel in) {
        share_title = in.readString();
        share_abstract = in.readString();
        // Assigned directly rather than through setWidget, so the stored value, already remapped
        // before writing, is restored as it was.
        widget = in.readInt();
        orginData = in.readString();
        title = in.readString();
        title_type = in.readInt();
        row = in.readInt();
        width = in.readInt();
        height = in.readInt();
        color = in.readString();
        text_align = in.readInt();
        icon = in.readString();
        col = in.readInt();
        category = in.readInt();
        show_more = in.readInt();
        page = in.readInt();
        id = in.readInt();
        element = in.readString();
        logo = in.readString();
        name = in.readString();
        navigate_id = in.readInt();
        nid = in.readInt();
        type = in.readInt();
        tag = in.readInt();
        source = in.readInt();
        extra_1 = in.readInt();
        extra_2 = in.readInt();
        mShowSwitch = in.readParcelable(ShowSwitch.class.getClassLoader());

        big_title = in.readInt();
        display = in.readInt();
        have_big = in.readInt();
        element_count = in.readInt();
        style_other = in.readParcelable(StyleOther.class.getClassLoader());
        url = in.readString();
        sname = in.readString();
        style = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(share_title);
        dest.writeString(share_abstract);
        dest.writeInt(widget);
        dest.writeString(orginData);
        dest.writeString(title);
        dest.writeInt(title_type);
        dest.writeInt(row);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(color);
        dest.writeInt(text_align);
        dest.writeString(icon);
        dest.writeInt(col);
        dest.writeInt(category);
        dest.writeInt(show_more);
        dest.writeInt(page);
        dest.writeInt(id);
        dest.writeString(element);
        dest.writeString(logo);
        dest.writeString(name);
        dest.writeInt(navigate_id);
        dest.writeInt(nid);
        dest.writeInt(type);
        dest.writeInt(tag);
        dest.writeInt(source);
        dest.writeInt(extra_1);
        dest.writeInt(extra_2);
        // Written with the caller's flags and read back using ShowSwitch's class loader;
        // style_other follows the same pattern further down.
        dest.writeParcelable(mShowSwitch, flags);
        dest.writeInt(big_title);
        dest.writeInt(display);
        dest.writeInt(have_big);
        dest.writeInt(element_count);
        dest.writeParcelable(style_other, flags);
        dest.writeString(url);
        dest.writeString(sname);
        dest.writeInt(style);



    }
    /**
     * Lets Android rebuild items from a Parcel through the protected constructor and allocate
     * typed arrays of them.
     */
    public static final Creator<ComponentItem> CREATOR = new Creator<ComponentItem>() {
        @Override
        public ComponentItem createFromParcel(Parcel in) {
            return new ComponentItem(in);
        }

        @Override
        public ComponentItem[] newArray(int size) {
            return new ComponentItem[size];
        }
    };




    //    用来存储广告开关的界面
    public ShowSwitch mShowSwitch;


    /**
     * 将小于1000的组件编号映射为内部组件类型值
     *
     * @param width 原始组件编号
     * @return 映射后的类型值
     */
    public static int setappfacHammerType(int width) {

        // Numbers above 9 gain an extra digit through the factor of 10: 5 gives (0.5 + 9999) * 10
        // = 99995, while 16 gives (1.6 + 99990) * 10 = 999916, the value of ComponentType.Type16.
        int tensNumber = width > 9 ? 10 : 1;
        // The float result is truncated by the int cast; setWidget never passes values of 1000 or
        // more here.
        return (int) ((width / 10f + 9999 * tensNumber) * 10);
    }

}
