/*
 * Industry category holding its id, name, flag, insert time and the list of its ChildEntity
 * subcategories.
 */
package com.dralaza.gaochun.entity;

import java.util.List;

/**
 * 行业大类及其小类列表
 */
public class ParentEntity {
	private String parentId;
	private String parentName;
	private int parentFlag;
	private List<ChildEntity> childEntity;
	private String insertTime;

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

	public void setParentFlag(int parentFlag) {
		this.parentFlag = parentFlag;
	}

	/**
	 * Returns the stored list itself, which is null until setChildEntity is called.
	 */
	public List<ChildEntity> getChildEntity() {
		return childEntity;
	}

	public void setChildEntity(List<ChildEntity> childEntity) {
		this.childEntity = childEntity;
	}

	public void setInsertTime(String insertTime) {
		this.insertTime = insertTime;
	}
}
