/*
 * Holds one session record's columns and derives display strings and a tweet URL from them. The
 * helper methods call methods on begin, room, number and roomHashtag without null checks.
 */
package com.zalrodor.ean2015;

public class SessionModel {
	public int id;
	public String day;
	public String begin;
	public String end;
	public String room;
	public String number;
	public String title;
	public String sessionId;
	public String sessionType;
	public String cme;
	public String moderator;
	public String sessionBody;
	public String ippLink;
	public String roomPlan;
	public String roomLevel;
	public String roomHashtag;
	public String roomShortname;

	public SessionModel() {
	}

	/**
	 * For example, day "Sunday", begin "10:30", end "12:00" and room "Hall B" give "Sunday, 10:30
	 * - 12:00 / Hall B". An empty begin drops the time, and an empty room drops the room.
	 */
	public String getSubtitle() {
		String subtitle = String.valueOf(day);
		if (!begin.equals("")) {
			subtitle+= ", " + begin + " - " + end;
		}
		if (!room.equals("")) {
			subtitle+= " / " + room;
		}
		return subtitle;
	}

	public String getTitle() {
		String disp;
		// With no number the title is shown alone. String.valueOf turns a null title into "null".
		if(number == null || number.equals("")) {
			disp = String.valueOf(title);
		}
		else {
			disp = number + " - " + title;
		}
		return disp;
	}

	public String getLocationInfo() {
		String locationInfo = "Location: " + roomLevel;
		return locationInfo;
	}

	public String getTwitterLink() {
		// For example, number "FP 1" and roomHashtag "#hallA" give hashtags=hallA%2CFP1. %2C is a
		// URL-encoded comma separating the two tags.
		String tmpNumber = number.replace(" ","");
		tmpNumber = tmpNumber.replace("³","3");
		String tmpTags = roomHashtag.replace("#","");
		String twitterLink = "https://twitter.com/intent/tweet?hashtags=" + tmpTags + "%2C" + tmpNumber;
		return twitterLink;
	}
}
