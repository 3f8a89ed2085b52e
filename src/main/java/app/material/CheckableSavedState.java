/*
 * Saved view state that appends one checked flag, stored as an int, after the data SavedStateBase
 * writes.
 */
package app.material;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.f0_2;

import app.state.SavedStateBase;

public final class CheckableSavedState extends SavedStateBase {
    public static final Parcelable.Creator<CheckableSavedState> CREATOR = new f0_2(3);
    public boolean checked;

    public CheckableSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
        if (loader == null) {
            CheckableSavedState.class.getClassLoader();
        }
        // The read order must match writeToParcel, parent data first. Any stored value other than
        // 1 reads as unchecked.
        checked = parcel.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(checked ? 1 : 0);
    }

    public CheckableSavedState(Parcelable superState) {
        super(superState);
    }
}
