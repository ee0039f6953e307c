/*
 * Shows the adapter's four tool rows in a horizontal RecyclerView on a bare Activity. The tests
 * check the rows' names, which row is drawn selected, and that a tap reports the tapped item to
 * the listener, which here records it in selected.
 */
package photo.editor.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.thejasup.photoeditor.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdjustAdapterTest {

  private final List<AdjustAdapter.AdjustItem> selected = new ArrayList<>();
  private Activity activity;
  private AdjustAdapter adapter;
  private RecyclerView list;

  @Before public void showList() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    adapter = new AdjustAdapter(activity, selected::add);
    list = new RecyclerView(activity);
    list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
    list.setAdapter(adapter);
    activity.setContentView(list);
    // Without this idle the list has no laid-out rows, and row() would return null.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private AdjustAdapter.AdjustViewHolder row(int position) {
    return (AdjustAdapter.AdjustViewHolder) list.findViewHolderForAdapterPosition(position);
  }

  /**
   * The selected row must show the _selected icon variant and white text, and every other row its
   * plain icon and unselected_color, so a highlight left on the old row also fails.
   */
  private void assertShownSelected(int selectedRow) {
    int[] icons = {R.drawable.brightness, R.drawable.contrast, R.drawable.saturation, R.drawable.sharpen};
    int[] selectedIcons = {R.drawable.brightness_selected, R.drawable.contrast_selected,
        R.drawable.saturation_selected, R.drawable.sharpen_selected};
    for (int i = 0; i < 4; i++) {
      ImageView icon = row(i).iconView;
      assertEquals(i == selectedRow ? selectedIcons[i] : icons[i],
          shadowOf(icon.getDrawable()).getCreatedFromResId());
      assertEquals(activity.getColor(i == selectedRow ? R.color.white : R.color.unselected_color),
          row(i).nameView.getCurrentTextColor());
    }
  }

  @Test public void showsTheFourToolsWithTheFirstSelected() {
    String[] names = {"Brightness", "Contrast", "Saturation", "Sharpen"};
    assertEquals(4, list.getChildCount());
    for (int i = 0; i < 4; i++) {
      assertEquals(names[i], row(i).nameView.getText().toString());
    }
    assertShownSelected(0);
  }

  @Test public void aTapSelectsTheToolAndTellsTheListener() {
    row(2).itemView.performClick();
    assertEquals(1, selected.size());
    // assertSame requires the very item held in adapter.items, not a copy.
    assertSame(adapter.items.get(2), selected.get(0));
    assertEquals("Saturation", selected.get(0).name);
    // Flushes work queued on the main looper so the rows' new icons and colours are in place
    // before checking that row 2 took the highlight from row 0.
    shadowOf(Looper.getMainLooper()).idle();
    assertShownSelected(2);
  }
}
