/*
 * A mutable bean holding everything about one article: its text, media ids, cover, dates, flags,
 * scene, pictures, tag and class ids, columns and push channels. Screens fill it through setters
 * and pass it on as a Parcelable. writeToParcel writes the fields in one fixed order, and the
 * protected Parcel constructor reads them back in that same order, with CREATOR rebuilding it on
 * the other side. The list getters hand out the stored lists themselves, so a change made through
 * a returned list is a change to the manuscript.
 */
package com.talberio.repository.model.manuscript;

import android.os.Parcel;
import android.os.Parcelable;

import com.talberio.repository.model.Catalog;
import com.talberio.repository.model.PushChannel;

import java.util.ArrayList;

/**
 * An article being written: text, media, settings (columns, tags, cover, scene, push channels).
 * Passed between the editor and its settings screens as a Parcelable.
 */
public class Manuscript implements Parcelable {
    private String article_id;
    private String title;
    private int type;
    private String content;
    private String summary;
    private String keyWord;
    private String logo;
    private int logo_type;
    private String logo_images;
    private String source;
    private String url;
    private String video_id;
    private String audioId;
    private String special_id;
    private String special_url;
    private String publish_date;
    private String archive_date;
    private int copy_right_flag;
    private int first_pub;
    /**
     * A new manuscript allows comments until told otherwise.
     */
    private boolean allowComment = true;
    private Address scene;
    /**
     * images and articleCatalogs start as empty lists, while classIds, articleClassifys and
     * pushChannels start as null, so callers must check those three before use.
     */
    private ArrayList<Image> images = new ArrayList<>();
    private ArrayList<String> classIds;
    private ArrayList<String> articleClassifys;
    private ArrayList<Catalog> articleCatalogs = new ArrayList<>();
    private ArrayList<PushChannel> pushChannels;

    public Manuscript() {
    }

    /**
     * Reads every field in the order writeToParcel writes them; one missing or swapped line shifts
     * every later read. A list that was null when written comes back null, and an empty list comes
     * back empty.
     */
    protected Manuscript(Parcel in) {
        article_id = in.readString();
        title = in.readString();
        type = in.readInt();
        content = in.readString();
        summary = in.readString();
        keyWord = in.readString();
        logo = in.readString();
        logo_type = in.readInt();
        logo_images = in.readString();
        source = in.readString();
        url = in.readString();
        video_id = in.readString();
        audioId = in.readString();
        special_id = in.readString();
        special_url = in.readString();
        publish_date = in.readString();
        archive_date = in.readString();
        copy_right_flag = in.readInt();
        first_pub = in.readInt();
        // The flag travels as an int, so only 1 reads back as true.
        allowComment = in.readInt() == 1;
        // The Address class loader is needed to rebuild the nested Parcelable; a scene written as
        // null reads back as null.
        scene = in.readParcelable(Address.class.getClassLoader());
        // Each typed list is rebuilt with its element's CREATOR: Image, Catalog and PushChannel.
        images = in.createTypedArrayList(Image.CREATOR);
        classIds = in.createStringArrayList();
        articleClassifys = in.createStringArrayList();
        articleCatalogs = in.createTypedArrayList(Catalog.CREATOR);
        pushChannels = in.createTypedArrayList(PushChannel.CREATOR);
    }

    /**
     * Any new field must be written here and read in the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(article_id);
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeString(summary);
        dest.writeString(keyWord);
        dest.writeString(logo);
        dest.writeInt(logo_type);
        dest.writeString(logo_images);
        dest.writeString(source);
        dest.writeString(url);
        dest.writeString(video_id);
        dest.writeString(audioId);
        dest.writeString(special_id);
        dest.writeString(special_url);
        dest.writeString(publish_date);
        dest.writeString(archive_date);
        dest.writeInt(copy_right_flag);
        dest.writeInt(first_pub);
        dest.writeInt(allowComment ? 1 : 0);
        // The flags are passed on to the nested Address.
        dest.writeParcelable(scene, flags);
        dest.writeTypedList(images);
        dest.writeStringList(classIds);
        dest.writeStringList(articleClassifys);
        dest.writeTypedList(articleCatalogs);
        dest.writeTypedList(pushChannels);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Manuscript> CREATOR = new Creator<Manuscript>() {
        @Override
        public Manuscript createFromParcel(Parcel in) {
            return new Manuscript(in);
        }

        @Override
        public Manuscript[] newArray(int size) {
            return new Manuscript[size];
        }
    };

    public String getArticle_id() { return article_id; }
    public void setArticle_id(String article_id) { this.article_id = article_id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public String getKeyWord() { return keyWord; }
    public void setKeyWord(String keyWord) { this.keyWord = keyWord; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
    public int getLogo_type() { return logo_type; }
    public void setLogo_type(int logo_type) { this.logo_type = logo_type; }
    public String getLogo_images() { return logo_images; }
    public void setLogo_images(String logo_images) { this.logo_images = logo_images; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getVideo_id() { return video_id; }
    public void setVideo_id(String video_id) { this.video_id = video_id; }
    public String getAudioId() { return audioId; }
    public void setAudioId(String audioId) { this.audioId = audioId; }
    public String getSpecial_id() { return special_id; }
    public void setSpecial_id(String special_id) { this.special_id = special_id; }
    public String getSpecial_url() { return special_url; }
    public void setSpecial_url(String special_url) { this.special_url = special_url; }
    public String getPublish_date() { return publish_date; }
    public void setPublish_date(String publish_date) { this.publish_date = publish_date; }
    public String getArchive_date() { return archive_date; }
    public void setArchive_date(String archive_date) { this.archive_date = archive_date; }
    public int getCopy_right_flag() { return copy_right_flag; }
    public void setCopy_right_flag(int copy_right_flag) { this.copy_right_flag = copy_right_flag; }
    public int getFirst_pub() { return first_pub; }
    public void setFirst_pub(int first_pub) { this.first_pub = first_pub; }
    public boolean isAllowComment() { return allowComment; }
    public void setAllowComment(boolean allowComment) { this.allowComment = allowComment; }
    public Address getScene() { return scene; }
    public void setScene(Address scene) { this.scene = scene; }
    /**
     * Returns the stored list, not a copy.
     */
    public ArrayList<Image> getImages() { return images; }
    public void setImages(ArrayList<Image> images) { this.images = images; }
    public ArrayList<String> getClassIds() { return classIds; }
    public void setClassIds(ArrayList<String> classIds) { this.classIds = classIds; }
    public ArrayList<String> getArticleClassifys() { return articleClassifys; }
    public void setArticleClassifys(ArrayList<String> articleClassifys) { this.articleClassifys = articleClassifys; }
    public ArrayList<Catalog> getArticleCatalogs() { return articleCatalogs; }
    public void setArticleCatalogs(ArrayList<Catalog> articleCatalogs) { this.articleCatalogs = articleCatalogs; }
    /**
     * May return null when no push channels were set, because this list has no initial value.
     */
    public ArrayList<PushChannel> getPushChannels() { return pushChannels; }
    public void setPushChannels(ArrayList<PushChannel> pushChannels) { this.pushChannels = pushChannels; }
}
