package app.photo.editor.filter;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageAdjuster {

  public Bitmap photo;
  public ImageView imageView;
  public Processor processor;

  /**
   * @param filters a chain such as "@adjust brightness 0 @adjust contrast 1", one step per
   *     "@adjust NAME VALUE", indexed by its place in the chain
   */
  public ImageAdjuster(Bitmap photo, ImageView imageView, String filters) {
    this.photo = photo;
    this.imageView = imageView;
    // Runs of whitespace separate words, so "@adjust brightness 0" and "@adjust  brightness   0"
    // split the same; an empty chain gives one empty word and so no steps.
    this.processor = new Processor(filters.trim().split("\\s+"));
  }

  public class Processor {
    public String[] names;
    public float[] values;

    Processor(String[] words) {
      // Each step is three words: "@adjust", its name and its starting value.
      names = new String[words.length / 3];
      values = new float[words.length / 3];
      for (int i = 0; i < names.length; i++) {
        names[i] = words[3 * i + 1];
        values[i] = Float.parseFloat(words[3 * i + 2]);
      }
    }

    /**
     * Sets step index to value; when process is true, shows the photo rendered through every step.
     */
    public void applyAdjustment(float value, int index, boolean process) {
      // index must lie within names, or this throws before anything is shown.
      values[index] = value;
      if (process) {
        imageView.setImageBitmap(render());
      }
    }

    Bitmap render() {
      int width = photo.getWidth(), height = photo.getHeight();
      int[] pixels = new int[width * height];
      photo.getPixels(pixels, 0, width, 0, 0, width, height);
      float[][] rgb = new float[3][pixels.length];
      for (int i = 0; i < pixels.length; i++) {
        for (int c = 0; c < 3; c++) {
          // c is 0, 1 or 2 for red, green or blue, with shifts 16, 8 and 0; red 102 becomes 0.4.
          rgb[c][i] = ((pixels[i] >> (16 - 8 * c)) & 0xff) / 255f;
        }
      }
      for (int s = 0; s < names.length; s++) {
        // Every pixel of a step reads this copy, so sharpen's neighbourhood mean sees only the
        // previous step's output, never pixels already changed in this step.
        float[][] before = {rgb[0].clone(), rgb[1].clone(), rgb[2].clone()};
        for (int i = 0; i < pixels.length; i++) {
          float luminance = 0.299f * before[0][i] + 0.587f * before[1][i] + 0.114f * before[2][i];
          for (int c = 0; c < 3; c++) {
            float v = before[c][i];
            // A name matching no case leaves the channel unchanged apart from the clamp.
            switch (names[s]) {
              case "brightness": v += values[s]; break;
              case "contrast": v = 0.5f + (v - 0.5f) * values[s]; break;
              case "saturation": v = luminance + (v - luminance) * values[s]; break;
              case "sharpen": v += values[s] * (v - mean(before[c], i % width, i / width, width, height)); break;
            }
            // Clamping after every step means each later step sees values in [0, 1].
            rgb[c][i] = Math.max(0f, Math.min(1f, v));
          }
        }
      }
      for (int i = 0; i < pixels.length; i++) {
        // Alpha is copied from the source pixel; only red, green and blue are rebuilt.
        int color = pixels[i] & 0xff000000;
        for (int c = 0; c < 3; c++) {
          color |= Math.round(rgb[c][i] * 255) << (16 - 8 * c);
        }
        pixels[i] = color;
      }
      Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      result.setPixels(pixels, 0, width, 0, 0, width, height);
      return result;
    }

    /** The mean of a channel over the 3x3 neighbourhood of (x, y), edges clamped. */
    float mean(float[] channel, int x, int y, int width, int height) {
      float sum = 0;
      for (int dy = -1; dy <= 1; dy++) {
        for (int dx = -1; dx <= 1; dx++) {
          int nx = Math.max(0, Math.min(width - 1, x + dx));
          int ny = Math.max(0, Math.min(height - 1, y + dy));
          sum += channel[ny * width + nx];
        }
      }
      // Clamped edge samples count more than once, so the divisor is always 9.
      return sum / 9;
    }
  }
}
