/*
 * A parcelable pair of category and result type, read from a Parcel in the same order
 * writeToParcel writes them, with CREATOR rebuilding single instances and arrays.
 */
package app.search.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchResultSummary implements Parcelable {
    public String category;

    public String resultType;

    public SearchResultSummary() {
    }

    /**
     * Reads category before resultType to mirror writeToParcel; reordering either side swaps the
     * two values.
     */
    public SearchResultSummary(Parcel in) {
        category = in.readString();
        resultType = in.readString();
    }

    public static final Creator<SearchResultSummary> CREATOR = new Creator<SearchResultSummary>() {
        @Override
        public SearchResultSummary createFromParcel(Parcel in) {
            return new SearchResultSummary(in);
        }

        @Override
        public SearchResultSummary[] newArray(int size) {
            return new SearchResultSummary[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", Category:").append(category)
                .append(", ResultType:").append(resultType).append("}");
        return stringBuilder.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category);
        dest.writeString(resultType);
    }
}
