/*
 * Holds one ad item as a mutable bean: text fields, link strings, lists of report strings, image
 * and video materials, and display settings. The setters and getters only store and return values,
 * with no checks or copying, so a returned list is the same object the setter received. The int
 * fields read 0 until set, and the other fields read null. toString prints the text, link, report
 * and material fields, labels style and type as mStyle and mType, and leaves out displayOrder,
 * displayCount, pgnum, idx and date.
 */
package com.zalvabex.news.model;

import java.util.List;

public class Ads {

	/**
	 * Each report list is held exactly as given and stays null until its setter runs.
	 */
	private List<String> clickReport;
	private String comments;
	private String deepLink;
	private String downLink;
	private List<String> endDownReport;
	private List<String> finishReport;
	private String iconUrl;
	/**
	 * The material getters return the stored list itself, so a caller that edits it changes this
	 * ad.
	 */
	private List<Pic> imageMaterial;
	private List<String> inViewReport;
	private String landingLink;
	private String style;
	private String type;
	/**
	 * Rating is stored as a String and is never parsed into a number here.
	 */
	private String rating;
	private List<String> showReport;
	private String source;
	private List<String> startDownReport;
	private String subTitle;
	private String title;
	private List<Video> videoMaterial;
	/**
	 * Both display ints read 0 when never set, which is the same value a caller could set on
	 * purpose.
	 */
	private int displayOrder;
	private int displayCount;
	/** The feed page and slot the ad was put in, and its date. */
	private int pgnum;
	private int idx;
	private String date;

	public void setPgnum(int pgnum) {
		this.pgnum = pgnum;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<String> getClickReport() {
		return clickReport;
	}

	public void setClickReport(List<String> clickReport) {
		this.clickReport = clickReport;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public String getDeepLink() {
		return deepLink;
	}

	public void setEndDownReport(List<String> endDownReport) {
		this.endDownReport = endDownReport;
	}

	public void setDeepLink(String deepLink) {
		this.deepLink = deepLink;
	}

	public void setDisplayCount(int displayCount) {
		this.displayCount = displayCount;
	}

	public String getDownLink() {
		return downLink;
	}

	public void setFinishReport(List<String> finishReport) {
		this.finishReport = finishReport;
	}

	public void setDownLink(String downLink) {
		this.downLink = downLink;
	}

	public List<String> getEndDownReport() {
		return endDownReport;
	}

	public void setImageMaterial(List<Pic> imageMaterial) {
		this.imageMaterial = imageMaterial;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public List<Pic> getImageMaterial() {
		return imageMaterial;
	}

	public void setInViewReport(List<String> inViewReport) {
		this.inViewReport = inViewReport;
	}

	public void setLandingLink(String landingLink) {
		this.landingLink = landingLink;
	}

	public List<String> getInViewReport() {
		return inViewReport;
	}

	public void setShowReport(List<String> showReport) {
		this.showReport = showReport;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getLandingLink() {
		return landingLink;
	}

	public void setStartDownReport(List<String> startDownReport) {
		this.startDownReport = startDownReport;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStyle() {
		return style;
	}

	public void setVideoMaterial(List<Video> videoMaterial) {
		this.videoMaterial = videoMaterial;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getType() {
		return type;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public List<String> getShowReport() {
		return showReport;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getSource() {
		return source;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<String> getStartDownReport() {
		return startDownReport;
	}

	public String getTitle() {
		return title;
	}

	public List<Video> getVideoMaterial() {
		return videoMaterial;
	}

	public int getDisplayOrder() {
		return displayOrder;
	}

	public int getDisplayCount() {
		return displayCount;
	}

	@Override
	public String toString() {
		// Lists print through their own toString, so image entries appear in Pic's imgheight,
		// imgwidth and src form.
		return "Ads{" +
				"clickReport=" + clickReport +
				", comments='" + comments + '\'' +
				", deepLink='" + deepLink + '\'' +
				", downLink='" + downLink + '\'' +
				", endDownReport=" + endDownReport +
				", finishReport=" + finishReport +
				", iconUrl='" + iconUrl + '\'' +
				", imageMaterial=" + imageMaterial +
				", inViewReport=" + inViewReport +
				", landingLink='" + landingLink + '\'' +
				", mStyle='" + style + '\'' +
				", mType='" + type + '\'' +
				", rating='" + rating + '\'' +
				", showReport=" + showReport +
				", source='" + source + '\'' +
				", startDownReport=" + startDownReport +
				", subTitle='" + subTitle + '\'' +
				", title='" + title + '\'' +
				", videoMaterial=" + videoMaterial +
				'}';
	}
}
