/*
 * Single-field text prompt whose OK button follows the input: each edit calls validate through
 * InputWatcher, but validation does nothing until markChanged has been called once.
 */
package unnamed;

import android.app.Activity;
import android.widget.EditText;

public final class TextInputScreen extends DialogFacade {

    public final EditText input;
    // state
    private boolean changed = false;

    public TextInputScreen(Activity activity) {

        initDialog(activity);

        setCustomView(R.layout.dialog_input_text);
        dialog.prepareContent();

        input = dialog.getView().findViewById(R.id.txt_input);
        input.addTextChangedListener(new InputWatcher(this));
    }

    public final void markChanged() {
        changed = true;
        validate();
    }

    public final void validate() {

        // Before markChanged, OK keeps whatever enabled state the caller set.
        if (!changed) {
            return;
        }

        boolean valid = true;

        // The text is trimmed first, so input of only spaces counts as empty and disables OK.
        if (getText().length() == 0) {
            valid = false;
        }

        setOkEnabled(valid);
    }

    public final String getText() {
        return input.getText().toString().trim();
    }

    // == hint ==

    public final void setHint(int resId) {
        input.setHint(resId);
    }

}
