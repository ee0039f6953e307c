/*
 * Checks that AdjustItem.apply drives ImageAdjuster: a release renders the photo through the whole
 * chain into the ImageView, and a drag only stores the step's value. It also checks that steps set
 * one after another both stay in effect, and that slider fractions map onto each tool's range with
 * clamping. Photos are one-pixel-high bitmaps built from the given colours.
 */
package app.photo.editor.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import photo.editor.adjust.AdjustAdapter;

@RunWith(RobolectricTestRunner.class)
public class ImageAdjusterTest {

  private AdjustAdapter adapter;
  private ImageView view;

  @Before public void makeAdapter() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    adapter = new AdjustAdapter(activity, item -> { });
    view = new ImageView(activity);
  }

  private ImageAdjuster adjusterOver(int... colors) {
    Bitmap photo = Bitmap.createBitmap(colors.length, 1, Bitmap.Config.ARGB_8888);
    photo.setPixels(colors, 0, colors.length, 0, 0, colors.length, 1);
    // Puts the photo in the view so shown() has a bitmap before any render.
    view.setImageBitmap(photo);
    return new ImageAdjuster(photo, view, adapter.adjustmentPresets);
  }

  private int shown(int x) {
    return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(x, 0);
  }

  @Test public void aBrightnessReleaseLightensTheShownPhoto() {
    ImageAdjuster adjuster = adjusterOver(Color.rgb(102, 51, 0));
    // Progress 0.625 is brightness 0.25, so 102/255 = 0.4 becomes 0.65 and 165.75 rounds to 166;
    // 51 gives 114.75, rounding to 115, and 0 gives 63.75, rounding to 64.
    adapter.items.get(0).apply(adjuster, 0.625f, true);
    assertEquals(Color.rgb(166, 115, 64), shown(0));
  }

  @Test public void aDragStoresTheValueButShowsNothingNew() {
    ImageAdjuster adjuster = adjusterOver(Color.rgb(102, 51, 0));
    Bitmap before = ((BitmapDrawable) view.getDrawable()).getBitmap();
    adapter.items.get(0).apply(adjuster, 0.625f, false);
    assertEquals(0.25f, adjuster.processor.values[0], 1e-6f);
    // assertSame proves that no new bitmap was set, not merely that the pixels are equal.
    assertSame(before, ((BitmapDrawable) view.getDrawable()).getBitmap());
  }

  @Test public void twoToolsAdjustedOneAfterTheOtherBothHold() {
    // Saturation 0 turns red into its luminance, 0.299; sharpen 1 then adds its distance from the
    // mean of its clamped neighbourhood, six samples of it and three of black: 0.299 / 3.
    ImageAdjuster adjuster = adjusterOver(Color.RED, Color.BLACK);
    adapter.items.get(2).apply(adjuster, 0f, true);
    // The second render still applies saturation, since values stay stored. Red ends near 0.399,
    // and 101.7 rounds to 102. Black's sharpened value goes negative and clamps to 0.
    adapter.items.get(3).apply(adjuster, 0.55f, true);
    assertEquals(Color.rgb(102, 102, 102), shown(0));
    assertEquals(Color.BLACK, shown(1));
  }

  @Test public void progressMapsOntoMinDefaultAndMax() {
    ImageAdjuster adjuster = adjusterOver(Color.BLACK);
    AdjustAdapter.AdjustItem brightness = adapter.items.get(0), contrast = adapter.items.get(1);
    // Fractions outside 0..1 are expected to clamp to the ends. Brightness is linear from -1 to 1.
    // Contrast runs from 0.1 to 1 over the lower half and from 1 to 3 over the upper half, so 0.25
    // gives 0.55 and 0.75 gives 2.
    float[] progress = {-0.5f, 0f, 0.25f, 0.5f, 0.75f, 1f, 1.5f};
    float[] brightnessValues = {-1f, -1f, -0.5f, 0f, 0.5f, 1f, 1f};
    float[] contrastValues = {0.1f, 0.1f, 0.55f, 1f, 2f, 3f, 3f};
    for (int i = 0; i < progress.length; i++) {
      brightness.apply(adjuster, progress[i], false);
      contrast.apply(adjuster, progress[i], false);
      // Brightness is read from the processor's first step, contrast from the item itself.
      assertEquals(brightnessValues[i], adjuster.processor.values[0], 1e-6f);
      assertEquals(contrastValues[i], contrast.value, 1e-6f);
    }
    // With no adjuster, the item is expected to keep the raw 1.5 progress and the value 3 from the
    // last pass.
    contrast.apply(null, 0.25f, true);
    assertEquals(1.5f, contrast.progress, 0f);
    assertEquals(3f, contrast.value, 0f);
  }
}
