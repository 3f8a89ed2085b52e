/*
 * Holds the shared, copyable drawing settings behind CornerShapeDrawable instances: shape
 * appearance and model, elevation overlay, tints and tint mode, padding, scale, alpha, shadow
 * values and paint style. The copy constructor copies every field. It shares the object references
 * but gives padding a new Rect. newDrawable builds a CornerShapeDrawable over this state and marks
 * both of its path flags dirty.
 */
package app.util;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.elevation.ElevationOverlay;

public class ShapeDrawableState extends Drawable.ConstantState {

  public ShapeAppearance shapeAppearance;
  public ShapeDetails shapeAppearanceModel;
  public ElevationOverlay elevationOverlay;

  public ColorStateList backgroundTint = null;
  public ColorStateList strokeTint = null;
  public ColorStateList rippleTint = null;

  public PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
  public Rect padding = null;

  public float scaleX = 1f;
  public float scaleY = 1f;
  public int alpha = 255;
  public int shadowColor;
  public float shadowDx = 0;
  public float shadowDy = 0;
  public int shadowRadius = 0;

  public float elevation;

  public Paint.Style paintStyle = Paint.Style.FILL_AND_STROKE;

  /**
   * Only the appearance is set; shapeAppearanceModel stays null and every other field keeps its
   * declared default.
   */
  public ShapeDrawableState(ShapeAppearance shapeAppearance) {
    this.shapeAppearance = shapeAppearance;
    elevationOverlay = null;
  }

  public ShapeDrawableState(ShapeDrawableState orig) {
    shapeAppearance = orig.shapeAppearance;
    shapeAppearanceModel = orig.shapeAppearanceModel;
    elevationOverlay = orig.elevationOverlay;
    elevation = orig.elevation;
    backgroundTint = orig.backgroundTint;
    strokeTint = orig.strokeTint;
    tintMode = orig.tintMode;
    rippleTint = orig.rippleTint;
    alpha = orig.alpha;
    scaleX = orig.scaleX;
    shadowColor = orig.shadowColor;
    scaleY = orig.scaleY;
    shadowDx = orig.shadowDx;
    shadowDy = orig.shadowDy;
    shadowRadius = orig.shadowRadius;
    paintStyle = orig.paintStyle;

    // Padding is copied rather than shared, so resizing one state's Rect leaves the other
    // untouched; a null padding stays null.
    if (orig.padding != null) {
      padding = new Rect(orig.padding);
    }
  }

  @Override
  public Drawable newDrawable() {
    CornerShapeDrawable drawable = new CornerShapeDrawable(this);
    // Both path flags start dirty, so the new drawable does not reuse path data it never built.
    drawable.pathDirty = true;
    drawable.strokePathDirty = true;
    return drawable;
  }

  @Override
  public final int getChangingConfigurations() {
    return 0;
  }
}
