/*
 * Runnable that invalidates the held CodeInputView, so a redraw can be posted for later.
 */
package unnamed;

import com.raycoarana.codeinputview.CodeInputView;

public final class CodeInputInvalidateTask implements Runnable {
    final CodeInputView view;

    public CodeInputInvalidateTask(CodeInputView view) { this.view = view; }

    @Override
    public final void run() {
        view.invalidate();
    }
}
