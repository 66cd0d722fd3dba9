/*
 * Robolectric tests for the PIN: the gate screen must open Notes only for the stored PIN, and the
 * Settings box sets or removes it through dialogs. Each flow is followed from dialog to pin table
 * to where the splash screen routes next.
 */
package com.quatatec.diario;

import static com.quatatec.diario.NotesTest.click;
import static com.quatatec.diario.NotesTest.insert;
import static com.quatatec.diario.NotesTest.latestDialog;
import static com.quatatec.diario.NotesTest.query;
import static com.quatatec.diario.NotesTest.text;
import static com.quatatec.diario.NotesTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PinTest {

	static void type(android.app.Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static void enter(PinCheck gate, String pin) {
		type(gate, R.id.editText1, pin);
		gate.findViewById(R.id.enter).performClick();
	}

	@Test
	public void gateOpensNotesOnlyForTheRightPin() {
		// insert stores 1234 as text, and start must route the splash screen to PinCheck.
		insert("pin", "pin", 1234);
		PinCheck gate = NotesTest.start(PinCheck.class).get();
		// The gate's background must be -11130, the same value SplashScreenTest expects seeded as
		// the default background in sfondo.
		assertEquals(-11130, ((ColorDrawable) gate.findViewById(R.id.rl).getBackground()).getColor());
		// Other digits, an empty field and a non-digit entry must all be refused the same way.
		for (String wrong : new String[] { "4321", "", "12a4" }) {
			enter(gate, wrong);
			assertEquals(text(R.string.pinNotCorrect), toast());
			assertNull(shadowOf(gate).getNextStartedActivity());
			assertFalse(gate.isFinishing());
		}
		enter(gate, "1234");
		Intent next = shadowOf(gate).getNextStartedActivity();
		assertEquals(Notes.class.getName(), next.getComponent().getClassName());
		assertTrue(gate.isFinishing());
	}

	/** Opens Settings as the app does, from the Notes action bar. */
	static Settings settings() {
		Notes notes = NotesTest.notesWithName();
		shadowOf(notes).clickMenuItem(R.id.settings);
		Intent intent = shadowOf(notes).getNextStartedActivity();
		return Robolectric.buildActivity(Settings.class, intent).setup().get();
	}

	/** Clicks a Settings view and returns the dialog it opens. */
	static AlertDialog open(Settings settings, int viewId) {
		settings.findViewById(viewId).performClick();
		ShadowLooper.idleMainLooper();
		return latestDialog();
	}

	static void fill(AlertDialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	static boolean pinBox(Settings settings) {
		return ((CheckBox) settings.findViewById(R.id.pincheckBox)).isChecked();
	}

	@Test
	public void settingAPinChecksBothFieldsAndThenGatesTheNextLaunch() {
		Settings settings = settings();
		// With no PIN stored, a click on the box must open the set-PIN dialog.
		AlertDialog dialog = open(settings, R.id.pincheckBox);
		fill(dialog, R.id.enterpin, "1234");
		// Only the first field is filled, which must give pinErr; then 1243 against 1234 must give
		// pinDif.
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(text(R.string.pinErr), toast());
		fill(dialog, R.id.confirmpin, "1243");
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(text(R.string.pinDif), toast());
		assertEquals(0, query("SELECT * FROM pin").getCount());
		// Failed attempts must store nothing and leave the dialog open for another try.
		assertTrue(dialog.isShowing());

		fill(dialog, R.id.confirmpin, "1234");
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(text(R.string.pinSet), toast());
		assertFalse(dialog.isShowing());
		assertTrue(pinBox(settings));
		// The PIN is read back as the number 1234, and the next launch must go to PinCheck.
		assertEquals(1234, query("SELECT pin FROM pin").getInt(0));
		assertEquals(PinCheck.class.getName(), SplashScreenTest.launch());
	}

	@Test
	public void cancellingTheSetDialogStoresNothingAndUnchecks() {
		Settings settings = settings();
		// Cancelling must untick the box the click had ticked.
		click(open(settings, R.id.pincheckBox), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(pinBox(settings));
		assertEquals(0, query("SELECT * FROM pin").getCount());
	}

	@Test
	public void removingThePinNeedsTheRightOneAndEndsTheGate() {
		insert("pin", "pin", 1234);
		insert("profilo", "nome", "Ada");
		// Only checks that a stored PIN routes the launch to PinCheck; Settings is then built on
		// its own.
		NotesTest.start(PinCheck.class);
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		assertTrue(pinBox(settings));

		AlertDialog dialog = open(settings, R.id.pincheckBox);
		// Cancelling removal must keep the box ticked even though the click toggled it.
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(pinBox(settings));

		dialog = open(settings, R.id.pincheckBox);
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		// OK with the field empty must ask for the PIN and delete nothing.
		assertEquals(text(R.string.enterPin), toast());
		fill(dialog, R.id.enterPinConfirm, "4321");
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(text(R.string.pinNotCorrect), toast());
		assertEquals(1, query("SELECT * FROM pin").getCount());

		fill(dialog, R.id.enterPinConfirm, "1234");
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(text(R.string.pinDeleted), toast());
		assertFalse(pinBox(settings));
		assertEquals(0, query("SELECT * FROM pin").getCount());
		// With the pin row gone and a name stored, launching must go straight to Notes.
		assertEquals(Notes.class.getName(), SplashScreenTest.launch());
	}
}
