/*
 * Plain data record for one feed entry: title, link, description text and image bytes, set while a
 * feed is parsed and read back for list rows and speech.
 */
package com.zalsator.newsreader;

public class Item {
	private String title;
	private String link;
	private String des;
	private byte[] img;

	/* Setter Methods */
	public void setTitle(String title) {
		this.title = title;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public void setImg(byte[] img) {
		this.img = img;
	}

	/* Getter Methods */
	public String getTitle() {
		return this.title;
	}

	public String getLink() {
		return this.link;
	}

	public String getDes() {
		return this.des;
	}

	public byte[] getImg() {
		return this.img;
	}

}
