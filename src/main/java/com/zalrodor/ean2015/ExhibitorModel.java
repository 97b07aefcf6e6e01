/*
 * Plain data holder for one exhibitor record, with public mutable fields for contact details,
 * booth, description text and a sponsor image name, and no behavior of its own.
 */
package com.zalrodor.ean2015;

public class ExhibitorModel {

    public int id;

    public String company;

    public String Country;

    public String Kontaktperson;

    public String Zipcode;

    public String City;

    public String Address;

    public String Phone;

    public String Fax;

    public String Email;

    public String www;

    public String booth;

    public String Beschreibung;

    public String SponsorImage;

}
