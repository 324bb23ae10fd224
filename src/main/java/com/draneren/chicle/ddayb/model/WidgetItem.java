/*
 * Carries a d-day row as DdayRepository reads it, plus the widget link it may have through
 * widgetId and widgetType. The twelve-argument constructor is used for rows already bound to a
 * widget, and the ten-argument one for unbound rows. WidgetListAdapter reads title, date and
 * ddayPlus, and setWidgetId records a chosen widget that DdayRepository.setWidgetId then writes to
 * the row matching getId.
 */
package com.draneren.chicle.ddayb.model;

public class WidgetItem {
    private String modelName = "WidgetVO";

    private int id;
    private int widgetId;
	private String widgetType;
    private String title;
    private String date;
    private String ddayText = "";
    private String iconType;
    private int titleFontColor;
    private int widgetFontColor;
    private int widgetFontSize;
    private Boolean ddayPlus;
	private Boolean notibarFlg;

	/**
	 * Arguments follow the column order of getAssignedWidgetItems' SELECT, with ddayText inserted
	 * after date.
	 */
	public WidgetItem(int id, int widgetId, String widgetType, String title,
					  String date, String ddayText, String iconType, int titleFontColor,
				   int widgetFontColor, int widgetFontSize, Boolean ddayPlus,
					  Boolean notibarFlg) {
		super();
		this.id = id;
        this.widgetId = widgetId;
		this.widgetType = widgetType;
		this.title = title;
		this.date = date;
		this.ddayText = ddayText;
		this.iconType = iconType;
		this.titleFontColor = titleFontColor;
		this.widgetFontColor = widgetFontColor;
		this.widgetFontSize = widgetFontSize;
		this.ddayPlus = ddayPlus;
		this.notibarFlg = notibarFlg;
	}

	/**
	 * Leaves widgetId at 0 and widgetType null, so a row from getUnassignedItems reports widget 0
	 * until setWidgetId is called.
	 */
	public WidgetItem(int id, String title, String date, String ddayText, String iconType, int titleFontColor, int widgetFontColor,
                      int widgetFontSize, Boolean ddayPlus, Boolean notibarFlg) {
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
	}

	public int getId() {
		return id;
	}

	public void setWidgetId(int widgetId){
		this.widgetId = widgetId;
	}

	public int getWidgetId() {
		return widgetId;
	}

	public String getDate() {
		return date;
	}

	public String getDdayText() {
		return ddayText;
	}

	public String getTitle() {
		return title;
	}

	public Boolean getDdayPlus() {
		return ddayPlus;
	}
}
