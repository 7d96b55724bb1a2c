/*
 * Holds one image's src string with a height and width that read 0 until set. Only src has a
 * getter, and toString labels the sizes imgheight and imgwidth.
 */
package com.zalvabex.news.model;

public class Pic {

	private int height;
	private int width;
	private String src;

	public void setHeight(int height) {
		this.height = height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	@Override
	public String toString() {
		return "Pic{" +
				"imgheight=" + height +
				", imgwidth=" + width +
				", src='" + src + '\'' +
				'}';
	}
}
