/*
 * A plain holder with no logic: each field starts null, is read and written only through its
 * getter and setter, and no setter checks or converts its value.
 */
package com.quatatec.diario;

/**
 * One row of the diary list: the title, description, month name and day that NotesAdapter shows.
 */
public class NotesInfo {
	private String title;
	private String desc;
	private String month;
	private String day;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}
}
