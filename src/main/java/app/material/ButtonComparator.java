/*
 * Orders objects in one of two ways chosen by type. For type 0 it sorts toggle-group buttons by
 * their x flag, then pressed state, then child index. For any other type it ranks candidates by a
 * TrackMatcher score.
 */
package app.material;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Comparator;

import app.tracks.TrackMatcher;

public final class ButtonComparator implements Comparator {
    public final Object source;
    public final int type;

    public ButtonComparator(int type, Object source) {
        this.type = type;
        this.source = source;
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        switch (this.type) {
            case 0:
                MaterialButtonToggleGroup group = (MaterialButtonToggleGroup) this.source;
                MaterialButton button = (MaterialButton) first;
                MaterialButton button2 = (MaterialButton) second;
                // Boolean ordering puts false before true, so buttons with x unset come first.
                // Ties fall through to pressed state and then to position in the group.
                int compare = Boolean.valueOf(button.x).compareTo(Boolean.valueOf(button2.x));
                if (compare != 0) {
                    return compare;
                } else {
                    compare = Boolean.valueOf(button.isPressed()).compareTo(Boolean.valueOf(button2.isPressed()));
                    return compare != 0 ? compare : Integer.compare(group.indexOfChild(button), group.indexOfChild(button2));
                }
            default:
                // higher match value sorts first
                TrackMatcher matcher = (TrackMatcher) this.source;
                // Example: a score of 1 for second and 0 for first returns 1, so first is placed
                // after second.
                return matcher.matches(second) - matcher.matches(first);
        }
    }
}
