/*
 * Robolectric tests that drive the real diary screens and check the SQLite tables profilo and
 * diario. Each test seeds rows with insert. Then start runs the splash screen, proving it routes
 * to the wanted screen, before it builds that screen. The static helpers are shared with PinTest
 * and SettingsTest. Every click or touch is followed by idling the main looper, so the toasts,
 * dialogs and list refreshes it posts have run before the asserts.
 */
package com.quatatec.diario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.StrictMode;
import android.support.v4.app.NavUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

	/**
	 * Arguments alternate column and value, and every value is stored as its String.valueOf text,
	 * so 1234 goes in as "1234"; an odd count fails on the missing value.
	 */
	static void insert(String table, Object... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
		}
		SplashScreenTest.db().insert(table, null, values);
	}

	/**
	 * Moves to the first row so getString(0) works at once; on an empty result moveToFirst just
	 * returns false and getCount is still 0.
	 */
	static Cursor query(String sql) {
		Cursor cursor = SplashScreenTest.db().rawQuery(sql, null);
		cursor.moveToFirst();
		return cursor;
	}

	/** Launches the app from SplashScreen and opens the screen it goes to. */
	static <T extends android.app.Activity> ActivityController<T> start(Class<T> screen) {
		// The seeded tables must already lead the splash screen here, such as a pin row for
		// PinCheck.
		assertEquals(screen.getName(), SplashScreenTest.launch());
		ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
		// Runs work posted while starting, such as the name prompt or the ad stub's no-fill
		// callback.
		ShadowLooper.idleMainLooper();
		return controller;
	}

	static Notes notesWithName() {
		// A stored name keeps the first-run prompt away, as the first test shows.
		insert("profilo", "nome", "Ada");
		return start(Notes.class).get();
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static View row(ListView list, int position) {
		// Lays the rows out first; a null convertView makes getView inflate a fresh row on every
		// call.
		shadowOf(list).populateItems();
		return list.getAdapter().getView(position, null, list);
	}

	static String rowText(ListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	@Test
	public void firstRunAsksForTheNameOnceAndStoresIt() {
		ActivityController<Notes> notes = start(Notes.class);
		AlertDialog prompt = latestDialog();
		assertTrue(prompt.isShowing());
		((EditText) prompt.findViewById(R.id.editTextDialogUserInput)).setText("Ada");
		click(prompt, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Ada", query("SELECT nome FROM profilo").getString(0));
		assertEquals(text(R.string.nameSaved), toast());

		// Forgets the dismissed prompt, so the null check sees only a dialog the resume showed.
		ShadowDialog.reset();
		notes.pause().resume();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(1, query("SELECT * FROM profilo").getCount());
	}

	@Test
	public void listShowsNotesNewestFirstWithMonthDayAndIcon() {
		// Inserted out of order; the list must sort newest first: 2015/11/02, 2015/03/09,
		// 2014/08/14.
		insert("diario", "data", "2015/03/09", "titolo", "March", "descrizione", "third");
		insert("diario", "data", "2015/11/02", "titolo", "November", "descrizione", "eleventh");
		insert("diario", "data", "2014/08/14", "titolo", "August", "descrizione", "eighth");
		Notes notes = notesWithName();
		ListView list = (ListView) notes.findViewById(R.id.noteList);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("November", rowText(list, 0, R.id.titleNote));
		assertEquals("eleventh", rowText(list, 0, R.id.descNote));
		assertEquals("November", rowText(list, 0, R.id.month));
		// The day keeps its leading zero.
		assertEquals("02", rowText(list, 0, R.id.day));
		assertEquals("March", rowText(list, 1, R.id.titleNote));
		assertEquals("09", rowText(list, 1, R.id.day));
		assertEquals("August", rowText(list, 2, R.id.month));
		// Each icon follows its row's month; August expects the resource named asd.
		assertEquals(R.drawable.nov, icon(list, 0));
		assertEquals(R.drawable.mar, icon(list, 1));
		assertEquals(R.drawable.asd, icon(list, 2));
		assertEquals(View.INVISIBLE, notes.findViewById(R.id.mex).getVisibility());
	}

	static int icon(ListView list, int position) {
		android.widget.ImageView icon = row(list, position).findViewById(R.id.icon);
		// getCreatedFromResId gives the resource the drawable came from, so it can be compared
		// with an R.drawable id.
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void messageShowsWithoutNotesAndTheUnfilledAdIsHidden() {
		Notes notes = notesWithName();
		assertEquals(View.VISIBLE, notes.findViewById(R.id.mex).getVisibility());
		assertEquals(0, ((ListView) notes.findViewById(R.id.noteList)).getAdapter().getCount());
		// The ad stub always reports no fill on a later looper turn, which start idles through, so
		// the ad container must already be hidden.
		assertEquals(View.GONE, notes.findViewById(R.id.relAd).getVisibility());
	}

	@Test
	public void addNoteStoresThePickedDateAndTheListShowsIt() {
		insert("profilo", "nome", "Ada");
		ActivityController<Notes> notes = start(Notes.class);
		Notes list = notes.get();
		shadowOf(list).clickMenuItem(R.id.add);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(AddNote.class.getName(), intent.getComponent().getClassName());

		AddNote add = Robolectric.buildActivity(AddNote.class, intent).setup().get();
		// NavUtils reads the parent from the manifest, so Up must lead back to the list.
		assertEquals(Notes.class.getName(), NavUtils.getParentActivityName(add));
		EditText date = (EditText) add.findViewById(R.id.editText1);
		String today = new SimpleDateFormat("EEEE, dd MMMM yyyy").format(new Date());
		assertEquals(today, date.getText().toString());

		date.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based here, so 4 is May: the field must read Monday, 05 May 2014 and the
		// row must store 2014/05/05, while the field starts on today's date in the same form.
		picker.updateDate(2014, 4, 5);
		click(picker, DatePickerDialog.BUTTON_POSITIVE);
		assertEquals("Monday, 05 May 2014", date.getText().toString());

		((EditText) add.findViewById(R.id.EditText01)).setText("Trip");
		((EditText) add.findViewById(R.id.editText2)).setText("By the sea");
		shadowOf(add).clickMenuItem(R.id.done);
		assertTrue(add.isFinishing());
		assertEquals(text(R.string.noteSaved), toast());
		Cursor row = query("SELECT data, titolo, descrizione FROM diario");
		assertEquals("2014/05/05", row.getString(0));
		assertEquals("Trip", row.getString(1));
		assertEquals("By the sea", row.getString(2));

		// The note was stored outside Notes, so it must appear once Notes resumes.
		notes.pause().resume();
		assertEquals("Trip", rowText((ListView) list.findViewById(R.id.noteList), 0, R.id.titleNote));
		assertEquals(View.INVISIBLE, list.findViewById(R.id.mex).getVisibility());
	}

	static ListView twoNotes() {
		// Spring is inserted first but is older, so the list shows Autumn at 0 and Spring at 1,
		// while ORDER BY _id puts Spring first.
		insert("diario", "data", "2015/03/09", "titolo", "Spring", "descrizione", "first");
		insert("diario", "data", "2015/11/02", "titolo", "Autumn", "descrizione", "second");
		return (ListView) notesWithName().findViewById(R.id.noteList);
	}

	static NoteDetail openRow(ListView list, int position) {
		list.performItemClick(row(list, position), position, position);
		Intent intent = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
		assertEquals(NoteDetail.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(NoteDetail.class, intent).setup().get();
	}

	static String field(android.app.Activity screen, int id) {
		return ((EditText) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void tappedNoteOpensWithItsDataAndEditUpdatesOnlyWhenChanged() {
		// Position 1 is Spring, the older note, so its date 2015/03/09 must show in long form.
		NoteDetail detail = openRow(twoNotes(), 1);
		assertEquals("Spring", field(detail, R.id.EditText01));
		assertEquals("first", field(detail, R.id.editText2));
		assertEquals("Monday, 09 March 2015", field(detail, R.id.editText1));

		shadowOf(detail).clickMenuItem(R.id.edit);
		assertEquals(text(R.string.noChanges), shadowOf(latestDialog()).getMessage().toString());
		assertFalse(detail.isFinishing());

		((EditText) detail.findViewById(R.id.EditText01)).setText("Early spring");
		shadowOf(detail).clickMenuItem(R.id.edit);
		assertEquals(text(R.string.noteChanged), toast());
		assertTrue(detail.isFinishing());
		// Proves the edit touched only the tapped row and kept its date.
		Cursor rows = query("SELECT titolo, data FROM diario ORDER BY _id");
		assertEquals("Early spring", rows.getString(0));
		assertEquals("2015/03/09", rows.getString(1));
		rows.moveToNext();
		assertEquals("Autumn", rows.getString(0));
	}

	/** Holds a finger on the row past the long-press timeout, then lifts it. */
	static void longPress(ListView list, int position) {
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		// Child views count from the first visible row, so the adapter position becomes a child
		// index.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// Holding for twice the long-press timeout lets the list's pending long-press check fire.
		ShadowLooper.idleMainLooper(2 * ViewConfiguration.getLongPressTimeout(), TimeUnit.MILLISECONDS);
		list.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void longPressDeletesTheRowShownOnlyAfterYes() {
		ListView list = twoNotes();
		longPress(list, 1);
		// A long press must not also act as a tap.
		assertNull(shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity());
		click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2, query("SELECT * FROM diario").getCount());

		longPress(list, 1);
		// Position 1 is Spring, so Autumn stays, and the list must drop the row without a resume.
		click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(text(R.string.noteDeleted), toast());
		assertEquals("Autumn", query("SELECT titolo FROM diario").getString(0));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Autumn", rowText(list, 0, R.id.titleNote));

		longPress(list, 0);
		click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, query("SELECT * FROM diario").getCount());
		android.app.Activity notes = (android.app.Activity) list.getContext();
		assertEquals(View.VISIBLE, notes.findViewById(R.id.mex).getVisibility());
	}

	@Test
	public void drawingTheListLeavesNoCursorOpen() {
		// Only leak messages naming the app's Diario database file count.
		String database = "database = " + RuntimeEnvironment.getApplication().getDatabasePath("Diario");
		// Leaks are reported from finalizers, off the test thread, so the list must take
		// concurrent adds.
		List<String> leaks = new CopyOnWriteArrayList<>();
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
				.penaltyListener(Runnable::run, leak -> {
					if (leak.getMessage().contains(database)) {
						leaks.add(leak.getMessage());
					}
				}).build());
		try {
			ListView list = twoNotes();
			row(list, 0);
			row(list, 1);
			// Repeated collection and finalization give unclosed SQLite objects the chance to be
			// finalized and reported.
			for (int i = 0; i < 3; i++) {
				System.gc();
				System.runFinalization();
			}
			// Comparing the list's text makes a failure print the leak messages.
			assertEquals("[]", leaks.toString());
		} finally {
			// Restores the lax policy so the listener doesn't outlive this test.
			StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
		}
	}

	@Test
	public void noteDetailDeleteRemovesItsNoteAndCloses() {
		// Position 0 is Autumn, so only Spring must remain.
		NoteDetail detail = openRow(twoNotes(), 0);
		shadowOf(detail).clickMenuItem(R.id.delete);
		click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(text(R.string.noteDeleted), toast());
		assertTrue(detail.isFinishing());
		assertEquals("Spring", query("SELECT titolo FROM diario").getString(0));
		assertEquals(1, query("SELECT * FROM diario").getCount());
	}
}
