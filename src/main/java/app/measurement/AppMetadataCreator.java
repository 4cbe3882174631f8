/*
 * Rebuilds a zzp from a parcel. It takes an end position, then reads headers until the parcel
 * position reaches that end, storing each known field id's value in a local. Finally it passes all
 * 22 locals to the zzp constructor in a fixed order. Fields absent from the parcel keep the
 * defaults set before the loop, and newArray supplies typed zzp arrays for the Parcelable
 * contract.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.measurement.internal.zzp;

import java.util.ArrayList;

public final class AppMetadataCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned position bounds the loop below, which stops once dataPosition reaches it.
        int end = SafeParcelReader.v(parcel);
        long longField6 = 0L;
        long longField7 = 0L;
        long longField13 = 0L;
        long longField14 = 0L;
        long longField22 = 0L;
        // Defaults apply only when a field id never appears: boolField9 and boolField16 default to
        // true, longField11 to -2147483648 (the smallest int), and most others to null, zero or
        // false.
        boolean boolField9 = true;
        String stringField2 = null;
        String stringField3 = null;
        String stringField4 = null;
        String stringField5 = null;
        String stringField8 = null;
        String stringField12 = null;
        String stringField19 = null;
        Boolean boolField21 = null;
        ArrayList<String> listField23 = null;
        String stringField24 = null;
        String stringField25 = "";
        int dataCollectionLevel = 0;
        long longField11 = -2147483648L;
        boolean boolField10 = false;
        boolean boolField16 = true;
        boolean boolField18 = false;
        while (parcel.dataPosition() < end) {
            // Each iteration reads one header int, and the case chosen by its field id takes the
            // value that follows it.
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            int fieldId = 65535 & header;
            // A header of 0x0004000C has low 16 bits of 0x000C, so field id 12 selects the
            // stringField12 case. The high bits take no part in choosing the case, though the
            // whole header is passed on.
            switch (fieldId) {
                case 2:
                    stringField2 = SafeParcelReader.f(parcel, header);
                    break;
                case 3:
                    stringField3 = SafeParcelReader.f(parcel, header);
                    break;
                case 4:
                    stringField4 = SafeParcelReader.f(parcel, header);
                    break;
                case 5:
                    stringField5 = SafeParcelReader.f(parcel, header);
                    break;
                case 6:
                    longField6 = SafeParcelReader.s(parcel, header);
                    break;
                case 7:
                    longField7 = SafeParcelReader.s(parcel, header);
                    break;
                case 8:
                    stringField8 = SafeParcelReader.f(parcel, header);
                    break;
                case 9:
                    boolField9 = SafeParcelReader.l(parcel, header);
                    break;
                case 10:
                    boolField10 = SafeParcelReader.l(parcel, header);
                    break;
                case 11:
                    longField11 = SafeParcelReader.s(parcel, header);
                    break;
                case 12:
                    stringField12 = SafeParcelReader.f(parcel, header);
                    break;
                case 13:
                    longField13 = SafeParcelReader.s(parcel, header);
                    break;
                case 14:
                    longField14 = SafeParcelReader.s(parcel, header);
                    break;
                case 15:
                    dataCollectionLevel = SafeParcelReader.r(parcel, header);
                    break;
                case 16:
                    boolField16 = SafeParcelReader.l(parcel, header);
                    break;
                case 18:
                    boolField18 = SafeParcelReader.l(parcel, header);
                    break;
                case 19:
                    stringField19 = SafeParcelReader.f(parcel, header);
                    break;
                case 21:
                    // Nullable Boolean: a field size of zero means null.
                    int size = SafeParcelReader.t(parcel, header);
                    if (size == 0) {
                        boolField21 = null;
                        break;
                    } else {
                        SafeParcelReader.x(parcel, size, 4);
                        // Any nonzero int is taken as true and zero as false.
                        boolField21 = parcel.readInt() != 0;
                        break;
                    }
                case 22:
                    longField22 = SafeParcelReader.s(parcel, header);
                    break;
                case 23:
                    listField23 = SafeParcelReader.h(parcel, header);
                    break;
                case 24:
                    stringField24 = SafeParcelReader.f(parcel, header);
                    break;
                case 25:
                    stringField25 = SafeParcelReader.f(parcel, header);
                    break;
                // Ids with no case, such as 1, 17 and 20, come here and are assigned to no field.
                default:
                    SafeParcelReader.u(parcel, header);
                    break;
            }
        }
        // This is called with the same end position once the loop has passed it, before the object
        // is built.
        SafeParcelReader.k(parcel, end);
        // The argument order must match the zzp constructor's parameter order. Swapping two fields
        // of the same type, such as longField13 and longField14, would still compile but put the
        // values in the wrong places.
        zzp metadata = new zzp(stringField2, stringField3, stringField4, stringField5, longField6, longField7, stringField8, boolField9, boolField10, longField11, stringField12, longField13, longField14, dataCollectionLevel, boolField16, boolField18, stringField19, boolField21, longField22, listField23, stringField24, stringField25);
        return metadata;
    }

    @Override
    public final Object[] newArray(int size) {
        // The array is typed zzp, so callers get a zzp[] of the requested size with null elements.
        return new zzp[size];
    }
}
