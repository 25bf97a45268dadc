/*
 * Lists every phone number in the contacts provider, sorted by display name, with the name above
 * the number. Choosing a row places a call through Call. The click handler reads the query's
 * columns by index, so the projection's order matters.
 */
package com.ralbeMex;

import android.Manifest;
import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/** The contacts tab: the phone's contacts with their numbers; choosing one calls it. */
public class ContactListActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without READ_CONTACTS, which MainActivity asks for, the list stays empty.
		Cursor contacts = !MainActivity.hasPermissions(this, Manifest.permission.READ_CONTACTS) ? null
				: getContentResolver().query(Phone.CONTENT_URI,
						new String[] { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER }, null, null,
						Phone.DISPLAY_NAME);
		// A null cursor gives an empty list. CursorAdapter needs the _ID column, which is why it
		// is queried. Flag 0 registers no content observer, so the list does not refresh by
		// itself.
		setListAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, contacts,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER },
				new int[] { android.R.id.text1, android.R.id.text2 }, 0));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Cursor c = (Cursor) l.getItemAtPosition(position);
		// The cursor is already at the clicked row. Columns 1 and 2 are DISPLAY_NAME and NUMBER,
		// in the projection's order.
		Call.getInstance().placeCall(this, c.getString(1), c.getString(2));
	}
}
