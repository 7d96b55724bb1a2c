/*
 * Holds one feed item as a mutable bean. It has mostly String fields for text, flags, counts and
 * links, two Pic image lists, an optional nested Ads, and card display data. Most fields are
 * public and also have setters, so code can write them either way. pgnum, idx, fr, ishot and
 * batchid are public and have only getters. Values that look like flags or counts, such as isVideo
 * or commentCount, are Strings that nothing here parses. toString prints most fields under
 * lowercase or underscore labels.
 */
package com.zalvabex.news.model;

import java.util.List;

public class News {

    /**
     * As an int, displayType reads 0 until set. Every other field reads null until assigned.
     */
    private int displayType;
    private String appurl;
    private String bigpic;
    /**
     * These public fields can be assigned directly without their setters. The setters hold no
     * logic, so both routes give the same state.
     */
    public String commentCount;
    public String date;
    public String desc;
    public String dfhHeadpic;
    public String dfhNickname;
    public String dfhUid;
    public String fileSize;
    public String hiddenDate;
    /**
     * hotNews and the fields starting with "is" are text, not booleans, so callers compare string
     * values and must expect null when a field was never set.
     */
    public String hotNews;
    public String isJian;
    public String isActivity;
    public String isLiveshow;
    public String isPol;
    public String isOriginal;
    public String isSpTopic;
    public String isTuji;
    public String isVideo;
    /**
     * Both image lists are stored as given, and getLbImages and getMiniImages return that same
     * list, so a caller's edits show up in this item.
     */
    private List<Pic> lbImages;
    private List<Pic> miniImages;
    public String miniimgSize;
    /**
     * Counts such as picNums, praiseCount and trampleCount are text too, and are null until set.
     */
    public String picNums;
    public String praiseCount;
    public String trampleCount;
    public String preload;
    public String quality;
    public String recommendType;
    public String recommendUrl;
    public String source;
    public String type;
    public String subtype;
    public String supTop;
    public String titleDisplay;
    public String topic;
    public String url;
    public String urlFrom;
    public String urlPv;
    public String videoLink;
    public String videoAllTime;
    public String videoNews;
    public String shareUrl;
    public String cprUrl;
    /** Where the server placed the item: page number, index on the page, source and batch. */
    public String pgnum;
    public String idx;
    public String fr;
    public String ishot;
    public String batchid;

    /**
     * ads stays null unless setAds is called, so any code reading getAds must handle null.
     */
    private Ads ads;
    /**
     * cardTitle, tagOne and tagTwo are private, reached through getters and setters, and left out
     * of toString.
     */
    private String cardTitle;
    private String tagOne;
    private String tagTwo;

    /**
     * The placement getters return raw strings, so a page number arrives as text such as "2" and
     * must be parsed before any arithmetic.
     */
    public String getPgnum() {
        return pgnum;
    }

    public String getIdx() {
        return idx;
    }

    public String getFr() {
        return fr;
    }

    public String getIshot() {
        return ishot;
    }

    public String getBatchid() {
        return batchid;
    }

    public String getTagOne() {
        return tagOne;
    }

    public void setAds(Ads ads) {
        this.ads = ads;
    }

    public void setLbImages(List<Pic> lbImages) {
        this.lbImages = lbImages;
    }

    public void setTagOne(String tagOne) {
        this.tagOne = tagOne;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public String getTagTwo() {
        return tagTwo;
    }

    public void setMiniImages(List<Pic> miniImages) {
        this.miniImages = miniImages;
    }

    public void setTagTwo(String tagTwo) {
        this.tagTwo = tagTwo;
    }

    /**
     * Returns 0 for an item whose type was never set, so a caller cannot tell an unset type from
     * an explicit 0.
     */
    public int getDisplayType() {
        return displayType;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public void setAppurl(String appurl) {
        this.appurl = appurl;
    }

    public String getBigpic() {
        return bigpic;
    }

    public void setBigpic(String bigpic) {
        this.bigpic = bigpic;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getHotNews() {
        return hotNews;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIsVideo() {
        return isVideo;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<Pic> getLbImages() {
        return lbImages;
    }

    public void setDfhHeadpic(String dfhHeadpic) {
        this.dfhHeadpic = dfhHeadpic;
    }

    public List<Pic> getMiniImages() {
        return miniImages;
    }

    public void setDfhNickname(String dfhNickname) {
        this.dfhNickname = dfhNickname;
    }

    public String getRecommendType() {
        return recommendType;
    }

    public void setDfhUid(String dfhUid) {
        this.dfhUid = dfhUid;
    }

    public String getSource() {
        return source;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getType() {
        return type;
    }

    public void setHiddenDate(String hiddenDate) {
        this.hiddenDate = hiddenDate;
    }

    /**
     * Returns supTop, but the getter name has a lowercase t, so bean introspection reports the
     * property as suptop rather than supTop.
     */
    public String getSuptop() {
        return supTop;
    }

    public void setHotNews(String hotNews) {
        this.hotNews = hotNews;
    }

    public String getTopic() {
        return topic;
    }

    public void setIsJian(String isJian) {
        this.isJian = isJian;
    }

    /**
     * url, videoLink and the other link fields are plain strings that nothing here checks or
     * parses.
     */
    public String getUrl() {
        return url;
    }

    public void setIsActivity(String isActivity) {
        this.isActivity = isActivity;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public void setIsLiveshow(String isLiveshow) {
        this.isLiveshow = isLiveshow;
    }

    public Ads getAds() {
        return ads;
    }

    public void setIsPol(String isPol) {
        this.isPol = isPol;
    }

    public void setIsOriginal(String isOriginal) {
        this.isOriginal = isOriginal;
    }

    public void setIsSpTopic(String isSpTopic) {
        this.isSpTopic = isSpTopic;
    }

    public void setIsTuji(String isTuji) {
        this.isTuji = isTuji;
    }

    public void setIsVideo(String isVideo) {
        this.isVideo = isVideo;
    }

    public void setMiniimgSize(String miniimgSize) {
        this.miniimgSize = miniimgSize;
    }

    public void setPicNums(String picNums) {
        this.picNums = picNums;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setTrampleCount(String trampleCount) {
        this.trampleCount = trampleCount;
    }

    public void setPreload(String preload) {
        this.preload = preload;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setRecommendType(String recommendType) {
        this.recommendType = recommendType;
    }

    public void setRecommendUrl(String recommendUrl) {
        this.recommendUrl = recommendUrl;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public void setSupTop(String supTop) {
        this.supTop = supTop;
    }

    public void setTitleDisplay(String titleDisplay) {
        this.titleDisplay = titleDisplay;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlFrom(String urlFrom) {
        this.urlFrom = urlFrom;
    }

    public void setUrlPv(String urlPv) {
        this.urlPv = urlPv;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    public void setVideoAllTime(String videoAllTime) {
        this.videoAllTime = videoAllTime;
    }

    public void setVideoNews(String videoNews) {
        this.videoNews = videoNews;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setCprUrl(String cprUrl) {
        this.cprUrl = cprUrl;
    }

    @Override
    public String toString() {
        // The labels differ from the field names, for example commentCount prints as comment_count
        // and lbImages as lbimg. The placement fields, ads, cardTitle and both tags are not
        // printed.
        return "News{" +
                "displayType=" + displayType +
                ", appurl='" + appurl + '\'' +
                ", bigpic='" + bigpic + '\'' +
                ", comment_count='" + commentCount + '\'' +
                ", date='" + date + '\'' +
                ", desc='" + desc + '\'' +
                ", dfh_headpic='" + dfhHeadpic + '\'' +
                ", dfh_nickname='" + dfhNickname + '\'' +
                ", dfh_uid='" + dfhUid + '\'' +
                ", filesize='" + fileSize + '\'' +
                ", hiddendate='" + hiddenDate + '\'' +
                ", hotnews='" + hotNews + '\'' +
                ", isJian='" + isJian + '\'' +
                ", isactivity='" + isActivity + '\'' +
                ", isliveshow='" + isLiveshow + '\'' +
                ", ispol='" + isPol + '\'' +
                ", isoriginal='" + isOriginal + '\'' +
                ", issptopic='" + isSpTopic + '\'' +
                ", istuji='" + isTuji + '\'' +
                ", isvideo='" + isVideo + '\'' +
                ", lbimg=" + lbImages +
                ", miniimg=" + miniImages +
                ", miniimg_size='" + miniimgSize + '\'' +
                ", picnums='" + picNums + '\'' +
                ", praisecnt='" + praiseCount + '\'' +
                ", tramplecnt='" + trampleCount + '\'' +
                ", preload='" + preload + '\'' +
                ", quality='" + quality + '\'' +
                ", recommendtype='" + recommendType + '\'' +
                ", recommendurl='" + recommendUrl + '\'' +
                ", source='" + source + '\'' +
                ", type='" + type + '\'' +
                ", subtype='" + subtype + '\'' +
                ", suptop='" + supTop + '\'' +
                ", titledisplay='" + titleDisplay + '\'' +
                ", topic='" + topic + '\'' +
                ", url='" + url + '\'' +
                ", urlfrom='" + urlFrom + '\'' +
                ", urlpv='" + urlPv + '\'' +
                ", video_link='" + videoLink + '\'' +
                ", videoalltime='" + videoAllTime + '\'' +
                ", videonews='" + videoNews + '\'' +
                ", shareurl='" + shareUrl + '\'' +
                ", cprurl='" + cprUrl + '\'' +
                '}';
    }
}
