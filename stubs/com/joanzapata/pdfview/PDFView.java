/*
 * Plain stand-in for android-pdfview's PDFView (a PDF renderer, not served by the registries
 * here). It draws no PDF: load() opens the asset, counts its pages and reports the default page
 * to the page change listener.
 */
package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Chained Configurator calls collect the asset name, start page and listener, which load() then
 * uses once.
 */
public class PDFView extends View {

	private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

	public PDFView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Configurator fromAsset(String assetName) {
		return new Configurator(assetName);
	}

	public class Configurator {
		private final String assetName;
		private int defaultPage = 1;
		private OnPageChangeListener onPageChangeListener;

		private Configurator(String assetName) {
			this.assetName = assetName;
		}

		public Configurator defaultPage(int defaultPage) {
			this.defaultPage = defaultPage;
			return this;
		}

		/**
		 * Ignores its argument, unlike the library, whose minimap appears when this is true.
		 */
		public Configurator showMinimap(boolean showMinimap) {
			return this;
		}

		public Configurator onPageChange(OnPageChangeListener listener) {
			this.onPageChangeListener = listener;
			return this;
		}

		public void load() throws IOException {
			InputStream in = getContext().getAssets().open(assetName);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			Matcher pages = PAGE.matcher(bytes.toString("ISO-8859-1"));
			int pageCount = 0;
			while (pages.find()) {
				pageCount++;
			}
			if (onPageChangeListener != null) {
				onPageChangeListener.onPageChanged(defaultPage, pageCount);
			}
		}
	}
}
