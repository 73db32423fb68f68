/*
 * Plain data holder for an industry subcategory, tied to its ParentEntity through parentId.
 */
package com.dralaza.gaochun.entity;

/**
 * 行业小类
 */
public class ChildEntity {
	private String childId;
	private String childName;
	/** 所属大类ID */
	private String parentId;
	private int childFlag;

	public String getChildId() {
		return childId;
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

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setChildFlag(int childFlag) {
		this.childFlag = childFlag;
	}
}
