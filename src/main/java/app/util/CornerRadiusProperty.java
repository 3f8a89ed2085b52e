/*
 * Exposes one entry of a CornerShapeDrawable's cornerRadii array, chosen by index, as a float
 * property. Reads return 0 when the array is absent. Writes store the new radius, recompute the
 * target MaterialButton's G from the drawable's corner size, and invalidate the drawable.
 */
package app.util;

import com.google.android.material.button.MaterialButton;

import app.common.FloatValueProperty;
import app.material.MultiAdapter;

public final class CornerRadiusProperty extends FloatValueProperty {
  public final int index;

  public CornerRadiusProperty(int index) {
    this.index = index;
  }

  @Override
  public final void setCornerRadius(ShapeHolder shape, float radius) {
    CornerShapeDrawable drawable = (CornerShapeDrawable) shape;
    float[] radii = drawable.cornerRadii;
    // Writes are skipped when there is no radii array or the value is unchanged, so a no-op set
    // triggers no redraw.
    if (radii != null && radii[index] != radius) {
      radii[index] = radius;
      MultiAdapter shapeState = drawable.cornerCallback;
      if (shapeState != null) {
        float elevation = drawable.getCornerSize();
        MaterialButton toggleButton = (MaterialButton) shapeState.target;
        // Example: a corner size of 40 gives (int) 4.4 = 4; truncation makes any size below about
        // 9.1 give 0.
        int padding = (int) (elevation * 0.11f);
        // G is written, and j() and invalidate() are called, only when the truncated value
        // actually changes.
        if (toggleButton.G != padding) {
          toggleButton.G = padding;
          toggleButton.j();
          toggleButton.invalidate();
        }
      }
      drawable.invalidateSelf();
    }
  }

  @Override
  public final float getCornerRadius(ShapeHolder shape) {
    float[] radii = ((CornerShapeDrawable) shape).cornerRadii;
    return radii != null ? radii[index] : 0f;
  }
}
