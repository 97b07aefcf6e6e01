/*
 * Stand-in for the UITableView library's ViewItem (not served by the registries here):
 * a table row that shows a view of its own.
 */
package br.com.dina.ui.model;

import android.view.View;

public class ViewItem {

	private final View view;

	public ViewItem(View view) {
		this.view = view;
	}

	public View getView() {
		return view;
	}
}
