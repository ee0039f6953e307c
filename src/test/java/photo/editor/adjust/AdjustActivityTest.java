/*
 * Drives AdjustActivity end to end: a 2x2 grey PNG written to the cache dir is handed over by an
 * EDIT intent. Real touch events on the slider then edit the contrast step, and a tap on another
 * tool moves the slider back to that tool's own position.
 */
package photo.editor.adjust;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.thejasup.photoeditor.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdjustActivityTest {

  private static void touch(SeekBar slider, int action, float fraction) {
    // Maps the fraction to an x inside the padded track, so 0.75 lands three quarters of the way
    // along and the SeekBar sets progress 75 of its max.
    float x = slider.getPaddingLeft() + fraction * (slider.getWidth() - slider.getPaddingLeft() - slider.getPaddingRight());
    long now = SystemClock.uptimeMillis();
    slider.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, slider.getHeight() / 2f, 0));
  }

  @Test public void editsAPhotoHandedOverByAnEditIntent() throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
    Bitmap photo = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
    photo.eraseColor(Color.rgb(102, 102, 102));
    try (FileOutputStream out = new FileOutputStream(file)) {
      photo.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    Intent edit = new Intent(Intent.ACTION_EDIT).setDataAndType(Uri.fromFile(file), "image/png");
    AdjustActivity activity = Robolectric.buildActivity(AdjustActivity.class, edit).setup().get();
    // Idling lets the RecyclerView lay out its four rows before they are counted.
    shadowOf(Looper.getMainLooper()).idle();
    RecyclerView tools = activity.findViewById(R.id.tools);
    SeekBar slider = activity.findViewById(R.id.slider);
    ImageView photoView = activity.findViewById(R.id.photo);
    assertEquals(4, tools.getChildCount());
    assertEquals(Color.rgb(102, 102, 102), ((BitmapDrawable) photoView.getDrawable()).getBitmap().getPixel(1, 1));

    // Row 1 is contrast; the tap selects it through onAdjustSelected.
    tools.getChildAt(1).performClick();
    touch(slider, MotionEvent.ACTION_DOWN, 0.5f);
    // The move fires onProgressChanged from the user and only stores the value; the ACTION_UP
    // reaches onStopTrackingTouch, which renders.
    touch(slider, MotionEvent.ACTION_MOVE, 0.75f);
    touch(slider, MotionEvent.ACTION_UP, 0.75f);
    assertEquals(75, slider.getProgress());
    // Contrast 2.0 takes 0.4 to 0.5 - 0.1 * 2 = 0.3 of 255, 76.5.
    assertEquals(76.5f, Color.red(((BitmapDrawable) photoView.getDrawable()).getBitmap().getPixel(1, 1)), 0.5f);

    shadowOf(Looper.getMainLooper()).idle();
    // Brightness was never moved, so its stored progress is still the middle, 0.5, which is its
    // neutral value 0. That puts the slider at 50 rather than keeping contrast's 75.
    tools.getChildAt(0).performClick();
    assertEquals(50, slider.getProgress());
  }
}
