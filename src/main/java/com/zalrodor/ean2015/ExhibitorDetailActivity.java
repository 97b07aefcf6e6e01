/*
 * Shows one exhibitor: the record id comes from the intent extras under package name plus
 * ".recordId", is looked up in the "exhibitor" database, and the result is built into an HTML
 * string. Booth, address, zipcode and city are always written; country, contact person, phone,
 * fax, email, website and description are added only when non-null and non-empty. The HTML is
 * shown through Html.fromHtml in a TextView whose LinkMovementMethod makes the mailto and web
 * links tappable.
 */
package com.zalrodor.ean2015;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;

@SuppressLint("DefaultLocale")
public class ExhibitorDetailActivity extends CvaActivity {
	@SuppressWarnings("unused")
	PDFView pdfView;
	protected ExhibitorModel exhibitor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.exhibitor_details);

		Bundle b = getIntent().getExtras();

		setTitle("Technical Exhibition");

		DatabaseHelper dbHelper = new DatabaseHelper("exhibitor",
				getApplicationContext());

		String recordIdKey = this.getPackageName() + ".recordId";
		// The helper is closed right after this single lookup; the model's fields are already
		// read, so the views below need no open database.
		exhibitor = dbHelper.getExhibitorRecordById(b.getString(recordIdKey));
		dbHelper.close();

		TextView text = (TextView) findViewById(R.id.titleView);
		text.setText(exhibitor.company);

		TextView content = (TextView) findViewById(R.id.contentView);
		// Set before the text so the links from Html.fromHtml can be tapped.
		content.setMovementMethod(LinkMovementMethod.getInstance());

		// Booth and the address lines below skip the null and empty checks used for the later
		// fields.
		String body = "Booth:" + exhibitor.booth;

		// Address
		body = body + "<br/><br/>" + exhibitor.Address;
		body = body + "<br />" + exhibitor.Zipcode + " " + exhibitor.City;
		if (exhibitor.Country != null) {

			if (!exhibitor.Country.isEmpty()) {
				body = body + "<br/>" + exhibitor.Country;
			}

		}

		body = body + "<br /><br/><strong>Contact:</strong>";

		// contact
		if (exhibitor.Kontaktperson != null) {

			if (!exhibitor.Kontaktperson.isEmpty()) {
				body = body + "<br />" + exhibitor.Kontaktperson;
			}

		}
		if (exhibitor.Phone != null) {

			if (!exhibitor.Phone.isEmpty()) {
				body = body + "<br />" + "Phone: " + exhibitor.Phone;
			}

		}
		if (exhibitor.Fax != null) {

			if (!exhibitor.Fax.isEmpty()) {
				body = body + "<br />" + "Fax: " + exhibitor.Fax;
			}

		}
		if (exhibitor.Email != null) {
			if (!exhibitor.Email.isEmpty()) {
				// The email is used both as the mailto target and as the link text.
				body = body + "<br />" + "Email: " + "<a href=\"mailto:"
						+ exhibitor.Email + "\">" + exhibitor.Email + "</a>";
			}
		}
		if (exhibitor.www != null) {
			if (!exhibitor.www.isEmpty()) {
				body = body + "<br /><br />" + "<a href=\"" + exhibitor.www
						+ "\">" + exhibitor.www + "</a>";
			}
		}

		/*
		 * Beschreibung
		 */

		if (exhibitor.Beschreibung != null) {

			if (!exhibitor.Beschreibung.isEmpty()) {

				body = body + "<br /><br />" + exhibitor.Beschreibung;

			}

		}

		// Html.fromHtml turns the br tags into line breaks and the a tags into link spans.
		content.setText(Html.fromHtml(body));

	}

}
