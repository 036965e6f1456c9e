/*
 * Carries a folder path and a list of names from the picker back to its caller inside an Intent,
 * written and read as a Parcelable.
 */
package ru.bartwell.exfilepicker.data;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * What the picker returns under the extra "RESULT": the folder it was in (without a trailing
 * separator) and the names chosen there.
 */
public class ExFilePickerResult implements Parcelable {
    public static final String EXTRA_RESULT = "RESULT";
    private final String path;
    private final List<String> names;

    public ExFilePickerResult(String path, List<String> names) {
        this.path = path;
        this.names = names;
    }

    protected ExFilePickerResult(Parcel in) {
        path = in.readString();
        // Reads in the same order writeToParcel writes, path first and then names; changing one
        // order without the other mixes up the fields.
        names = in.createStringArrayList();
    }

    public static ExFilePickerResult getFromIntent(Intent intent) {
        // Returns null when the intent is null or has no such extra.
        return intent == null ? null : intent.getParcelableExtra(EXTRA_RESULT);
    }

    public int getCount() {
        return names.size();
    }

    public List<String> getNames() {
        // The names are relative to the path; join each to the path with a separator to get a full
        // file path.
        return names;
    }

    public String getPath() {
        return path;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeStringList(names);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name when it rebuilds the object from a Parcel.
     */
    public static final Creator<ExFilePickerResult> CREATOR = new Creator<ExFilePickerResult>() {
        @Override
        public ExFilePickerResult createFromParcel(Parcel in) {
            return new ExFilePickerResult(in);
        }

        @Override
        public ExFilePickerResult[] newArray(int size) {
            return new ExFilePickerResult[size];
        }
    };
}
