/*
 * Holds one d-day entry as plain fields: title, date text, d-day text, icon type, font colors and
 * size, and three Boolean flags. DdayListAdapter reads id, title, date and ddayPlus from it to
 * fill a list row, and computes its own d-day text instead of using ddayText.
 */
package com.draneren.chicle.ddayb.model;

public class DdayItem {

	private String modelName = "MainItemVO";
	private int id ;
	private String title;
	private String date;
	/**
	 * Defaults to the empty string, so an instance built with the no-argument constructor returns
	 * "" here rather than null. The boxed Boolean fields below stay null until set, so unboxing
	 * them before then throws NullPointerException.
	 */
	private String ddayText = "";
	private String iconType;
	private int titleFontColor;
	private int widgetFontColor;
	private int widgetFontSize;
	private Boolean ddayPlus;
	private Boolean notibarFlg;
	private Boolean todayNotibarFlg;

	public DdayItem() {
	}

	/**
	 * Copies every argument as given with no checks, so a null ddayText passed here replaces the
	 * empty-string default.
	 */
	public DdayItem(int id, String title, String date, String ddayText,
					String iconType, int titleFontColor, int widgetFontColor,
					int widgetFontSize, Boolean ddayPlus, Boolean notibarFlg,
					Boolean todayNotibarFlg) {
		super();
		this.id = id;
		this.title = title;
		this.date = date;
		this.ddayText = ddayText;
		this.iconType = iconType;
		this.titleFontColor = titleFontColor;
		this.widgetFontColor = widgetFontColor;
		this.widgetFontSize = widgetFontSize;
		this.ddayPlus = ddayPlus;
		this.notibarFlg = notibarFlg;
		this.todayNotibarFlg = todayNotibarFlg;
	}

	public void reset() {
	}

	public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

	/**
	 * Only id, title, date, ddayText, ddayPlus and todayNotibarFlg have setters; the other fields
	 * keep their constructor values.
	 */
	public void setTodayNotibarFlg(Boolean todayNotibarFlg) {
		this.todayNotibarFlg = todayNotibarFlg;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDdayPlus(Boolean ddayPlus) {
		this.ddayPlus = ddayPlus;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDdayText() {
		return ddayText;
	}

	public void setDdayText(String ddayText) {
		this.ddayText = ddayText;
	}

	public String getTitle() {
		return title;
	}

	public String getIconType() {
		return iconType;
	}

	public int getTitleFontColor() {
		return titleFontColor;
	}

	public int getWidgetFontColor() {
		return widgetFontColor;
	}

	public int getWidgetFontSize() {
		return widgetFontSize;
	}

	public Boolean getDdayPlus() {
		return ddayPlus;
	}

	public Boolean getNotibarFlg() {
		return notibarFlg;
	}

	public Boolean getTodayNotibarFlg() {
		return todayNotibarFlg;
	}
}
