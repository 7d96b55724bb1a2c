/*
 * Carries an album photo between screens as a Parcelable and lets a list mark it selected. Only
 * id, thumb and status cross a Parcel, written and read in that same order, so views and checked
 * keep their defaults on the copy that arrives.
 */
package com.pelbelia.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo of a user's album; status 1 = approved, 0 = under review, -1 = rejected.
 */
public class PhotoBean implements Parcelable {
    private String id;
    private String thumb;
    private int status;
    private String views;
    private boolean checked;

    public PhotoBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; a new parcelled field must go at the same
     * place in both.
     */
    protected PhotoBean(Parcel in) {
        id = in.readString();
        thumb = in.readString();
        status = in.readInt();
    }

    /**
     * Lets Android rebuild a PhotoBean, or an array of them, from a Parcel through the protected
     * constructor.
     */
    public static final Creator<PhotoBean> CREATOR = new Creator<PhotoBean>() {
        @Override
        public PhotoBean createFromParcel(Parcel in) {
            return new PhotoBean(in);
        }

        @Override
        public PhotoBean[] newArray(int size) {
            return new PhotoBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getViews() {
        return views;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(thumb);
        dest.writeInt(status);
    }
}
