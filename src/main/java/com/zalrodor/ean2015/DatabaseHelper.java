/*
 * Gives read-only access to a prebuilt SQLite database shipped in the app assets, and turns its
 * rows into NavigationModel, SessionModel, PresentationModel and ExhibitorModel objects. The
 * constructor first copies the asset into the app's databases folder if no readable copy is there
 * yet, then opens that copy into myDB. Every query method reads through myDB, so a helper must be
 * constructed and not yet closed before any query. The four session filters build one joined
 * SELECT that differs only in its WHERE column and hand it to getSessionsQuery. The lookups by id
 * fill one model from the first matching row.
 */
package com.zalrodor.ean2015;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Passed to the parent helper; since onCreate and onUpgrade are empty, a change of this number
	 * runs no schema work.
	 */
	private static final int DATABASE_VERSION = 4;
	// The app's databases folder, taken from the context.
	private final String DATABASE_PATH;
	/**
	 * Kept so copyDataBase can reach the asset manager after construction.
	 */
	private final Context myContext;
	/**
	 * Read-only handle that every query uses; it is set by openDataBase and released in close().
	 */
	private SQLiteDatabase myDB;

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 *
	 * @param context
	 */
	public DatabaseHelper(String fileName, Context context) {
		// The file name doubles as the helper's database name; a null factory gives the default
		// cursors.
		super(context, fileName, null, DATABASE_VERSION);
		this.myContext = context;
		// The parent of the database file path is the folder; for "exhibitor" the copy then lives
		// at that folder plus "/exhibitor.db".
		DATABASE_PATH = context.getDatabasePath(fileName).getParent() + "/";
		// Copy must come before open, because openDataBase expects the .db file to be present.
		try {
			createDataBase(fileName);
		} catch (IOException e) {

			// Wrapped as an unchecked Error so the constructor declares no checked exception; it
			// reaches the creating activity.
			throw new Error("Unable to create database: " + fileName);

		}

		try {

			// Only java.sql.SQLException is caught here; an android SQLiteException from the open
			// is a runtime exception and passes straight to the caller.
			openDataBase(fileName);

		} catch (SQLException sqle) {

			throw new Error("Unable to open the database: " + fileName);

		}
	}

	/**
	 * Method for creating database:
	 * 
	 * @param fileName
	 *            database name
	 * @throws IOException
	 *             database.
	 */
	public void createDataBase(String fileName) throws IOException {

		// Stays false when the probe throws, so any failure to check is handled as a missing file
		// and leads to a copy.
		boolean dbExist = false;

		try {
			dbExist = checkDataBase(fileName);
		} catch (Exception e) {

		}

		// An existing readable file is kept as it is, so this method never replaces a database
		// already on the device, even if the asset changes.
		if (dbExist) {
			// do nothing - database already exist
			Log.i("CVA", "dbExists: " + fileName);
		} else {

			// By calling this method and empty database will be created into
			// the
			// default system path of your application so we are gonna be able
			// to
			// overwrite that database with our database.
			this.getReadableDatabase();

			try {
				// Copy failures become an Error here, so the IOException declared by this method
				// does not come from the copy.
				copyDataBase(fileName);

			} catch (IOException e) {

				throw new Error("Error copying database");

			}
		}

	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase(String fileName) {
		SQLiteDatabase checkDB = null;
		try {
			// Same path rule as copyDataBase and openDataBase: folder plus name plus ".db".
			String myPath = DATABASE_PATH + fileName + ".db";
			// Opened read-only only as a probe; a missing or unreadable file throws
			// SQLiteException, which leaves checkDB null.
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS
							| SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
		}
		// The probe handle is closed at once; only whether the open worked is returned.
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB != null;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring bytestream.
	 * */
	private void copyDataBase(String fileName) throws IOException {

		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(fileName + ".sqlite");

		// Path to the just created empty db
		String outFileName = DATABASE_PATH + fileName + ".db";

		// Reads the asset named fileName plus ".sqlite" and writes it under fileName plus ".db",
		// for example "exhibitor.sqlite" to "exhibitor.db".
		Log.i("CVA", "copyDataBase: " + outFileName);

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream; each pass writes just the bytes read, so a last chunk
		// of 300 bytes writes 300, not the full 1024.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		// The output is flushed and closed before the input, so the file is complete on disk once
		// this returns.
		myOutput.close();
		myInput.close();

	}

	/**
	 * Opens the copied file read-only with NO_LOCALIZED_COLLATORS, so the file does not need the
	 * locale metadata table; the handle is stored in myDB for the query methods.
	 */
	public void openDataBase(String fileName) throws SQLException {

		// Open the database
		String myPath = DATABASE_PATH + fileName + ".db";
		Log.i("INFO", "Open DB at: " + myPath);
		myDB = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS
						| SQLiteDatabase.OPEN_READONLY);

	}

	/**
	 * Closes the query handle first, then lets the parent close any database it opened through
	 * getReadableDatabase.
	 */
	@Override
	public synchronized void close() {

		if (myDB != null)
			myDB.close();

		super.close();

	}

	/**
	 * Left empty because the schema and data come from the copied asset, not from SQL run here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	/**
	 * Empty, so a higher DATABASE_VERSION does not alter the copied file.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * No row gives an empty list. The cursor is closed before returning, as in every query method
	 * below.
	 */
	public ArrayList<NavigationModel> getNavigation(String parent_id) {

		ArrayList<NavigationModel> navigation = new ArrayList<NavigationModel>();
		// parent_id is bound to the placeholder, not pasted into the SQL; children come back
		// sorted by ordernr.
		String sql = "select * from navigation WHERE parent_id = ? order by ordernr; ";

		Cursor cursor = myDB.rawQuery(sql, new String[] { parent_id });
		// Both the count check and moveToFirst stop the do-while from reading a row when there is
		// none.
		if (cursor.getCount() != 0) {
			if (cursor.moveToFirst()) {
				// loop through all records
				do {

					NavigationModel item = new NavigationModel();

					// Column positions are looked up by name each row, so the code relies on these
					// column names, not on the column order of select *.
					item.id = cursor.getInt(cursor.getColumnIndex("id"));
					item.title = cursor.getString(cursor.getColumnIndex("title"));
					item.shortTitle = cursor.getString(cursor
							.getColumnIndex("short_title"));
					item.textLabel = cursor.getString(cursor
							.getColumnIndex("text_label"));
					item.icon = cursor.getString(cursor.getColumnIndex("icon"));
					item.type = cursor.getString(cursor.getColumnIndex("type"));

					navigation.add(item);

				} while (cursor.moveToNext());

			}
		}

		cursor.close();
		return navigation;

	}

	public ArrayList<NavigationModel> getExhibitorNavigation() {

		ArrayList<NavigationModel> navigation = new ArrayList<NavigationModel>();

		// Every exhibitor, sorted by Name; there is no filter argument, so rawQuery gets null.
		String sql = "select * from exhibitor_ean ORDER BY Name; ";
		Cursor cursor = myDB.rawQuery(sql, null);
		if (cursor.getCount() != 0) {
			if (cursor.moveToFirst()) {
				// loop through all records
				do {

					NavigationModel item = new NavigationModel();

					item.id = cursor.getInt(cursor.getColumnIndex("id"));
					item.title = cursor.getString(cursor.getColumnIndex("Name"));

					// A NULL or empty Booth column leaves shortTitle unset.
					if (cursor.getString(cursor.getColumnIndex("Booth")) != null
							&& !cursor.getString(cursor.getColumnIndex("Booth")).isEmpty()) {
						// A Booth of "12" gives the subtitle "Booth:12", with no space after the
						// colon.
						item.shortTitle = "Booth:"
								+ cursor.getString(cursor
										.getColumnIndex("Booth"));
					}

					// Sponsorimage is kept only when it is non-null and non-empty;
					// ExhibitorActivity uses it as a drawable name.
					if (cursor.getString(cursor.getColumnIndex("Sponsorimage")) != null) {
						if (!cursor.getString(
								cursor.getColumnIndex("Sponsorimage"))
								.isEmpty()) {
							item.sponsorImage = cursor.getString(cursor
									.getColumnIndex("Sponsorimage"));
						}
					}

					navigation.add(item);

				} while (cursor.moveToNext());

			}
		}

		cursor.close();
		return navigation;

	}

	public NavigationModel getRecordById(String id) {

		// A null id returns null, while an id with no match returns the empty model created below.
		if (id == null) {
			return null;
		}

		NavigationModel item = new NavigationModel();
		// LIMIT 1 means the loop body runs at most once; this lookup also fills data, which the
		// list queries do not read.
		String sql = "select * from navigation WHERE id = ? LIMIT 1; ";

		Cursor cursor = myDB.rawQuery(sql, new String[] { id });
		if (cursor.getCount() != 0) {
			if (cursor.moveToFirst()) {
				// loop through all records
				do {

					item.id = cursor.getInt(cursor.getColumnIndex("id"));
					item.title = cursor.getString(cursor.getColumnIndex("title"));
					item.shortTitle = cursor.getString(cursor
							.getColumnIndex("short_title"));
					item.icon = cursor.getString(cursor.getColumnIndex("icon"));
					item.type = cursor.getString(cursor.getColumnIndex("type"));
					item.data = cursor.getString(cursor.getColumnIndex("data"));

				} while (cursor.moveToNext());

			}
		}
		cursor.close();
		return item;

	}

	public ArrayList<NavigationModel> getDaysNavigation() {

		ArrayList<NavigationModel> navigation = new ArrayList<NavigationModel>();
		// Days come back in orderkey order, not by title; icon and type stay unset.
		String sql = "select * from days order by orderkey; ";

		Cursor cursor = myDB.rawQuery(sql, null);
		if (cursor.getCount() != 0) {
			if (cursor.moveToFirst()) {
				// loop through all records
				do {

					NavigationModel item = new NavigationModel();

					item.id = cursor.getInt(cursor.getColumnIndex("id"));
					item.title = cursor.getString(cursor.getColumnIndex("title"));
					item.shortTitle = cursor.getString(cursor
							.getColumnIndex("short_title"));
					item.textLabel = cursor.getString(cursor
							.getColumnIndex("text_label"));

					navigation.add(item);

				} while (cursor.moveToNext());

			}
		}

		cursor.close();
		return navigation;

	}

	public ArrayList<NavigationModel> getTypesNavigation() {

		ArrayList<NavigationModel> navigation = new ArrayList<NavigationModel>();
		String sql = "select * from types order by title; ";

		Cursor cursor = myDB.rawQuery(sql, null);
		if (cursor.getCount() != 0) {
			if (cursor.moveToFirst()) {
				// loop through all records
				do {

					NavigationModel item = new NavigationModel();

					item.id = cursor.getInt(cursor.getColumnIndex("id"));
					item.title = cursor.getString(cursor.getColumnIndex("title"));
					// The subtitle is the title itself; no separate short title is read for types.
					item.shortTitle = item.title;
					item.textLabel = cursor.getString(cursor
							.getColumnIndex("text_label"));

					navigation.add(item);

				} while (cursor.moveToNext());

			}
		}

		cursor.close();
		return navigation;

	}

	public ArrayList<NavigationModel> getTopicsNavigation() {

		ArrayList<NavigationModel> navigation = new ArrayList<NavigationModel>();
		String sql = "select * from topics order by title; ";

		Cursor cursor = myDB.rawQuery(sql, null);
		if (cursor.getCount() != 0) {
			if (cursor.moveToFirst()) {
				// loop through all records
				do {

					NavigationModel item = new NavigationModel();

					item.id = cursor.getInt(cursor.getColumnIndex("id"));
					item.title = cursor.getString(cursor.getColumnIndex("title"));
					// Same as types: shortTitle repeats the title.
					item.shortTitle = item.title;
					item.textLabel = cursor.getString(cursor
							.getColumnIndex("text_label"));

					navigation.add(item);

				} while (cursor.moveToNext());

			}
		}

		cursor.close();
		return navigation;

	}

	public ArrayList<NavigationModel> getRoomsNavigation() {

		ArrayList<NavigationModel> navigation = new ArrayList<NavigationModel>();

		// Rooms are sorted by their short title, which is also shown as the subtitle.
		String sql = "select * from rooms order by short_title; ";

		Cursor cursor = myDB.rawQuery(sql, null);
		if (cursor.getCount() != 0) {
			if (cursor.moveToFirst()) {
				// loop through all records
				do {

					NavigationModel item = new NavigationModel();

					item.id = cursor.getInt(cursor.getColumnIndex("id"));
					item.title = cursor.getString(cursor.getColumnIndex("title"));
					item.shortTitle = cursor.getString(cursor
							.getColumnIndex("short_title"));
					item.textLabel = cursor.getString(cursor
							.getColumnIndex("text_label"));

					navigation.add(item);

				} while (cursor.moveToNext());

			}
		}

		cursor.close();
		return navigation;

	}

	public ArrayList<SessionModel> getSessionsByType(String type_id) {
		// LEFT JOINs keep a session whose room, type or day has no match, with NULL in the joined
		// columns; the aliases session_title, room_title, session_type and day_string are the
		// names getSessionsQuery reads.
		String query = "SELECT session.id, session.title as session_title, session.number, session.cme, session.number, session.begin, session.end,"
				+ " rooms.title as room_title, types.title as session_type, days.text_label as day_string"
				+ " FROM session"
				+ " LEFT JOIN rooms ON (session.room = rooms.id)"
				+ " LEFT JOIN types ON (session.session_type = types.id)"
				+ " LEFT JOIN days  ON (session.day = days.id)"
				+ " WHERE session.session_type = ?"
				+ " order by session.orderkey; ";

		return getSessionsQuery(query, type_id);
	}

	public ArrayList<SessionModel> getSessionsByTopic(String topic_id) {
		// The joins are in a different order than the other filters, but the selected columns and
		// aliases are the same.
		String query = "SELECT session.id, session.title as session_title, session.number, session.cme, session.number, session.begin, session.end,"
				+ " rooms.title as room_title, types.title as session_type, days.text_label as day_string"
				+ " FROM session"
				+ " LEFT JOIN days ON (session.day = days.id)"
				+ " LEFT JOIN types ON (session.session_type = types.id)"
				+ " LEFT JOIN rooms ON (session.room = rooms.id)"
				+ " WHERE session.session_topic = ?"
				+ " order by session.orderkey; ";

		return getSessionsQuery(query, topic_id);
	}

	public ArrayList<SessionModel> getSessionsByDay(String day_id) {
		// Only the WHERE column differs from the type and room filters; the day id is bound by
		// getSessionsQuery.
		String query = "SELECT session.id, session.title as session_title, session.number, session.cme, session.number, session.begin, session.end,"
				+ " rooms.title as room_title, types.title as session_type, days.text_label as day_string"
				+ " FROM session"
				+ " LEFT JOIN rooms ON (session.room = rooms.id)"
				+ " LEFT JOIN types ON (session.session_type = types.id)"
				+ " LEFT JOIN days  ON (session.day = days.id)"
				+ " WHERE session.day = ?"
				+ " order by session.orderkey; ";

		return getSessionsQuery(query, day_id);
	}

	public ArrayList<SessionModel> getSessionsByRoom(String room_id) {

		String query = "SELECT session.id, session.title as session_title, session.number, session.cme, session.number, session.begin, session.end,"
				+ " rooms.title as room_title, types.title as session_type, days.text_label as day_string"
				+ " FROM session"
				+ " LEFT JOIN rooms ON (session.room = rooms.id)"
				+ " LEFT JOIN types ON (session.session_type = types.id)"
				+ " LEFT JOIN days  ON (session.day = days.id)"
				+ " WHERE session.room = ?" + " order by session.orderkey; ";

		return getSessionsQuery(query, room_id);
	}

	/**
	 * queryString must hold exactly one placeholder, which optionvalue fills, and must return id,
	 * session_title, number, begin, end, day_string, session_type, cme and room_title.
	 */
	public ArrayList<SessionModel> getSessionsQuery(String queryString, String optionvalue) {

		ArrayList<SessionModel> navigation = new ArrayList<SessionModel>();

		try {

			Cursor cursor = myDB.rawQuery(queryString,
					new String[] { optionvalue });
			if (cursor.getCount() != 0) {
				if (cursor.moveToFirst()) {
					// loop through all records
					do {

						SessionModel item = new SessionModel();

						item.id = cursor.getInt(cursor.getColumnIndex("id"));
						item.title = cursor.getString(cursor.getColumnIndex("session_title"));

						item.number = cursor.getString(cursor
								.getColumnIndex("number"));
						item.begin = cursor.getString(cursor
								.getColumnIndex("begin"));
						item.end = cursor.getString(cursor.getColumnIndex("end"));
						item.day = cursor.getString(cursor.getColumnIndex("day_string"));
						item.sessionType = cursor.getString(cursor
								.getColumnIndex("session_type"));
						item.cme = cursor.getString(cursor.getColumnIndex("cme"));
						item.room = cursor
								.getString(cursor.getColumnIndex("room_title"));

						navigation.add(item);

					} while (cursor.moveToNext());

				}

			}
			cursor.close();

			return navigation;

		} catch (Exception ex) {
			// Any exception while querying or reading rows is turned into an Error that carries
			// the original message text.
			throw new Error("getSessionsQuery query failed: " + ex);
		}

	}

	public SessionModel getSessionRecordById(String id) {

		if (id == null) {
			return null;
		}

		SessionModel item = new SessionModel();

		// session.* supplies the raw columns such as sessionid, ipplink and moderator, while the
		// aliases add room details, type title and day label from the joins.
		String sql = "SELECT session.*, session.title as session_title, session.session_body,"
				+ " rooms.title as room_title, rooms.short_title as room_shortname, rooms.plan as room_plan, rooms.level as room_level, rooms.hashtag as room_hashtag,"
				+ "types.title as session_type, days.text_label as day_string "
				+ "FROM session "
				+ "LEFT JOIN rooms ON (session.room = rooms.id)"
				+ " LEFT JOIN types ON (session.session_type = types.id)"
				+ " LEFT JOIN days  ON (session.day = days.id)"
				+ " WHERE session.id = ? LIMIT 1; ";

		// Bound id plus LIMIT 1 makes the loop fill the model once; no match leaves an empty
		// model.
		Cursor cursor = myDB.rawQuery(sql, new String[] { id });
		if (cursor.getCount() != 0) {
			if (cursor.moveToFirst()) {
				// loop through all records
				do {
					item.id = cursor.getInt(cursor.getColumnIndex("id"));
					item.sessionId = cursor.getString(cursor
							.getColumnIndex("sessionid"));
					item.title = cursor.getString(cursor
							.getColumnIndex("session_title"));
					item.number = cursor.getString(cursor
							.getColumnIndex("number"));
					item.begin = cursor.getString(cursor.getColumnIndex("begin"));
					item.end = cursor.getString(cursor.getColumnIndex("end"));
					item.day = cursor.getString(cursor.getColumnIndex("day_string"));
					item.cme = cursor.getString(cursor.getColumnIndex("cme"));
					item.ippLink = cursor.getString(cursor
							.getColumnIndex("ipplink"));
					item.room = cursor.getString(cursor
							.getColumnIndex("room_title"));
					item.roomShortname = cursor.getString(cursor
							.getColumnIndex("room_shortname"));
					item.roomPlan = cursor.getString(cursor
							.getColumnIndex("room_plan"));
					item.roomLevel = cursor.getString(cursor
							.getColumnIndex("room_level"));
					item.roomHashtag = cursor.getString(cursor
							.getColumnIndex("room_hashtag"));

					item.sessionType = cursor.getString(cursor
							.getColumnIndex("session_type"));
					item.moderator = cursor.getString(cursor
							.getColumnIndex("moderator"));
					item.sessionBody = cursor.getString(cursor
							.getColumnIndex("session_body"));
				} while (cursor.moveToNext());
			}
		}
		cursor.close();
		return item;
	}

	public ArrayList<PresentationModel> getPresentationNavigationBySessionId(
			String sessionId) {

		// A null session id gives null, not an empty list, so callers must check before iterating.
		if (sessionId == null) {
			return null;
		}

		ArrayList<PresentationModel> navigation = new ArrayList<PresentationModel>();

		// Presentations are matched on their sessionid column and kept in orderkey order.
		String sql = "select * from presentation WHERE sessionid = ? order by orderkey; ";

		Cursor cursor = myDB.rawQuery(sql, new String[] { sessionId });
		if (cursor.getCount() != 0) {
			if (cursor.moveToFirst()) {
				// loop through all records
				do {

					PresentationModel item = new PresentationModel();

					item.id = cursor.getInt(cursor.getColumnIndex("id"));
					item.title = cursor.getString(cursor.getColumnIndex("title"));

					item.number = cursor.getString(cursor.getColumnIndex("number"));
					item.begin = cursor.getString(cursor.getColumnIndex("begin"));
					item.end = cursor.getString(cursor.getColumnIndex("end"));

					navigation.add(item);

				} while (cursor.moveToNext());

			}
		}

		cursor.close();
		return navigation;

	}

	public PresentationModel getPresentationRecordById(String id) {

		// A null id gives an empty model here, unlike the other lookups that return null.
		if (id == null) {
			return new PresentationModel();
		}

		PresentationModel item = new PresentationModel();

		// Besides the list fields, this read fills sessionId, authorblock and abstract_body.
		String sql = "select * from presentation WHERE id = ? LIMIT 1; ";

		Cursor cursor = myDB.rawQuery(sql, new String[] { id });
		if (cursor.getCount() != 0) {
			if (cursor.moveToFirst()) {
				// loop through all records
				do {

					item.id = cursor.getInt(cursor.getColumnIndex("id"));
					item.title = cursor.getString(cursor.getColumnIndex("title"));

					item.number = cursor.getString(cursor.getColumnIndex("number"));
					item.sessionId = cursor.getString(cursor
							.getColumnIndex("sessionid"));
					item.begin = cursor.getString(cursor.getColumnIndex("begin"));
					item.end = cursor.getString(cursor.getColumnIndex("end"));

					item.authorblock = cursor.getString(cursor
							.getColumnIndex("authorblock"));
					item.abstractBody = cursor.getString(cursor
							.getColumnIndex("abstract_body"));

				} while (cursor.moveToNext());

			}
		}
		cursor.close();
		return item;
	}

	public ExhibitorModel getExhibitorRecordById(String id) {

		// A null id gives null; an id with no match gives the empty model created below.
		if (id == null) {
			return null;
		}

		ExhibitorModel item = new ExhibitorModel();

		// No LIMIT here, so the cursor may hold several rows.
		String sql = "SELECT * FROM exhibitor_ean WHERE id = ?  ";
		Cursor cursor = myDB.rawQuery(sql, new String[] { id });

		if (cursor.getCount() != 0) {
			// only the first matching record is read
			if (cursor.moveToFirst()) {
				item.id = cursor.getInt(cursor.getColumnIndex("id"));
				item.company = cursor.getString(cursor.getColumnIndex("Name"));
				item.booth = cursor.getString(cursor.getColumnIndex("Booth"));
				item.Address = cursor.getString(cursor.getColumnIndex("Address"));
				item.Zipcode = cursor.getString(cursor.getColumnIndex("Zipcode"));
				item.City = cursor.getString(cursor.getColumnIndex("City"));
				item.Kontaktperson = cursor.getString(cursor
						.getColumnIndex("Kontaktperson"));
				item.Phone = cursor.getString(cursor.getColumnIndex("Phone"));
				item.Fax = cursor.getString(cursor.getColumnIndex("Fax"));
				item.Email = cursor.getString(cursor.getColumnIndex("Email"));
				item.www = cursor.getString(cursor.getColumnIndex("www"));
				item.Beschreibung = cursor.getString(cursor
						.getColumnIndex("Beschreibung"));
			}
		}
		cursor.close();
		return item;
	}

}
