/*
 * Exposes a MaterialButton corner-radius property to AnimatedProperty by forwarding sets to
 * MaterialButton.c and gets to MaterialButton.b.
 */
package app.material;

import com.google.android.material.button.MaterialButton;

import app.animation.AnimatedProperty;
import app.util.AnimatedTarget;

public final class ButtonRadiusHelper extends AnimatedProperty {
    @Override
    public final void setCornerRadius(AnimatedTarget view, float radius) {
        MaterialButton.c((MaterialButton) view, radius);
    }

    @Override
    public final float getCornerRadius(AnimatedTarget view) {
        return MaterialButton.b((MaterialButton) view);
    }
}
