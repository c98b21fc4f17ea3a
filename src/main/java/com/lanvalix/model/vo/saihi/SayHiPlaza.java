/*
 * Serializable record of one say-hi post: author info and id, post id, text, creation time,
 * location, a new-user flag and reply text.
 */
package com.lanvalix.model.vo.saihi;

import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.model.vo.user.UserInfo;

import java.io.Serializable;

public class SayHiPlaza implements Serializable{
	public UserInfo userInfo;
	public long uid;
	public long sid;
	public String content;
	public long createTime;
	public LocationVO locationVO;
	public boolean isNewUser = false;
	public String replyContent;

	public SayHiPlaza() {

	}

	/**
	 * Shallow copy: userInfo and locationVO references are shared with the source, so changing
	 * those objects affects both copies.
	 */
	public SayHiPlaza(SayHiPlaza sayHiPlaza) {
		this.userInfo = sayHiPlaza.userInfo;
		this.uid = sayHiPlaza.uid;
		this.sid = sayHiPlaza.sid;
		this.content = sayHiPlaza.content;
		this.createTime = sayHiPlaza.createTime;
		this.locationVO = sayHiPlaza.locationVO;
		this.isNewUser = sayHiPlaza.isNewUser;
		this.replyContent = sayHiPlaza.replyContent;
	}

}
