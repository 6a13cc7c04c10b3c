package unnamed;

/**
 * The UI of one file task: a TransferStatsItem dialog on the controller's popup stack, refreshed
 * from the task's fields, a prompt for each question the task asks, and for a download or upload
 * a ProgressNotification. Its end lists the browser's folder again.
 */
public final class PopupTaskManager extends TaskController {
    private static final String TAG = "ddk";

    private final TransferController owner;
    private final FileBrowserFragment browser;
    private TransferStatsItem view;
    private ProgressNotification notification;

    PopupTaskManager(TransferController owner) {
        this.owner = owner;
        browser = owner.browser;
    }

    private boolean hasStack() {
        return owner.stack != null && owner.stack.container != null;
    }

    // The task is set up and scans its files.
    @Override
    public void start() {
        if (state == TaskKind.DOWNLOAD || state == TaskKind.UPLOAD) {
            notification = new ProgressNotification();
            notification.task = this;
        }
        if (!hasStack()) return;
        view = new TransferStatsItem(owner.stack, state);
        view.messageView.setText(owner.savePath);
        view.setButtonListener(button -> {
            if (displayMode == TaskState.IDLE || displayMode == TaskState.SCANNED
                    || displayMode == TaskState.OPENING || displayMode == TaskState.STREAMING
                    || displayMode == TaskState.UPLOADING || displayMode == TaskState.PENDING_RETRY) {
                requestStop();
            }
            view.dialog.dismiss();
        });
        if (notification != null) view.setDismissListener(notification::cancel);
        view.dialog.show();
    }

    // The scan is done: the work starts.
    @Override
    public void stop() {
        if (view != null) view.totalCountView.setText(String.valueOf(getPosition()));
        controller.play();
    }

    // position and the labels (speed, time left) changed.
    @Override
    public void resume() {
        long total = getElapsed();
        int percent = total <= 0 ? 100 : (int) Math.min(100, position * 100 / total);
        String status = (label == null ? "-" : label) + "  " + (subLabel == null ? "" : subLabel);
        if (notification != null) notification.showProgress(percent, status);
        if (view == null) return;
        view.progressBar.setProgress(percent);
        view.setBytes(position);
        view.statusView.setText(status);
    }

    // The current entry changed: volume is its 1-based number and title its path.
    @Override
    public void pause() {
        if (view == null) return;
        view.setCount(volume);
        view.messageView.setText(title);
    }

    @Override
    public void seek(long channel, long position) {
        this.position = position;
        resume();
    }

    @Override
    public void update() {
        end(R.string.task_cancelled);
    }

    @Override
    public void onFinish() {
        end(R.string.task_done);
    }

    @Override
    public void onError() {
        end(R.string.task_failed);
    }

    @Override
    public void release() {
        end(R.string.task_failed);
    }

    @Override
    public void rewind() {
        end(R.string.task_empty);
    }

    @Override
    public void skip() {
        end(R.string.task_stopped);
    }

    @Override
    public void onReady() {
        end(R.string.task_paused);
    }

    // The browser's folder is listed again, unless a download changed this device's, not its. A
    // done task shows its full size and count.
    private void end(int messageRes) {
        boolean done = displayMode == TaskState.RETRY || displayMode == TaskState.FINISHED;
        if (browser != null && state != TaskKind.DOWNLOAD) browser.reload();
        if (notification != null) {
            if (done) notification.showMessage(FileUtils.formatSize(getElapsed()));
            else if (messageRes == R.string.task_failed) notification.showErrorTitle(messageRes);
            else notification.showDismissible(AppHelper.getContext().getString(messageRes));
        }
        if (view == null) return;
        view.okCountView.setText(String.valueOf(getDuration()));
        view.failCountView.setText(String.valueOf(Math.max(0, getPosition() - getDuration())));
        view.messageView.setText(messageRes);
        if (done) {
            view.progressBar.setProgress(100);
            view.setBytes(getElapsed());
            view.setCount(getPosition());
        }
    }

    // Asks whether to go on with a file the remote already has part of: open resumes, close skips.
    @Override
    public void onHandle(ResourceHandle resource) {
        if (!hasStack()) {
            resource.open();
            return;
        }
        ask(R.string.task_resume_title, R.string.task_resume, () -> resource.open(), () -> resource.close());
    }

    // Asks whether to retry a file that failed: close retries, open skips.
    @Override
    public void onDescriptor(ResourceItem item) {
        if (!hasStack()) {
            item.open();
            return;
        }
        ask(R.string.task_retry_title, R.string.task_retry, () -> item.close(), () -> item.open());
    }

    private void ask(int titleRes, int okRes, Runnable ok, Runnable other) {
        DialogFacade prompt = new DialogFacade() {
            {
                initStack(owner.stack);
            }
        };
        prompt.setTitle(titleRes);
        prompt.setOkText(okRes);
        prompt.setCancelText(R.string.task_skip);
        prompt.setCancelable(false);
        prompt.setButtonListener(button -> {
            prompt.dialog.dismiss();
            if (button == DialogButton.OK) ok.run();
            else other.run();
        });
        prompt.dialog.show();
    }
}
