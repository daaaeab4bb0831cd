/*
 * A parcelable record of one search hit, holding seven strings: user id, category, result type,
 * link text, link URL, link type and app shortcut. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, so the two must change together. CREATOR lets
 * Android rebuild single objects and arrays from a Parcel, and toString gives a braced key:value
 * dump of every field.
 */
package app.search.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchResult implements Parcelable {
    public String userId;

    public String category;

    public String resultType;

    public String linkText;

    public String linkUrl;

    public String linkType;

    public String appShortcut;

    public SearchResult() {
    }

    /**
     * Must read in the same order as writeToParcel. Every field is a String, so a swapped pair
     * would not fail; it would quietly load values into the wrong fields.
     */
    public SearchResult(Parcel in) {
        userId = in.readString();
        category = in.readString();
        resultType = in.readString();
        linkText = in.readString();
        linkUrl = in.readString();
        linkType = in.readString();
        appShortcut = in.readString();
    }

    public static final Creator<SearchResult> CREATOR = new Creator<SearchResult>() {
        @Override
        public SearchResult createFromParcel(Parcel in) {
            return new SearchResult(in);
        }

        @Override
        public SearchResult[] newArray(int size) {
            return new SearchResult[size];
        }
    };

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written, only strings.
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{UserID:").append(userId)
                .append(", Category:").append(category)
                .append(", ResultType:").append(resultType)
                .append(", LinkText:").append(linkText)
                .append(", LinkUrl:").append(linkUrl)
                .append(", LinkType:").append(linkType)
                .append(", AppShortcut:").append(appShortcut).append("}");
        return stringBuilder.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are allowed: Parcel.writeString records a null marker, and readString turns
        // it back into null.
        dest.writeString(userId);
        dest.writeString(category);
        dest.writeString(resultType);
        dest.writeString(linkText);
        dest.writeString(linkUrl);
        dest.writeString(linkType);
        dest.writeString(appShortcut);
    }
}
