/*
 * Unit tests for the small helpers under Robolectric with native graphics. They cover ColorUtils
 * maths against reference values and the cached gradient's alpha ramp. They check that menu icon
 * tinting leaves shared drawables alone, how SampledBitmapDecoder picks its sample size, and the
 * opening and closing of SlidingPanel. Also covered are TintableImageView's attribute-driven
 * filter and a few view and lookup helpers. SampledBitmapDecoder keeps its limits in static
 * fields, so the sampling test sets them and puts them back to 0.
 */
package com.mivorio.dev660614.app755829;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Native graphics mode is needed because several tests draw into bitmaps and read pixels back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void colorUtilsMatchKnownValues() {
		// CIEDE2000 reference pairs, among them two across the hue wrap.
		double[][][] pairs = {
				{{50, 2.6772, -79.7751}, {50, 0, -82.7485}, {2.0425}},
				{{50, 0, 0}, {50, -1, 2}, {2.3669}},
				{{50, 2.49, -0.001}, {50, -2.49, 0.0011}, {7.2195}},
				{{50, -0.001, 2.49}, {50, 0.0011, -2.49}, {4.7461}},
				{{50, 2.5, 0}, {73, 25, -18}, {27.1492}},
				{{60.2574, -34.0099, 36.2677}, {60.4626, -34.1751, 39.4387}, {1.2644}}};
		for (double[][] pair : pairs) {
			// Each pair holds two L, a, b colours and the expected difference; a tolerance of 1e-4
			// matches the four decimals given.
			assertEquals(pair[2][0], ColorUtils.deltaE2000(pair[0], pair[1]), 1e-4);
		}
		// Identical colours must give exactly 0, with no tolerance at all.
		assertEquals(0, ColorUtils.deltaE2000(pairs[0][0], pairs[0][0]), 0);

		assertEquals(0xffcccccc, ColorUtils.darkenColor(Color.WHITE));
		// Both expectations fit scaling each channel by 0.8: 200, 100, 50 become 160, 80, 40, and
		// 255 becomes 204, which is 0xcc.
		assertEquals(Color.rgb(160, 80, 40), ColorUtils.darkenColor(Color.rgb(200, 100, 50)));

		assertTrue(ColorUtils.isDark(Color.rgb(129, 129, 129)));
		// Greys of 129 and 131 sit on either side of the dark threshold, pinning it near 130.
		assertFalse(ColorUtils.isDark(Color.rgb(131, 131, 131)));
		assertTrue(ColorUtils.isDark(Color.BLUE));
		// Pure blue counts as dark and pure green as light, so the channels are not weighed
		// equally.
		assertFalse(ColorUtils.isDark(Color.GREEN));
	}

	@Test
	public void gradientIsCachedAndDarkensDownwards() {
		Drawable gradient = GradientDrawableCache.getGradientDrawable();
		// The same instance must come back on every call, which is what caching means here.
		assertSame(gradient, GradientDrawableCache.getGradientDrawable());
		Bitmap bitmap = Idle.draw(gradient, 10, 100);
		// Drawn 10 by 100, the gradient is fully transparent at the top row and grows more opaque
		// downwards, reaching about 0xe5 at the bottom.
		assertEquals(0, Color.alpha(bitmap.getPixel(5, 0)));
		assertTrue(Color.alpha(bitmap.getPixel(5, 50)) < Color.alpha(bitmap.getPixel(5, 99)));
		assertEquals(0xe5, Color.alpha(bitmap.getPixel(5, 99)), 5);
	}

	@Test
	public void menuIconTinterTintsACopyAndSkipsWhatHasNoIcon() {
		RoboMenuItem item = new RoboMenuItem(app);
		item.setIcon(R.drawable.ic_share_black_24dp);
		// A second drawable from the same resource acts as a witness: if tinting changed shared
		// drawable state, this one would turn red too.
		Drawable other = app.getResources().getDrawable(R.drawable.ic_share_black_24dp);
		MenuIconTinter.tintMenuIcon(item, Color.RED);
		assertEquals(Color.RED, Idle.draw(item.getIcon(), 48, 48).getPixel(24, 24));
		assertEquals(Color.BLACK, Idle.draw(other, 48, 48).getPixel(24, 24));

		RoboMenuItem bare = new RoboMenuItem(app);
		// A menu item without an icon must stay iconless, and a null item must be ignored without
		// throwing.
		MenuIconTinter.tintMenuIcon(bare, Color.RED);
		assertNull(bare.getIcon());
		MenuIconTinter.tintMenuIcon(null, Color.RED);
	}

	/**
	 * Encodes a blank bitmap of the given size as PNG and runs it through SampledBitmapDecoder, so
	 * only the dimensions matter.
	 */
	private static Bitmap decodeSampled(int width, int height) {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		return SampledBitmapDecoder.decodeSampled(new ByteArrayInputStream(png.toByteArray()));
	}

	@Test
	public void sampledDecoderHalvesUntilTheImageFitsItsLimits() {
		// With both limits at 0 no texture size is recorded, and only the 1024 cap applies; 600 by
		// 400 already fits, so no sampling happens.
		SampledBitmapDecoder.maxWidth = 0;
		SampledBitmapDecoder.maxHeight = 0;
		assertEquals(600, decodeSampled(600, 400).getWidth());
		// 2500 / 2 is still over 1024, 2500 / 4 is not.
		assertEquals(625, decodeSampled(2500, 100).getWidth());

		// A texture limit below 1024, as MaxTextureSizeLinearLayout records it, applies; a larger one does not.
		SampledBitmapDecoder.maxWidth = 256;
		// 600 over 2 is 300, still above a width limit of 256; 600 over 4 is 150, which fits. A
		// height limit of 4096 is above 1024 and changes nothing.
		SampledBitmapDecoder.maxHeight = 4096;
		assertEquals(150, decodeSampled(600, 400).getWidth());
		// The limits are static and outlive this test, so they go back to 0 for whatever runs
		// next.
		SampledBitmapDecoder.maxWidth = 0;
		SampledBitmapDecoder.maxHeight = 0;
	}

	@Test
	public void slidingPanelOpensAndClosesWithAndWithoutAnimation() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RelativeLayout parent = new RelativeLayout(activity);
		// The duration attribute of 120 ms is read from the attribute set and becomes the length
		// of the panel's animations.
		SlidingPanel panel = new SlidingPanel(activity,
				Robolectric.buildAttributeSet().addAttribute(R.attr.mivorioPanelDuration, "120").build());
		TextView text = new TextView(activity);
		text.setText("caption");
		panel.addView(text);
		parent.addView(panel);
		activity.setContentView(parent);

		// Without animation, the visibility changes at once and no Animation is attached.
		panel.setOpened(true, false);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertNull(panel.getAnimation());
		panel.setOpened(false, false);
		assertEquals(View.GONE, panel.getVisibility());

		panel.setOpened(true, true);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(120, panel.getAnimation().getDuration());
		// The parent is measured and laid out at 320 by 470 before closing, so the closing run
		// starts from a laid-out panel.
		parent.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
		parent.layout(0, 0, 320, 470);

		panel.setOpened(false, true);
		Animation closing = panel.getAnimation();
		// While the closing animation runs the panel stays visible; it only becomes GONE once the
		// animation ends.
		assertEquals(View.VISIBLE, panel.getVisibility());
		closing.getTransformation(0, new android.view.animation.Transformation());
		// Driving the animation by hand from 0 to 1000 ms, past its 120 ms length, makes it finish
		// and fire its end callback.
		closing.getTransformation(1000, new android.view.animation.Transformation());
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void tintableImageViewTintsFromItsAttributeAndFollowsState() {
		TintableImageView literal = new TintableImageView(app,
				Robolectric.buildAttributeSet().addAttribute(R.attr.mivorioImageTint, "#ff00ff00").build());
		// A literal colour becomes a SRC_IN filter in that colour.
		assertEquals(new PorterDuffColorFilter(0xff00ff00, PorterDuff.Mode.SRC_IN), literal.getColorFilter());

		TintableImageView stateful = new TintableImageView(app, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.mivorioImageTint, "@color/abc_secondary_text_material_light").build());
		android.content.res.ColorStateList list = android.support.v7.content.res.AppCompatResources
				.getColorStateList(app, android.support.v7.appcompat.R.color.abc_secondary_text_material_light);
		int enabled = list.getColorForState(new int[] {android.R.attr.state_enabled}, 0);
		// An empty state set gives the list's default entry, which is what a disabled view
		// resolves to.
		int disabled = list.getColorForState(new int[] {}, 0);
		stateful.setEnabled(true);
		assertEquals(new PorterDuffColorFilter(enabled, PorterDuff.Mode.SRC_IN), stateful.getColorFilter());
		stateful.setEnabled(false);
		// After setEnabled(false), the filter must follow the new drawable state rather than keep
		// the enabled colour.
		assertEquals(new PorterDuffColorFilter(disabled, PorterDuff.Mode.SRC_IN), stateful.getColorFilter());
	}

	@Test
	public void smallViewHelpersAndLookups() {
		View view = new View(app);
		Animation animation = new AlphaAnimation(0, 1);
		view.setVisibility(View.GONE);
		// AnimationStarter must not start anything on a GONE view, nor with a null animation; only
		// a visible view with a real animation gets it.
		new AnimationStarter(view, animation).run();
		assertNull(view.getAnimation());
		view.setVisibility(View.VISIBLE);
		new AnimationStarter(view, null).run();
		assertNull(view.getAnimation());
		new AnimationStarter(view, animation).run();
		assertSame(animation, view.getAnimation());

		// VisibilityHideListener hides the view when the animation ends.
		new VisibilityHideListener(view).onAnimationEnd(animation);
		assertEquals(View.GONE, view.getVisibility());

		// The grid is index 0, the viewer is index 1, and any other context, even the Application,
		// gives -1.
		assertEquals(0, ActivityHelper.getActivityIndex(Robolectric.buildActivity(Gallery131500.class).get()));
		assertEquals(1, ActivityHelper.getActivityIndex(Robolectric.buildActivity(Gallery131500_Content.class).get()));
		assertEquals(-1, ActivityHelper.getActivityIndex(app));

		// 8 is binary 1000, so bit 3 is set; 0xf is 1111 and includes it; 7 is 0111 and does not.
		assertTrue(BitFlags.isBit3Set(8));
		assertTrue(BitFlags.isBit3Set(0xf));
		assertFalse(BitFlags.isBit3Set(7));
	}
}
