/*
 * Holds three optional string settings that Gson maps from the JSON keys bx, sl and eq. Equality,
 * hashing and a readable dump cover all three fields. A bitmask constructor lets callers null out
 * any subset of the fields, and the no-argument constructor uses it to start with every field
 * null.
 */
package app.belnevia;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class DisplaySettings {
    @SerializedName("bx")
    public String boxId;
    @SerializedName("sl")
    public String slotId;
    @SerializedName("eq")
    public String equipment;

    /**
     * Each set bit in i discards the matching argument: 1 for str, 2 for str2, 4 for str3; for
     * example i = 5 keeps only str2.
     */
    public DisplaySettings(String str, String str2, String str3, int i) {
        str = (i & 1) != 0 ? null : str;
        str2 = (i & 2) != 0 ? null : str2;
        str3 = (i & 4) != 0 ? null : str3;
        boxId=str;
        slotId=str2;
        equipment=str3;
    }

    public DisplaySettings() {

        // Mask 7 sets all three bits, so every field starts null.
        this(null, null, null, 7);
    }
    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof DisplaySettings) {
                DisplaySettings displaySettings = (DisplaySettings) obj;
                if (Intrinsics.areEqual((Object) boxId, (Object) displaySettings.boxId) && Intrinsics.areEqual((Object) slotId, (Object) displaySettings.slotId) && Intrinsics.areEqual((Object) equipment, (Object) displaySettings.equipment)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.boxId;
        int i = 0;
        // Fields fold left to right by times 31 with null counting as 0, so all-null settings hash
        // to 0.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.slotId;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.equipment;
        if (str3 != null) {
            i = str3.hashCode();
        }
        return hashCode2 + i;
    }
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Tv(bx=");
        sb.append(this.boxId);
        sb.append(", sl=");
        sb.append(this.slotId);
        sb.append(", eq=");
        sb.append(this.equipment);
        sb.append(")");
        return sb.toString();
    }
}
