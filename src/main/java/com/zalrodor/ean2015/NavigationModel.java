/*
 * A navigation database row held as public fields. Its getters adapt stored file names for use as
 * drawable resource names: getIcon drops the extension, and getSponsorImage also lowercases.
 */
package com.zalrodor.ean2015;

public class NavigationModel {

	public int id;

	public int parentId;

	public String shortTitle;

	public String type;

	public String title;

	public String icon;

	public String textLabel;

	public String data;

	public String sponsorImage;

	public String getTitle() {
		return title;
	}

	public String getIcon() {
		String icon_name = this.icon;
		if (icon_name.contains(".")) {
			// Only the part after the last dot is cut, so "a.b.png" becomes "a.b". A name without
			// a dot is returned unchanged.
			icon_name = icon_name.substring(0, icon_name.lastIndexOf('.'));
		}
		return icon_name;
	}

	public String getSponsorImage() {
		String sponsorImage_name = this.sponsorImage.toLowerCase();
		if (sponsorImage_name.contains(".")) {
			sponsorImage_name = sponsorImage_name.substring(0,
					sponsorImage_name.lastIndexOf('.'));
		}
		return sponsorImage_name;
	}

	public String getDataPdfName() {
		// Returned exactly as stored, with the extension kept, because it is used as an asset file
		// name.
		String data_name = this.data;
		return data_name;
	}

}
