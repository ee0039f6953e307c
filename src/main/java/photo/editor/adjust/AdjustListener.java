/*
 * Callback that gets the adjustment item whose row was just tapped.
 */
package photo.editor.adjust;

public interface AdjustListener {
    void onAdjustSelected(AdjustAdapter.AdjustItem item);
}
