/*
 * Reads and writes VersionedParcel data over an Android Parcel, with each field stored as a header
 * of two ints (total size, then field id) followed by its data. Writing calls p to open a field
 * and back-patches the previous field's size through a; reading calls i to skip from header to
 * header until it finds the requested id. Nested objects get a child instance from b that shares
 * the same Parcel but has its own start and end bounds. Null byte arrays are written as length -1,
 * and booleans are written as ints.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.versionedparcelable.VersionedParcel;

import java.lang.reflect.Method;

public class ParcelVersionedParcel extends VersionedParcel {

    /**
     * Maps each written field id to the parcel offset of its header, so a can go back and fill in
     * the size.
     */
    public final SparseIntArray fieldPositions;

    public final Parcel parcel;

    public final String prefix;

    public final int start;

    public final int end;

    /**
     * Offset of the next field header to read; it starts at start and jumps by each stored field
     * size.
     */
    public int readPosition;

    /**
     * Id of the field being written; -1 means no field is open, so a does nothing.
     */
    public int currentField;

    /**
     * Id from the last header read, or -1 before any header is read.
     */
    public int nextFieldId;

    public ParcelVersionedParcel(Parcel parcel) {
        // Covers the parcel from its current position to its data size, with an empty prefix.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new w.a(), new w.a(), new w.a());
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public void a() {
        int fieldId = this.currentField;
        if (fieldId >= 0) {
            // Go back to the field header and store the size of the written field.
            int position = this.fieldPositions.get(fieldId);
            int dataPosition = this.parcel.dataPosition();
            this.parcel.setDataPosition(position);
            // The stored size includes the 8-byte header: an int field whose header sits at offset
            // 100 ends at 112, so 12 is written there; the write position is then restored.
            this.parcel.writeInt(dataPosition - position);
            this.parcel.setDataPosition(dataPosition);
        }
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public VersionedParcel b() {
        Parcel parcel = this.parcel;
        int dataPosition = parcel.dataPosition();
        int subEnd = this.readPosition;
        // While reading, readPosition has moved past the current field, so the child ends there;
        // if nothing has been read yet, the child keeps this parcel's end.
        if (subEnd == this.start) {
            subEnd = this.end;
        }
        return new ParcelVersionedParcel(parcel, dataPosition, subEnd, this.prefix + "  ", this.a_4, this.b, this.c);
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public boolean f() {
        return this.parcel.readInt() != 0;
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public byte[] g() {
        int size = this.parcel.readInt();
        // A negative length stands for a null array, which r writes as -1.
        if (size < 0) {
            return null;
        }
        byte[] bytes = new byte[size];
        this.parcel.readByteArray(bytes);
        return bytes;
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public CharSequence h() {
        return (CharSequence) TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public boolean i(int fieldId) {
        // Reads headers forward from readPosition, leaving the parcel just past the header, at the
        // field's data. It stops as soon as the pending id matches, or once it passes end.
        while (this.readPosition < this.end) {
            int current = this.nextFieldId;
            if (current != fieldId) {
                // Ids are compared as decimal strings: for current 10 and fieldId 9, "10" sorts
                // before "9", so the search skips on rather than stopping.
                if (String.valueOf(current).compareTo(String.valueOf(fieldId)) > 0) {
                    break;
                }
                this.parcel.setDataPosition(this.readPosition);
                int size = this.parcel.readInt();
                this.nextFieldId = this.parcel.readInt();
                this.readPosition += size;
            } else {
                return true;
            }
        }
        return this.nextFieldId == fieldId;
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public int j() {
        return this.parcel.readInt();
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public <T extends Parcelable> T l() {
        return (T) this.parcel.readParcelable(ParcelVersionedParcel.class.getClassLoader());
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public String n() {
        return this.parcel.readString();
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public void p(int fieldId) {
        a();
        this.currentField = fieldId;
        this.fieldPositions.put(fieldId, this.parcel.dataPosition());
        // Writes a placeholder size of 0 and the field id; the size stays 0 until a runs, either
        // for the next field or when called directly.
        this.parcel.writeInt(0);
        this.parcel.writeInt(fieldId);
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public void q(boolean value) {
        // Written as int 1 or 0; f treats any non-zero int as true.
        this.parcel.writeInt(value ? 1 : 0);
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public void r(byte[] bytes) {
        if (bytes != null) {
            this.parcel.writeInt(bytes.length);
            this.parcel.writeByteArray(bytes);
        } else {
            this.parcel.writeInt(-1);
        }
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public void s(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.parcel, 0);
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public void t(int value) {
        this.parcel.writeInt(value);
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public void u(Parcelable parcelable) {
        this.parcel.writeParcelable(parcelable, 0);
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public void v(String str) {
        this.parcel.writeString(str);
    }

    public ParcelVersionedParcel(Parcel parcel, int start, int end, String prefix, w.a<String, Method> readCache, w.a<String, Method> writeCache, w.a<String, Class> parcelableCache) {
        super(readCache, writeCache, parcelableCache);
        this.fieldPositions = new SparseIntArray();
        this.currentField = -1;
        this.readPosition = 0;
        this.nextFieldId = -1;
        this.parcel = parcel;
        this.start = start;
        this.end = end;
        this.readPosition = start;
        this.prefix = prefix;
    }
}
