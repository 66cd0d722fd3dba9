/*
 * Robolectric tests of the splash screen's routing and first-launch seeding; launch and db are
 * also how the other test classes start the app and reach its SQLite database.
 */
package com.quatatec.diario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	/** Launches SplashScreen as the launcher does and returns the class of the screen it opens. */
	static String launch() {
		SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
		// Nothing may start at once; idling 500 ms must be enough for the delayed start.
		assertNull(shadowOf(splash).getNextStartedActivity());
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
	}

	static SQLiteDatabase db() {
		// Opens a new DBHelper on each call, so every caller gets its own writable handle on the
		// app's database.
		return new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
	}

	@Test
	public void firstLaunchSeedsDefaultsOnceAndOpensNotes() {
		assertEquals(Notes.class.getName(), launch());
		// A second launch must not seed again, so each table keeps exactly one row.
		assertEquals(Notes.class.getName(), launch());
		Cursor sfondo = db().rawQuery("SELECT id_sfondo FROM sfondo", null);
		assertEquals(1, sfondo.getCount());
		sfondo.moveToFirst();
		assertEquals(-11130, sfondo.getInt(0));
		Cursor pref = db().rawQuery("SELECT font, colorText FROM pref", null);
		assertEquals(1, pref.getCount());
		pref.moveToFirst();
		assertEquals(0, pref.getInt(0));
		assertEquals(-13795073, pref.getInt(1));
	}

	@Test
	public void storedPinOpensPinCheck() {
		ContentValues pin = new ContentValues();
		pin.put("pin", 1234);
		db().insert("pin", null, pin);
		assertEquals(PinCheck.class.getName(), launch());
	}
}
