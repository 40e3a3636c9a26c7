/*
 * Holds one catalog entry: its id, name, style and icons, a list of child entries, location items,
 * navigation data and politics display settings. It can be passed between Android components as a
 * Parcelable. writeToParcel writes every field in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order, descending into child entries
 * through the same CREATOR. The interface accessors getId, getName, getStyle, getCategory and
 * getTitle read the fields catid, catname, catalogStyle, catalog_type and catname. Two politics
 * getters substitute a default when their value is unset.
 */
package com.fenralia.app.model.news;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fenralia.app.assembly.adapter.IAdapterTitle;
import com.fenralia.app.interactsdk.model.Ambush;
import com.fenralia.app.reslib.enums.AfpAdCatalog;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.reslib.enums.SecondIconInfo;
import com.fenralia.app.reslib.enums.StyleOther;
import com.fenralia.app.reslib.interfaces.ICatalogNav;
import com.fenralia.app.reslib.model.LBSItem;

import java.util.ArrayList;

public class CatalogItem implements Parcelable, Cloneable, IAdapterTitle, ICatalogNav {


    public CatalogItem() {
    }

    private String parentId;
    private String catid;
    private int catalogStyle;
    private String iconurl;
    private String catname;

    public String lbsNavigateDataId;

    protected StyleOther styleOther;
    protected AfpAdCatalog afpAdCatalog;

    protected int snavigate_type;
    protected int lbs_ide;
    protected LBSItem lbsItem;

    protected ArrayList<LBSItem> lbsItemList;

    public ArrayList<Ambush> ambushArrayList;

    public String getLbsNavigateDataId() {
        return lbsNavigateDataId;
    }

    public void setLbsNavigateDataId(String lbsNavigateDataId) {
        this.lbsNavigateDataId = lbsNavigateDataId;
    }

    public StyleOther getStyleOther() {
        return styleOther;
    }

    public void setStyleOther(StyleOther styleOther) {
        this.styleOther = styleOther;
    }

    public AfpAdCatalog getAfpAdCatalog() {
        return afpAdCatalog;
    }

    public void setAfpAdCatalog(AfpAdCatalog afpAdCatalog) {
        this.afpAdCatalog = afpAdCatalog;
    }

    public int getSnavigate_type() {
        return snavigate_type;
    }

    public void setSnavigate_type(int snavigate_type) {
        this.snavigate_type = snavigate_type;
    }

    public int getLbs_ide() {
        return lbs_ide;
    }

    public void setLbs_ide(int lbs_ide) {
        this.lbs_ide = lbs_ide;
    }

    public ArrayList<LBSItem> getLbsItemList() {
        return lbsItemList;
    }

    public void setLbsItemList(ArrayList<LBSItem> lbsItemList) {
        this.lbsItemList = lbsItemList;
    }

    public LBSItem getLbsItem() {
        return lbsItem;
    }

    public void setLbsItem(LBSItem lbsItem) {
        this.lbsItem = lbsItem;
    }

    private String description;
    private String childids;
    private boolean havechildren;
    protected String catalog_type = null;
    protected String catalogCode;
    protected String logo;
    /**
     * Child entries of this catalog, each a full CatalogItem, so a whole tree is parceled. A list
     * written as null comes back as null, not as an empty list.
     */
    ArrayList<CatalogItem> catalogItems;

    protected String three_navigate_string;
    protected int icon_width;
    protected int icon_height;
    /**
     * Starts as an empty list, so getIcon on a newly built item is not null. setIcon or
     * unparceling replaces it with whatever list was given or written, and that can be null.
     */
    protected ArrayList<String> icon = new ArrayList<>();

    public ArrayList<String> getIcon() {
        return icon;
    }

    public void setIcon(ArrayList<String> icon) {
        this.icon = icon;
    }

    public int getIcon_width() {
        return icon_width;
    }

    public void setIcon_width(int icon_width) {
        this.icon_width = icon_width;
    }

    public int getIcon_height() {
        return icon_height;
    }

    public void setIcon_height(int icon_height) {
        this.icon_height = icon_height;
    }

    public String getThree_navigate_string() {
        return three_navigate_string;
    }

    public void setThree_navigate_string(String three_navigate_string) {
        this.three_navigate_string = three_navigate_string;
    }

    public ArrayList<CatalogItem> getCatalogItems() {
        return catalogItems;
    }

    public void setCatalogItems(ArrayList<CatalogItem> catalogItems) {
        this.catalogItems = catalogItems;
    }

    /**
     * Returns the same value as getCatalogStyle. Both read catalogStyle.
     */
    @Override
    public int getStyle() {
        return catalogStyle;
    }

    @Override
    public String getId() {
        return catid;
    }

    /**
     * Returns catalog_type, which is null until it is set or read from a Parcel.
     */
    @Override
    public String getCategory() {
        return catalog_type;
    }

    @Override
    public String getName() {
        return catname;
    }

    /**
     * Parcel data carries no field names, only a sequence of values. Each read here must therefore
     * match the write at the same position and of the same type in writeToParcel. Adding a field
     * to only one of the two methods shifts every later value and corrupts the rebuilt item.
     */
    protected CatalogItem(Parcel in) {
        catid = in.readString();
        catalogStyle = in.readInt();
        iconurl = in.readString();
        catname = in.readString();
        description = in.readString();
        parentId = in.readString();
        childids = in.readString();
        // havechildren travels as a single byte, and any nonzero byte reads back as true.
        havechildren = in.readByte() != 0;
        catalog_type = in.readString();
        catalogCode = in.readString();
        logo = in.readString();
        // Uses this class's own CREATOR, so each child is rebuilt through this constructor in
        // turn, down to the deepest level of the tree.
        catalogItems = in.createTypedArrayList(CREATOR);
        lbsNavigateDataId = in.readString();
        styleOther = in.readParcelable(StyleOther.class.getClassLoader());
        afpAdCatalog = in.readParcelable(AfpAdCatalog.class.getClassLoader());
        snavigate_type = in.readInt();
        lbs_ide = in.readInt();
        lbsItem = in.readParcelable(LBSItem.class.getClassLoader());
        lbsItemList = in.createTypedArrayList(LBSItem.CREATOR);
        ambushArrayList = in.createTypedArrayList(Ambush.CREATOR);
        three_navigate_string = in.readString();
        icon_width = in.readInt();
        icon_height = in.readInt();
        icon = in.createStringArrayList();

        // navigate and second_icon_info come after the icon list and before the int flags.
        // writeToParcel must keep the same order.
        navigate = in.readParcelable(Navigate.class.getClassLoader());
        second_icon_info = in.readParcelable(SecondIconInfo.class.getClassLoader());

        // Three int flags, then the three politics values. They are read in the order they are
        // written at the end of writeToParcel.
        is_second_navigate = in.readInt();
        is_select_politics_spider = in.readInt();
        second_is_home = in.readInt();

        politics_type = in.readInt();
        politics_identification = in.readString();
        politics_class_show = in.readInt();
    }

    private Navigate navigate;
    private SecondIconInfo second_icon_info;

    public Navigate getNavigate() {
        return navigate;
    }

    /**
     * Returns the same field as getSecond_icon_info.
     */
    public SecondIconInfo getSecondIconInfo() {
        return second_icon_info;
    }

    public void setNavigate(Navigate navigate) {
        this.navigate = navigate;
    }

    public SecondIconInfo getSecond_icon_info() {
        return second_icon_info;
    }

    public void setSecond_icon_info(SecondIconInfo second_icon_info) {
        this.second_icon_info = second_icon_info;
    }

    private int is_second_navigate;

    public int getIs_second_navigate() {
        return is_second_navigate;
    }

    public void setIs_second_navigate(int is_second_navigate) {
        this.is_second_navigate = is_second_navigate;
    }

    public int is_select_politics_spider;

    public int getIs_select_politics_spider() {
        return is_select_politics_spider;
    }

    public void setIs_select_politics_spider(int is_select_politics_spider) {
        this.is_select_politics_spider = is_select_politics_spider;
    }

    private int second_is_home;

    public int getSecond_is_home() {
        return second_is_home;
    }

    public void setSecond_is_home(int second_is_home) {
        this.second_is_home = second_is_home;
    }

    /**
     * Flattens every field in the exact order the Parcel constructor reads them back. flags is
     * passed on to each nested Parcelable it writes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(catid);
        dest.writeInt(catalogStyle);
        dest.writeString(iconurl);
        dest.writeString(catname);
        dest.writeString(description);
        dest.writeString(parentId);
        dest.writeString(childids);
        dest.writeByte((byte) (havechildren ? 1 : 0));
        dest.writeString(catalog_type);
        dest.writeString(catalogCode);
        dest.writeString(logo);
        // writeTypedList calls writeToParcel on each child, so the child's whole subtree is
        // written inline here.
        dest.writeTypedList(catalogItems);
        dest.writeString(lbsNavigateDataId);
        dest.writeParcelable(styleOther, flags);
        dest.writeParcelable(afpAdCatalog, flags);
        dest.writeInt(snavigate_type);
        dest.writeInt(lbs_ide);
        dest.writeParcelable(lbsItem, flags);
        dest.writeTypedList(lbsItemList);
        dest.writeTypedList(ambushArrayList);
        dest.writeString(three_navigate_string);
        dest.writeInt(icon_width);
        dest.writeInt(icon_height);
        dest.writeStringList(icon);

        dest.writeParcelable(navigate, flags);
        dest.writeParcelable(second_icon_info, flags);

        dest.writeInt(is_second_navigate);
        dest.writeInt(is_select_politics_spider);
        dest.writeInt(second_is_home);

        // Writes the raw field. If getPolitics_type has not been called yet, an unset value goes
        // out as 0. It only becomes 1 on the receiving side once that side calls the getter.
        dest.writeInt(politics_type);
        dest.writeString(politics_identification);
        dest.writeInt(politics_class_show);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    private int politics_type;
    private String politics_identification;
    private int politics_class_show;

    /**
     * Parcel-based reads use this creator to rebuild items, and so does the child-list read inside
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<CatalogItem> CREATOR = new Parcelable.Creator<CatalogItem>() {
        @Override
        public CatalogItem createFromParcel(Parcel in) {
            return new CatalogItem(in);
        }

        @Override
        public CatalogItem[] newArray(int size) {
            return new CatalogItem[size];
        }
    };

    @Override
    public CharSequence getTitle() {
        // Adapter titles show the catalog name, the same value getName returns.
        return getCatname();
    }

    // 未设置时默认按 1 处理
    public int getPolitics_type() {
        // Writes the default back into the field. A stored 0 or -3 becomes 1 on first read, and
        // every later writeToParcel then sends 1.
        if (politics_type <= 0) {
            politics_type = 1;
        }
        return politics_type;
    }

    public void setPolitics_type(int politics_type) {
        this.politics_type = politics_type;
    }


    public String getPolitics_identification() {
        // isEmpty treats null and "" alike, and both return the fixed default label. The field
        // itself stays unchanged here, unlike in getPolitics_type.
        if (TextUtils.isEmpty(politics_identification)) {
            return "问政";
        }
        return politics_identification;
    }

    public void setPolitics_identification(String politics_identification) {
        this.politics_identification = politics_identification;
    }

    public int getPolitics_class_show() {
        return politics_class_show;
    }

    public void setPolitics_class_show(int politics_class_show) {
        this.politics_class_show = politics_class_show;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCatalogCode() {
        return catalogCode;
    }

    public void setCatalogCode(String catalogCode) {
        this.catalogCode = catalogCode;
    }

    public ArrayList<Ambush> getAmbushArrayList() {
        return ambushArrayList;
    }

    public void setAmbushArrayList(ArrayList<Ambush> ambushArrayList) {
        this.ambushArrayList = ambushArrayList;
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public int getCatalogStyle() {
        return catalogStyle;
    }

    public void setCatalogStyle(int catalogStyle) {
        this.catalogStyle = catalogStyle;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getChildids() {
        return childids;
    }

    public void setChildids(String childids) {
        this.childids = childids;
    }

    public boolean isHavechildren() {
        return havechildren;
    }

    public void setHavechildren(boolean havechildren) {
        this.havechildren = havechildren;
    }

    public String getCatalog_type() {
        return catalog_type;
    }

    public void setCatalog_type(String catalog_type) {
        this.catalog_type = catalog_type;
    }

    @Override
    public Object clone() {

        try {
            // Object.clone copies only field values. The copy therefore shares catalogItems, icon,
            // lbsItemList, ambushArrayList and every nested object with the original, and a change
            // to one of these lists through either item is seen by both. If cloning throws, the
            // same instance is returned instead of a copy.
            return super.clone();
        } catch (Exception e) {
            e.printStackTrace();
            return this;
        }
    }

    @Override
    public int hashCode() {
        // Keeps Object's identity hash. equals is not overridden either, so two items with the
        // same catid stay separate keys in a HashMap or HashSet.
        return super.hashCode();
    }

    @Override
    public ArrayList<Ambush> getAmbushList() {
        return null;
    }
}
