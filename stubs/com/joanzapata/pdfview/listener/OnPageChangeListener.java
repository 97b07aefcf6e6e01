/*
 * Stand-in for android-pdfview's page change listener (the library is not served by the
 * registries here).
 */
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {
	void onPageChanged(int page, int pageCount);
}
