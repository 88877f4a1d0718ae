/*
 * Data holder that Gson fills from a JSON object, mapping the keys block, author and caption onto
 * three strings; any key missing from the JSON leaves its field null.
 */
package com.jaltenex.entity;

import com.google.gson.annotations.SerializedName;

public class NewsDetailPhoto {
	@SerializedName("block")
	String mBlock;
	@SerializedName("author")
	String mAuthor;
	@SerializedName("caption")
	String mCaption;
	
	public String getBlock() {
		return mBlock;
	}
	public void setBlock(String block) {
		mBlock = block;
	}
	public String getAuthor() {
		return mAuthor;
	}
	public void setAuthor(String author) {
		mAuthor = author;
	}
	public String getCaption() {
		return mCaption;
	}
	public void setCaption(String caption) {
		mCaption = caption;
	}
	
	
}
