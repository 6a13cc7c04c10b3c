package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("ALL")
final class ParcelableState implements Parcelable {
    public static final Creator<ParcelableState> CREATOR = new DnCreator();
    ParcelItem[] items;
    int[] ids;
    ParcelEntry[] extras;
    int position = -1;
    int flags;

    public ParcelableState() {
    }

    public ParcelableState(Parcel in) {
        items = in.createTypedArray(ParcelItem.CREATOR);

        ids = in.createIntArray();
        extras = in.createTypedArray(ParcelEntry.CREATOR);
        position = in.readInt();
        flags = in.readInt();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(items, flags);

        dest.writeIntArray(ids);
        dest.writeTypedArray(extras, flags);
        dest.writeInt(position);
        dest.writeInt(this.flags);

    }

    @Override
    public final int describeContents() {
        return 0;
    }
}
