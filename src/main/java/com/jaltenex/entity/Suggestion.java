package com.jaltenex.entity;

public class Suggestion {
	private String mid;
	private String mName;
	
	public Suggestion(){
		
	}
	
	public Suggestion(String id,String name){
		mid=id;
		mName=name;
	}
	@Override
	public String toString(){
		return mName;
	}
	public String getId() {
		return mid;
	}
	public void setId(String id) {
		mid = id;
	}
	public String getName() {
		return mName;
	}
	public void setName(String name) {
		mName = name;
	}
	
}
