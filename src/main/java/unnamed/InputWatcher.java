/*
 * Forwards every text change in the TextInputScreen field to its validate method; the before and
 * after hooks do nothing, so validation runs once per edit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

final class InputWatcher implements TextWatcher {

    final TextInputScreen owner;

    InputWatcher(TextInputScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // do nothing
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.validate();
    }
}
