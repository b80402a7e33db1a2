/*
 * Checks that the script bridge returns a one-element array holding a grid calendar for mode 2,
 * and null for an identifier it does not handle.
 */
package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvavo.api.ui.KonyGridCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The script bridge. */
@RunWith(RobolectricTestRunner.class)
public class LibraryBridgeTest {

	@Test
	public void executeMakesACalendarViewByMode() {
		// Made first so the host activity exists before the calendar is built.
		Host host = new Host();
		LibraryBridge bridge = new LibraryBridge();
		// the runtime hands in identifiers that are not interned
		Object[] made = bridge.execute(new String("createCalendarView"), new Object[] { 2.0 });
		assertEquals(1, made.length);
		assertTrue(made[0] instanceof KonyGridCalendar);
		assertEquals(host.activity, ((KonyGridCalendar) made[0]).getContext());
		assertNull(bridge.execute("removeCalendarView", new Object[] { 2.0 }));
	}
}
