/*
 * Stand-in for the UITableView library's table widget (not served by the registries here):
 * a vertical list of rows. Items are only stored when added, so that they may be added from a
 * background thread; commit() builds the rows on the UI thread.
 */
package br.com.dina.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.dina.ui.model.BasicItem;
import br.com.dina.ui.model.ViewItem;

import java.util.ArrayList;
import java.util.List;

public class UITableView extends LinearLayout {

	public interface ClickListener {
		void onClick(int index);
	}

	private final List<Object> items = new ArrayList<Object>();
	private ClickListener clickListener;

	public UITableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void addBasicItem(BasicItem item) {
		items.add(item);
	}

	public void addViewItem(ViewItem item) {
		items.add(item);
	}

	public int getCount() {
		return items.size();
	}

	public void setClickListener(ClickListener listener) {
		this.clickListener = listener;
	}

	public void commit() {
		removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			View row;
			if (items.get(i) instanceof ViewItem) {
				row = ((ViewItem) items.get(i)).getView();
			} else {
				BasicItem item = (BasicItem) items.get(i);
				TextView text = new TextView(getContext());
				String subtitle = item.getSubtitle();
				text.setText(subtitle == null || subtitle.isEmpty() ? item.getTitle() : item.getTitle() + "\n" + subtitle);
				text.setCompoundDrawablesWithIntrinsicBounds(item.getDrawable(), 0, 0, 0);
				text.setCompoundDrawablePadding(16);
				text.setPadding(16, 24, 16, 24);
				row = text;
			}
			final int index = i;
			row.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (clickListener != null) {
						clickListener.onClick(index);
					}
				}
			});
			addView(row);
		}
	}
}
