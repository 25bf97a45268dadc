/*
 * Keeps a plain-text log of ended calls in a private app file. add appends one UTF-8 line per
 * call, and each onResume rereads the whole file into the list so that new entries appear when the
 * tab is shown again.
 */
package com.ralbeMex;

import android.app.ListActivity;
import android.content.Context;
import android.widget.ArrayAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** The call log tab: the calls ended in this app, newest first, kept in a file a line each. */
public class CallLogActivity extends ListActivity {
	private static final String FILE = "calllog.txt";

	static void add(Context context, String entry) {
		// MODE_APPEND creates the file on first use and otherwise writes at its end. If an
		// IOException occurs, the entry is not stored.
		try (OutputStream out = context.openFileOutput(FILE, MODE_APPEND)) {
			out.write((entry + "\n").getBytes("UTF-8"));
		} catch (IOException e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		List<String> calls = new ArrayList<String>();
		// Before any call is logged, the file does not exist and openFileInput throws
		// FileNotFoundException, so the list stays empty.
		try (BufferedReader in = new BufferedReader(new InputStreamReader(openFileInput(FILE), "UTF-8"))) {
			for (String line; (line = in.readLine()) != null;) {
				// Inserting each line at index 0 reverses the file's order, which puts the newest
				// call first.
				calls.add(0, line);
			}
		} catch (IOException e) {
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, calls));
	}
}
