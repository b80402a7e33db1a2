package app.calendar;

import android.graphics.Color;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

/**
 * Blurs a widget with the platform's RenderEffect and lays a translucent overlay over it.
 */
public class BlurEffect {

	private View view;

	private ColorDrawable overlay;

	/**
	 * @param intensity
	 *            0 to 100: the opacity of the overlay, from clear to solid.
	 */
	public void apply(View view, float radius, int intensity) {
		// Only one view carries the effect at a time: applying again first takes it off the
		// previous view.
		remove();
		this.view = view;
		view.setRenderEffect(RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.CLAMP));
		overlay = new ColorDrawable(Color.WHITE);
		// Maps 0..100 to alpha 0..255, e.g. 50 gives 127 by integer division.
		overlay.setAlpha(intensity * 255 / 100);
		view.getOverlay().add(overlay);
		view.invalidate();
	}

	/**
	 * Overlay bounds are relative to the view, so only its size counts, e.g. 10..110 gives width
	 * 100.
	 */
	public void onLayout(int l, int t, int r, int b) {
		if (overlay != null) {
			overlay.setBounds(0, 0, r - l, b - t);
		}
	}

	/**
	 * Runs after each draw of the view's children, before its overlay is drawn: the overlay is
	 * fitted to the view when it was applied after the last layout.
	 */
	public void draw() {
		if (overlay != null && overlay.getBounds().isEmpty()) {
			overlay.setBounds(0, 0, view.getWidth(), view.getHeight());
		}
	}

	/**
	 * Does nothing when no effect is applied.
	 */
	public void remove() {
		if (view != null) {
			view.setRenderEffect(null);
			view.getOverlay().remove(overlay);
			view = null;
			overlay = null;
		}
	}
}
