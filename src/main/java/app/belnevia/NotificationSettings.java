/*
 * Holds seven optional settings, six integers and one string, that Gson maps from short JSON keys
 * such as pc, ov and bp. Like a data class it offers a bitmask constructor that nulls out any
 * subset of arguments and a no-argument constructor that leaves every field null. Equality,
 * hashing and toString all run over the seven fields in declaration order.
 */
package app.belnevia;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationSettings {
    @SerializedName("pc")
    public Integer pageCount;
    @SerializedName("ov")
    public Integer overlay;
    @SerializedName("disco")
    public Integer disco;
    @SerializedName("mus")
    public String music;
    @SerializedName("btm")
    public Integer bottom;
    @SerializedName("email")
    public Integer email;
    @SerializedName("bp")
    public Integer bodyPadding;

    /**
     * Bit values 1, 2, 4, 8, 16, 32 and 64 discard num through num6 in parameter order, with 8
     * covering the string; for example i = 9 nulls num and str and keeps the rest.
     */
    public NotificationSettings(Integer num, Integer num2, Integer num3, String str, Integer num4, Integer num5, Integer num6, int i) {
        num = (i & 1) != 0 ? null : num;
        num2 = (i & 2) != 0 ? null : num2;
        num3 = (i & 4) != 0 ? null : num3;
        str = (i & 8) != 0 ? null : str;
        num4 = (i & 16) != 0 ? null : num4;
        num5 = (i & 32) != 0 ? null : num5;
        num6 = (i & 64) != 0 ? null : num6;
        pageCount=num;
        overlay=num2;
        disco=num3;
        music=str;
        bottom=num4;
        email=num5;
        bodyPadding=num6;
    }

    public NotificationSettings() {

        // 127 is all seven bits set, so every field is null.
        this(null, null, null, null, null, null, null, 127);
    }
    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof NotificationSettings) {
                NotificationSettings notificationSettings = (NotificationSettings) obj;
                // Fields compare with a null-safe equals, so two null fields count as equal and a
                // null never matches a value.
                if (Intrinsics.areEqual(pageCount, notificationSettings.pageCount) && Intrinsics.areEqual(overlay, notificationSettings.overlay) && Intrinsics.areEqual(disco, notificationSettings.disco) && Intrinsics.areEqual(music, notificationSettings.music) && Intrinsics.areEqual(bottom, notificationSettings.bottom) && Intrinsics.areEqual(email, notificationSettings.email) && Intrinsics.areEqual(bodyPadding, notificationSettings.bodyPadding)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Integer num = this.pageCount;
        int i = 0;
        // Each step adds the next field's hash, 0 for null, then multiplies by 31; with only
        // pageCount = 1 set the result is 31 to the sixth, 887503681.
        int hashCode = (num != null ? num.hashCode() : 0) * 31;
        Integer num2 = this.overlay;
        int hashCode2 = (hashCode + (num2 != null ? num2.hashCode() : 0)) * 31;
        Integer num3 = this.disco;
        int hashCode3 = (hashCode2 + (num3 != null ? num3.hashCode() : 0)) * 31;
        String str = this.music;
        int hashCode4 = (hashCode3 + (str != null ? str.hashCode() : 0)) * 31;
        Integer num4 = this.bottom;
        int hashCode5 = (hashCode4 + (num4 != null ? num4.hashCode() : 0)) * 31;
        Integer num5 = this.email;
        int hashCode6 = (hashCode5 + (num5 != null ? num5.hashCode() : 0)) * 31;
        Integer num6 = this.bodyPadding;
        if (num6 != null) {
            i = num6.hashCode();
        }
        return hashCode6 + i;
    }
    @Override
    public String toString() {
        // Prints every field under its JSON key, null fields included, as in P(pc=null, ov=null,
        // ...).
        StringBuilder sb = new StringBuilder("P(pc=");
        sb.append(this.pageCount);
        sb.append(", ov=");
        sb.append(this.overlay);
        sb.append(", disco=");
        sb.append(this.disco);
        sb.append(", mus=");
        sb.append(this.music);
        sb.append(", btm=");
        sb.append(this.bottom);
        sb.append(", email=");
        sb.append(this.email);
        sb.append(", bp=");
        sb.append(this.bodyPadding);
        sb.append(")");
        return sb.toString();
    }
}
