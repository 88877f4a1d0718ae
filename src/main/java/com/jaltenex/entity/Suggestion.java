/*
 * Id and name pair whose toString returns only the name, so text rendering shows the name, or null
 * when unset.
 */
package com.jaltenex.entity;

public class Suggestion {
	private String mId;
	private String mName;
	
	public Suggestion(){
		
	}
	
	public Suggestion(String id,String name){
		mId=id;
		mName=name;
	}
	@Override
	public String toString(){
		return mName;
	}
	public String getId() {
		return mId;
	}
	public void setId(String id) {
		mId = id;
	}
	public String getName() {
		return mName;
	}
	public void setName(String name) {
		mName = name;
	}
	
}
