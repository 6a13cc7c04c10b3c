package unnamed;

import com.raycoarana.codeinputview.CodeInputView;

/**
 * Runnable wrapper around CodeInputView.showKeyboard for the held view, so it can be posted.
 */
public final class CodeInputShowTask implements Runnable {
    final CodeInputView view;

    public CodeInputShowTask(CodeInputView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        CodeInputView.showKeyboard(view);
    }
}
