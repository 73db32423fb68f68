/*
 * Plain data holder for one notice: id, name, time and content, all strings.
 */
package com.dralaza.gaochun.entity;

/**
 * 公告
 */
public class NoticeEntity {
	private String id;
	private String name;
	private String time;
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
