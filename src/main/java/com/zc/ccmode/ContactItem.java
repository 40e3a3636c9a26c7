package com.zc.ccmode;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One person of the contact directory (rows of api/cucedu/department-user and api/cucedu/user,
 * meta of api/cucedu/userbyphone). showphone "1" means the person lets others see the number.
 * Also stored as JSON in the "frequent contacts" preference.
 */
public class ContactItem implements Parcelable {
    private String id;
    private String realname;
    private String phone;
    private String showphone;
    private String message_id;
    private String email;
    private String status;
    private List<Department> department;
    private Position position;
    private List<UserTag> usertags;

    public ContactItem() {
    }

    protected ContactItem(Parcel in) {
        id = in.readString();
        realname = in.readString();
        phone = in.readString();
        showphone = in.readString();
        message_id = in.readString();
        email = in.readString();
        status = in.readString();
        department = in.createTypedArrayList(Department.CREATOR);
        position = in.readParcelable(Position.class.getClassLoader());
        usertags = in.createTypedArrayList(UserTag.CREATOR);
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getRealname() { return realname; }
    public void setRealname(String realname) { this.realname = realname; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getShowphone() { return showphone; }
    public void setShowphone(String showphone) { this.showphone = showphone; }
    public String getMessage_id() { return message_id; }
    public void setMessage_id(String message_id) { this.message_id = message_id; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public List<Department> getDepartment() { return department; }
    public void setDepartment(List<Department> department) { this.department = department; }
    public Position getPosition() { return position; }
    public void setPosition(Position position) { this.position = position; }
    public List<UserTag> getUsertags() { return usertags; }
    public void setUsertags(List<UserTag> usertags) { this.usertags = usertags; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(realname);
        dest.writeString(phone);
        dest.writeString(showphone);
        dest.writeString(message_id);
        dest.writeString(email);
        dest.writeString(status);
        dest.writeTypedList(department);
        dest.writeParcelable(position, flags);
        dest.writeTypedList(usertags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ContactItem> CREATOR = new Creator<ContactItem>() {
        @Override
        public ContactItem createFromParcel(Parcel in) {
            return new ContactItem(in);
        }

        @Override
        public ContactItem[] newArray(int size) {
            return new ContactItem[size];
        }
    };

    /** The posts a person holds: the departments he or she administers. */
    public static class Position implements Parcelable {
        private List<Department> admin;

        public Position() {
        }

        protected Position(Parcel in) {
            admin = in.createTypedArrayList(Department.CREATOR);
        }

        public List<Department> getAdmin() { return admin; }
        public void setAdmin(List<Department> admin) { this.admin = admin; }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(admin == null ? new ArrayList<Department>() : admin);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Position> CREATOR = new Creator<Position>() {
            @Override
            public Position createFromParcel(Parcel in) {
                return new Position(in);
            }

            @Override
            public Position[] newArray(int size) {
                return new Position[size];
            }
        };
    }
}
