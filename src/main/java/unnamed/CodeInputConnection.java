package unnamed;

import android.view.View;
import android.view.inputmethod.BaseInputConnection;

import com.raycoarana.codeinputview.CodeInputView;

/**
 * Created as a non-full editor. Every delete request goes to CodeInputView.deleteCharacter, and
 * the requested lengths are ignored.
 */
public final class CodeInputConnection extends BaseInputConnection {
    final CodeInputView view;

    public CodeInputConnection(CodeInputView view, View targetView) {
        super(targetView, false);

        this.view = view;
    }

    @Override
    public final boolean deleteSurroundingText(int beforeLength, int afterLength) {
        return CodeInputView.deleteCharacter(view);
    }
}
