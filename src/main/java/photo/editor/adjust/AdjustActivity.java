/*
 * Loads the photo from the intent's content Uri, shows it, and builds one ImageAdjuster from the
 * tool list's preset chain, so each tool row drives one step of that chain. A tool tap reaches
 * onAdjustSelected, which moves the slider to that tool's stored position. Slider drags store the
 * new value without redrawing, and releasing the slider renders the photo through every step.
 */
package photo.editor.adjust;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.editor.filter.ImageAdjuster;

import com.thejasup.photoeditor.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * The adjust screen: Android hands it the photo to edit as the EDIT intent's data.
 */
public class AdjustActivity extends Activity implements AdjustListener, SeekBar.OnSeekBarChangeListener {

  public AdjustAdapter adapter;
  public ImageAdjuster imageAdjuster;
  /**
   * The tool the slider currently drives.
   */
  public AdjustAdapter.AdjustItem active;
  public SeekBar slider;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_adjust);
    Bitmap photo;
    // An unreadable Uri ends the screen before any view is wired up.
    try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
      photo = BitmapFactory.decodeStream(in);
    } catch (IOException e) {
      finish();
      return;
    }
    ImageView photoView = findViewById(R.id.photo);
    photoView.setImageBitmap(photo);
    // The adapter must exist before the adjuster, which takes its preset chain.
    adapter = new AdjustAdapter(this, this);
    ((RecyclerView) findViewById(R.id.tools)).setAdapter(adapter);
    imageAdjuster = new ImageAdjuster(photo, photoView, adapter.adjustmentPresets);
    slider = findViewById(R.id.slider);
    slider.setOnSeekBarChangeListener(this);
    // The listener is already set, so setProgress fires onProgressChanged with fromUser false and
    // nothing is applied. Active is assigned first, so it is never null there.
    onAdjustSelected(adapter.items.get(adapter.selectedIndex));
  }

  @Override public void onAdjustSelected(AdjustAdapter.AdjustItem item) {
    active = item;
    // Progress is a fraction of the slider's range; 0.5 on a max of 100 gives 50.
    slider.setProgress(Math.round(item.progress * slider.getMax()));
  }

  @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (fromUser) {
      active.apply(imageAdjuster, progress / (float) seekBar.getMax(), false);
    }
  }

  @Override public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override public void onStopTrackingTouch(SeekBar seekBar) {
    active.apply(imageAdjuster, seekBar.getProgress() / (float) seekBar.getMax(), true);
  }
}
