package app.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.solvavo.android.KonyMain;

/**
 * A widget's look, built by the host.
 */
public class Skin {

	private int backgroundColor;
	private int borderColor;
	private int borderWidth;
	private int textColor;
	private int textSize;
	private int fontStyle;
	private Typeface typeface;
	private boolean underline;

	/**
	 * @param backgroundColor
	 *            Color.TRANSPARENT, with no border, for a skin without a background.
	 * @param textSize
	 *            in sp.
	 * @param fontStyle
	 *            0 plain, 1 bold, 2 italic, 3 bold italic.
	 * @param typeface
	 *            null for the default typeface.
	 */
	public Skin(int backgroundColor, int borderColor, int borderWidth, int textColor, int textSize,
			int fontStyle, Typeface typeface, boolean underline) {
		this.backgroundColor = backgroundColor;
		this.borderColor = borderColor;
		this.borderWidth = borderWidth;
		this.textColor = textColor;
		this.textSize = textSize;
		this.fontStyle = fontStyle;
		this.typeface = typeface;
		this.underline = underline;
	}

	/**
	 * A new background drawable of this skin, or null when the skin has no background.
	 */
	public Drawable getDrawable() {
		// A transparent skin that has a border still gets a drawable, so the border shows.
		if (backgroundColor == Color.TRANSPARENT && borderWidth == 0) {
			return null;
		}
		// A fresh drawable on each call, so widgets never share one drawable's state.
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(backgroundColor);
		// The stroke width goes to the drawable unchanged, so it is taken as pixels.
		drawable.setStroke(borderWidth, borderColor);
		return drawable;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public int getBorderWidth() {
		return borderWidth;
	}

	public int getFontStyle() {
		return fontStyle;
	}

	public Typeface getTypeface() {
		return typeface;
	}

	public int getTextSize() {
		return textSize;
	}

	public boolean isUnderline() {
		return underline;
	}

	public void applyTo(TextView view) {
		view.setTextColor(textColor);
		// The size is taken as sp, so it scales with the user's font size setting.
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		// The font styles share Typeface's values: NORMAL, BOLD, ITALIC, BOLD_ITALIC.
		view.setTypeface(typeface, fontStyle);
	}

	/**
	 * The text as this skin shows it: underlined when the skin is.
	 */
	public CharSequence applyToText(String text) {
		if (!underline) {
			return text;
		}
		// The span covers the whole text; an empty text gets an empty span.
		SpannableString underlined = new SpannableString(text);
		underlined.setSpan(new UnderlineSpan(), 0, text.length(), 0);
		return underlined;
	}

	/**
	 * The app's drawable of that name, any extension dropped ("ic_cal_icon.png" is ic_cal_icon),
	 * or null when there is none.
	 */
	public static Drawable fromName(String name) {
		// Only the last dot counts: "a.b.png" looks up a.b.
		int dot = name.lastIndexOf('.');
		if (dot != -1) {
			name = name.substring(0, dot);
		}
		Context context = KonyMain.getAppContext();
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		// getIdentifier gives 0 for an unknown name, which yields null, not an exception.
		return id == 0 ? null : context.getDrawable(id);
	}

	/**
	 * A Drawable as it is, a Bitmap wrapped in a drawable, anything else null.
	 */
	public static Drawable fromObject(Object image) {
		if (image instanceof Drawable) {
			// Returned as is, so the caller and this widget share the same drawable.
			return (Drawable) image;
		}
		if (image instanceof Bitmap) {
			return new BitmapDrawable(KonyMain.getAppContext().getResources(), (Bitmap) image);
		}
		return null;
	}

	/**
	 * Lets go of the bitmap a drawable holds. The bitmap is not recycled and the drawable's shared
	 * state is copied first, so another widget that shows the same image keeps it.
	 */
	public static void recycleDrawable(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			((BitmapDrawable) drawable.mutate()).setBitmap(null);
		}
	}
}
