/*
 * Holds one comment on a post: fastjson fills it through the JSONField-named accessors, and
 * Android passes it between components as a Parcelable. setChildList links each reply back to its
 * top comment. That parent link decides isParentNode and drives the expand and collapse checks,
 * which test whether a reply is the last element of its parent's reply list. The parent link and
 * the position are kept out of serialized JSON.
 */
package com.pelbelia.dynamic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelbelia.common.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment on a post: a top comment with its replies (childList), or a reply, whose content
 * starts with REPLY and the name of the one it answers. commentid is the top comment's id.
 */
public class DynamicCommentBean implements Parcelable {
    public static final String REPLY = "回复";

    private String id;
    private String uid;
    private String commentid;
    private String content;
    private String datetime;
    private UserBean userinfo;
    private String touid;
    private String touname;
    private int islike;
    private String likes;
    private int ismore;
    private List<DynamicCommentBean> replys = new ArrayList<>();
    /**
     * Null for a top comment; only setChildList sets it, on each reply it receives, and no Parcel
     * carries it.
     */
    private DynamicCommentBean parent;
    /**
     * Set by the caller and read back unchanged; getPosition is kept out of serialized JSON.
     */
    private int position;
    private boolean expanded;

    public DynamicCommentBean() {
    }

    /**
     * Reads must follow the exact order writeToParcel writes, so changing one means changing the
     * other. Only these seven fields cross a Parcel, and the rest keep their defaults.
     */
    protected DynamicCommentBean(Parcel in) {
        id = in.readString();
        uid = in.readString();
        commentid = in.readString();
        content = in.readString();
        touid = in.readString();
        touname = in.readString();
        // UserBean's class loader is passed so the nested Parcelable can be rebuilt.
        userinfo = in.readParcelable(UserBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(commentid);
        dest.writeString(content);
        dest.writeString(touid);
        dest.writeString(touname);
        dest.writeParcelable(userinfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DynamicCommentBean> CREATOR = new Creator<DynamicCommentBean>() {
        @Override
        public DynamicCommentBean createFromParcel(Parcel in) {
            return new DynamicCommentBean(in);
        }

        @Override
        public DynamicCommentBean[] newArray(int size) {
            return new DynamicCommentBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCommentId() {
        return commentid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    @JSONField(name = "userinfo")
    public UserBean getUserBean() {
        return userinfo;
    }

    @JSONField(name = "userinfo")
    public void setUserBean(UserBean userinfo) {
        this.userinfo = userinfo;
    }

    public String getToUid() {
        return touid;
    }

    public void setTouid(String touid) {
        this.touid = touid;
    }

    public String getToUserName() {
        return touname;
    }

    public void setTouname(String touname) {
        this.touname = touname;
    }

    @JSONField(name = "islike")
    public int getIsLike() {
        return islike;
    }

    @JSONField(name = "islike")
    public void setIsLike(int islike) {
        this.islike = islike;
    }

    @JSONField(name = "likes")
    public String getLikeNum() {
        return likes;
    }

    @JSONField(name = "likes")
    public void setLikeNum(String likes) {
        this.likes = likes;
    }

    @JSONField(name = "ismore")
    public int getIsMore() {
        return ismore;
    }

    @JSONField(name = "ismore")
    public void setIsMore(int ismore) {
        this.ismore = ismore;
    }

    /** The replies of a top comment; each is given this comment as its parent. */
    @JSONField(name = "replys")
    public List<DynamicCommentBean> getChildList() {
        return replys;
    }

    @JSONField(name = "replys")
    public void setChildList(List<DynamicCommentBean> replys) {
        // A null list becomes an empty one, so getChildList never returns null and isLastReply can
        // call isEmpty without a check.
        this.replys = replys == null ? new ArrayList<>() : replys;
        // Only replies handed in here get their parent link. A reply added later straight into the
        // returned list keeps a null parent and counts as a top comment.
        for (DynamicCommentBean reply : this.replys) {
            reply.parent = this;
        }
    }

    @JSONField(serialize = false)
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @JSONField(serialize = false)
    public boolean isParentNode() {
        // True for any bean that no setChildList call has taken as a reply.
        return parent == null;
    }

    @JSONField(serialize = false)
    public DynamicCommentBean getParentNodeBean() {
        return parent;
    }

    /** Set on a top comment when its remaining replies are shown (true) or folded again (false). */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /** The last shown reply of a top comment that has more replies offers to expand them. */
    public boolean needShowExpand(DynamicCommentBean parent) {
        // For example, a parent has replies [a, b], ismore 1 and is not expanded. Then
        // b.needShowExpand(parent) is true and a's is false. After setExpanded(true), b shows
        // collapse instead.
        return isLastReply(parent) && parent.ismore != 0 && !parent.expanded;
    }

    /** The last reply of an expanded top comment offers to collapse them. */
    public boolean needShowCollapsed(DynamicCommentBean parent) {
        return isLastReply(parent) && parent.expanded;
    }

    private boolean isLastReply(DynamicCommentBean parent) {
        List<DynamicCommentBean> list = parent.getChildList();
        // The match uses identity (==), so a different instance with the same id or content is not
        // the last reply.
        return !list.isEmpty() && list.get(list.size() - 1) == this;
    }
}
