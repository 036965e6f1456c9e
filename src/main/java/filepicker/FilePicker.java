/*
 * Collects picker settings through setters, then launches ExFilePickerActivity for a result in
 * start. The settings go over as intent extras, along with three face-down preferences that the
 * caller passes in. Choice type defaults to FILES and sort order to NAME_ASC. Setters must run
 * before start, because start reads the fields only at that moment.
 */
package filepicker;

import android.app.Activity;
import android.content.Intent;

import ru.bartwell.exfilepicker.ui.activity.ExFilePickerActivity;

public class FilePicker {

    private ChoiceType choiceType = ChoiceType.FILES;
    private String startDirectory;
    private SortType sortType = SortType.NAME_ASC;
    private boolean sortButtonDisabled;
    private boolean quitButtonEnabled;

    public enum SortType {
        NAME_ASC, NAME_DESC, SIZE_ASC, SIZE_DESC, DATE_ASC, DATE_DESC
    }

    public enum ChoiceType {
        ALL, FILES, DIRECTORIES
    }

    public void setQuitButtonEnabled(boolean enabled) {
        this.quitButtonEnabled = enabled;
    }

    public void setSortType(SortType sortType) {
        this.sortType = sortType;
    }

    public void setStartDirectory(String startDirectory) {
        this.startDirectory = startDirectory;
    }

    public void start(Activity activity, int requestCode, boolean isFaceDownEnabled, int prefFaceDownType, String prefFaceDownString) {
        // The start directory goes both into a static field of the activity and into the
        // START_DIRECTORY extra.
        ExFilePickerActivity.startDirectory = startDirectory;
        Intent i = new Intent(activity, ExFilePickerActivity.class);
        i.putExtra("IS_SORT_BUTTON_DISABLED", sortButtonDisabled);
        i.putExtra("IS_QUIT_BUTTON_ENABLED", quitButtonEnabled);
        i.putExtra("CHOICE_TYPE", choiceType);
        i.putExtra("SORTING_TYPE", sortType);
        i.putExtra("START_DIRECTORY", startDirectory);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

        // These keys are the same strings BaseActivity reads in its onCreate.
        i.putExtra("pref_is_face_down_enable",isFaceDownEnabled);
        i.putExtra("pref_face_down_type", prefFaceDownType);
        i.putExtra("pref_face_down_string", prefFaceDownString);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

        // The result comes back to the caller's onActivityResult with this requestCode.
        activity.startActivityForResult(i, requestCode);
    }
}
