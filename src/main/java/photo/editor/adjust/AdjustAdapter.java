/*
 * Shows four image adjustments as a tappable list, where the selected row gets its alternate icon
 * and white text and the others get the normal icon and the unselected colour. A tap stores the
 * row's position in selectedIndex, passes that item to the listener, then redraws every row. Each
 * AdjustItem turns a 0..1 slider progress into a value within its own range and sends that value,
 * with its index, to the adjuster's processor.
 */
package photo.editor.adjust;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.editor.filter.ImageAdjuster;
import app.shared.view.util.ViewInflater;

import com.thejasup.photoeditor.R;

import java.util.ArrayList;
import java.util.List;

public class AdjustAdapter extends RecyclerView.Adapter<AdjustAdapter.AdjustViewHolder> {

  public List<AdjustItem> items;
  public Context context;
  /**
   * Position of the highlighted row in items; starting at 0 means the first adjustment is
   * highlighted before any tap.
   */
  public int selectedIndex = 0;
  public AdjustListener listener;

  /**
   * Lists the same four adjustments at the default values given to the items below.
   */
  public String adjustmentPresets="@adjust brightness 0 @adjust contrast 1 @adjust saturation 1 @adjust sharpen 0";

  /**
   * Instantiates a new adjust adapter.
   *
   * @param context the context
   * @param listener the listener
   */
  public AdjustAdapter(final Context context, AdjustListener listener) {
    this.context = context;
    this.listener = listener;

    items = new ArrayList<>();
    // Each item's index equals its list position, and the last three numbers are min, default and
    // max in that order.
    items.add(new AdjustItem(0,context.getString(R.string.brightness),"brightness",context.getDrawable(R.drawable.brightness),context.getDrawable(R.drawable.brightness_selected), -1.0f,0.0f,1.0f));
    items.add(new AdjustItem(1,context.getString(R.string.contrast),"contrast",context.getDrawable(R.drawable.contrast),context.getDrawable(R.drawable.contrast_selected),0.1f,1.0f,3.0f));
    items.add(new AdjustItem(2,context.getString(R.string.saturation),"saturation",context.getDrawable(R.drawable.saturation),context.getDrawable(R.drawable.saturation_selected),0.0f,1.0f,3.0f));
    items.add(new AdjustItem(3,context.getString(R.string.sharpen),"sharpen",context.getDrawable(R.drawable.sharpen),context.getDrawable(R.drawable.sharpen_selected),-1.0f,0.0f,10.0f));
  }

  @Override public void onBindViewHolder(final AdjustViewHolder holder, final int position) {
    holder.nameView.setText(items.get(position).name);
    holder.iconView.setImageDrawable(selectedIndex!=position?items.get(position).icon:items.get(position).selectedIcon);
    holder.nameView.setTextColor(selectedIndex==position? ContextCompat.getColor(context,R.color.white):ContextCompat.getColor(context,R.color.unselected_color));
  }

  @Override public AdjustViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
    return new AdjustViewHolder(ViewInflater.inflate(group, R.layout.row_adjust_view, group, false));
  }

  @Override public int getItemCount() {
    return items.size();
  }

  public class AdjustViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView nameView;

    @SuppressWarnings("deprecation")
    public AdjustViewHolder(View view) {
      super(view);
      nameView = view.findViewById(R.id.tool_name);
      iconView = view.findViewById(R.id.icon);

      view.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          // Selection is set before the listener call so that items.get(selectedIndex) returns the
          // tapped row; the full refresh then clears the old highlight.
          getAdapter().selectedIndex = getAdapterPosition();
          listener.onAdjustSelected(items.get(selectedIndex));
          notifyDataSetChanged();
        }
      });
    }

    private AdjustAdapter getAdapter() {
      return AdjustAdapter.this;
    }
  }

  public class AdjustItem{
    public Drawable icon;
    public Drawable selectedIcon;
    public String name;
    public int index;
    /**
     * Only progress has an initial value, 0.5, which is the slider point that maps to the default
     * value; value stays 0 until apply runs.
     */
    public float defaultValue,minValue,maxValue,value,progress= 0.5f;

    public AdjustItem(int index,String name,String filterName,Drawable icon,Drawable selectedIcon,float minValue,float defaultValue,float maxValue) {
      super();
      this.index = index;
      this.name = name;
      this.icon = icon;
      this.minValue = minValue;
      this.defaultValue = defaultValue;
      this.maxValue = maxValue;
      this.selectedIcon = selectedIcon;
    }

    /**
     * With a null adjuster nothing happens, and the passed progress is not stored either.
     */
    public void apply(final ImageAdjuster imageAdjuster, float progress, boolean isTouchFinished) {
      if (imageAdjuster != null) {
        this.progress = progress;
        // Progress 0..1 maps onto min..default..max, with 0.5 at the default value
        if (progress <= 0) {
          this.value = minValue;
        } else if (progress >= 1) {
          this.value = maxValue;
        } else if (progress <= 0.5f) {
          // Lower half of the slider, for example contrast at 0.25: 0.1 + (1.0 - 0.1) * 0.5 =
          // 0.55.
          this.value = minValue + (this.defaultValue - minValue) * ( progress * 2);
        } else {
          // Upper half counts down from max, for example contrast at 0.75: 3.0 + (1.0 - 3.0) * 0.5
          // = 2.0.
          this.value = maxValue + (this.defaultValue - maxValue) * ((1 - progress) * 2);
        }
        // The index tells the processor which adjustment the value belongs to.
        imageAdjuster.processor.applyAdjustment(value,index,isTouchFinished);
      }
    }
  }
}
