/*
 * Contract for a widget that computes its padding and takes focus-dependent skins.
 */
package app.calendar;

public interface CalendarWidget {

	public void determinePadding();

	public boolean isPaddingInPixels();

	public void setOffFocusSkin(Skin skin);

	public void setOnFocusSkin(Skin skin);
}
