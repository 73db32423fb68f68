/*
 * Serializable node of a comment thread. A top-level comment fills the parent fields and keeps its
 * replies in childs. Each reply is another MessageInfoEntity whose parent fields describe the
 * person replying and whose child fields describe the person replied to. Serializing a thread
 * works only if every list stored here is itself serializable, as the default ArrayList is.
 */
package com.dralaza.gaochun.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 热议留言：一级留言用parent*及childs，回复中parent*为回复人、child*为被回复人
 */
public class MessageInfoEntity implements Serializable {
	/**
	 * Fixed at 1, so serialized instances can still be read back after compatible changes, instead
	 * of depending on a computed id.
	 */
	private static final long serialVersionUID = 1L;

	private String commentId;
	private String replyId;
	private String storeId;
	private String parentId;
	private String parentName;
	private String parentIcon;
	private String parentContent;
	private List<String> parentImg;
	private String parentTime;
	private String fromShopId;
	private String childId;
	private String childName;
	private String childIcon;
	private String childContent;
	private List<String> childImg;
	private String childTime;
	private String toShopId;
	/** 回复列表 */
	private List<MessageInfoEntity> childs = new ArrayList<MessageInfoEntity>();

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getParentIcon() {
		return parentIcon;
	}

	public void setParentIcon(String parentIcon) {
		this.parentIcon = parentIcon;
	}

	public String getParentContent() {
		return parentContent;
	}

	public void setParentContent(String parentContent) {
		this.parentContent = parentContent;
	}

	/**
	 * parentImg has no default, so it is null until set; check it before iterating. childImg
	 * behaves the same way.
	 */
	public List<String> getParentImg() {
		return parentImg;
	}

	public void setParentImg(List<String> parentImg) {
		this.parentImg = parentImg;
	}

	public String getParentTime() {
		return parentTime;
	}

	public void setParentTime(String parentTime) {
		this.parentTime = parentTime;
	}

	public void setFromShopId(String fromShopId) {
		this.fromShopId = fromShopId;
	}

	public void setChildId(String childId) {
		this.childId = childId;
	}

	public String getChildName() {
		return childName;
	}

	public void setChildName(String childName) {
		this.childName = childName;
	}

	public String getChildIcon() {
		return childIcon;
	}

	public void setChildIcon(String childIcon) {
		this.childIcon = childIcon;
	}

	public String getChildContent() {
		return childContent;
	}

	public void setChildContent(String childContent) {
		this.childContent = childContent;
	}

	public List<String> getChildImg() {
		return childImg;
	}

	public void setChildImg(List<String> childImg) {
		this.childImg = childImg;
	}

	public String getChildTime() {
		return childTime;
	}

	public void setChildTime(String childTime) {
		this.childTime = childTime;
	}

	public void setToShopId(String toShopId) {
		this.toShopId = toShopId;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to it changes this entity's replies
	 * directly.
	 */
	public List<MessageInfoEntity> getChilds() {
		return childs;
	}

	/**
	 * Replaces the list; passing null makes getChilds return null instead of the empty default.
	 */
	public void setChilds(List<MessageInfoEntity> childs) {
		this.childs = childs;
	}
}
