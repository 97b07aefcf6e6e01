/*
 * Stand-in for the UITableView library's BasicItem (not served by the registries here):
 * one table row with a title, an optional subtitle and an optional drawable.
 */
package br.com.dina.ui.model;

public class BasicItem {

	private final String title;
	private String subtitle;
	private int drawable;

	public BasicItem(String title) {
		this.title = title;
	}

	public BasicItem(String title, String subtitle) {
		this.title = title;
		this.subtitle = subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public int getDrawable() {
		return drawable;
	}
}
