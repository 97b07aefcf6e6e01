/*
 * A presentation row held as public fields. getTitle adds the number as a prefix, so "3" and
 * "Intro" give "3 - Intro". getSubtitle gives "begin - end", or an empty string when begin is
 * empty.
 */
package com.zalrodor.ean2015;

public class PresentationModel {

    public int id;
    public String sessionId;
    public String title;
    public String begin;
    public String end;
    public String authorblock;
    public String number;
    public String abstractBody;

    public String getTitle() {
        String s;
        if (!number.equals("")) {
            s = number + " - " + title;
        } else s = new String(title);
        return s;
    }

    public String getSubtitle() {
        String s;
        if (!begin.equals("")) s = new String(begin + " - " + end);
        else s = "";
        return s;
    }
}
