/*
 * Runnable that starts the view's reduction and hide-characters animators only when it is set to
 * animate on completion. It then notifies completion in every case, without waiting for those
 * animators.
 */
package unnamed;

import com.raycoarana.codeinputview.CodeInputView;

public final class CodeInputRefreshTask implements Runnable {
    final CodeInputView view;

    public CodeInputRefreshTask(CodeInputView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if (CodeInputView.animateOnComplete(view)) {
            CodeInputView.reductionAnimator(view).start();
            CodeInputView.hideCharactersAnimator(view).start();
        }

        CodeInputView.notifyCompleted(view);
    }
}
