/*
 * Shows the progress of one task as a notification with its own random id from 100000 to 9999999,
 * on low-importance channel "1". Each public show method first applies the task kind's icon, title
 * and colour through applyTaskStyle, then sets the text. The idle methods finish through showIdle,
 * which removes the progress bar, while showProgress posts the bar directly. Nothing is posted
 * while task is null. cancel clears the task and removes the notification, so later calls post
 * nothing until a task is set again.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.calbeno.filecom.MainActivity;

public final class ProgressNotification {
    public TaskController task;
    private final int notificationId;
    private final NotificationManager notificationManager;
    private final Notification.Builder builder;
    private Notification notification;
    private final int activeColor;
    private final int progressColor;

    public ProgressNotification() {
        // A random id per instance lets several progress notifications stay visible side by side.
        notificationId = RandomUtils.randomInt(100000, 9999999);
        notificationManager = (NotificationManager) AppHelper.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        activeColor = ContextCompatHelper.getColor(AppHelper.getContext(), R.color.colorAccent);
        progressColor = ContextCompatHelper.getColor(AppHelper.getContext(), R.color.colorPrimary);
        Intent intent = new Intent(AppHelper.getContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(AppHelper.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder = new Notification.Builder(AppHelper.getContext());
        builder.setOngoing(true);
        builder.setOnlyAlertOnce(true);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(false);
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel("1", AppHelper.getContext().getString(R.string.channel_progress), NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId("1");
        }
    }

    /**
     * The first post builds normally; later posts copy the first notification's timestamp, so the
     * time shown stays fixed while the content changes.
     */
    private void post() {
        if (task == null) return;
        if (notification == null) {
            notification = builder.build();
        } else {
            // keeps the timestamp of the first posted notification
            long time = notification.when;
            notification = builder.build();
            notification.when = time;
        }
        notificationManager.notify(notificationId, notification);
    }

    public final void cancel() {
        // The task is cleared first, so show calls arriving after cancel stop at the task check in
        // post.
        this.task = null;
        notificationManager.cancel(notificationId);
    }

    private void applyTaskStyle() {
        if (task == null) return;
        // task.state minus one indexes the map; a state equal to TaskKind.RECEIVE gives 2, the
        // incoming icon and the receive title. An unmapped kind reads 0 and falls to default.
        switch (TaskKindSwitchMap.mapping[task.state - 1]) {
            case 1:
                builder.setSmallIcon(R.drawable.ic_outgoing);
                builder.setContentTitle(AppHelper.getContext().getString(R.string.state_send));
                break;
            case 2:
                builder.setSmallIcon(R.drawable.ic_incoming);
                builder.setContentTitle(AppHelper.getContext().getString(R.string.state_receive));
                break;
            case 3:
                builder.setSmallIcon(R.drawable.ic_compress);
                builder.setContentTitle(AppHelper.getContext().getString(R.string.state_compression));
                break;
            case 4:
                builder.setSmallIcon(android.R.drawable.stat_sys_download);
                builder.setContentTitle(AppHelper.getContext().getString(R.string.state_download));
                break;
            case 5:
                builder.setSmallIcon(android.R.drawable.stat_sys_upload);
                builder.setContentTitle(AppHelper.getContext().getString(R.string.state_upload));
                break;
            // The default case changes only the icon, so the title from an earlier call stays.
            default:
                builder.setSmallIcon(R.drawable.ic_notification);
        }
        // The accent colour marks an active task; showIdle then replaces it with progressColor.
        if (Build.VERSION.SDK_INT >= 21) {
            builder.setColor(activeColor);
        }
    }

    private void showIdle(boolean dismissible) {
        // Only true clears ongoing; false leaves the previous value. After showErrorTitle, a
        // showMessage call stays dismissible until showProgress sets ongoing again.
        if (dismissible) builder.setOngoing(false);
        builder.setSmallIcon(R.drawable.ic_progress);
        // A maximum of 0 with indeterminate false removes the progress bar.
        builder.setProgress(0, 0, false);
        if (Build.VERSION.SDK_INT >= 21) {
            builder.setColor(progressColor);
        }
        post();
    }

    public final void showMessage(String message) {
        applyTaskStyle();
        String label = AppHelper.getContext().getString(R.string.state_idle);
        // The idle label and the message are joined by one space.
        builder.setContentText(label + " " + message);
        showIdle(false);
    }

    public final void showFormattedMessage(int resLabel, String message) {
        applyTaskStyle();
        String label = AppHelper.getContext().getString(resLabel);
        builder.setContentText(label + " " + message);
        showIdle(false);
    }

    public final void showErrorTitle(int resMessage) {
        applyTaskStyle();
        // The title is set after applyTaskStyle, so the resMessage text replaces the task-kind
        // title, and the content text becomes state_error.
        builder.setContentTitle(AppHelper.getContext().getString(resMessage));
        builder.setContentText(AppHelper.getContext().getString(R.string.state_error));
        showIdle(true);
    }

    public final void showDescription(int resMessage) {
        setDescription(AppHelper.getContext().getString(resMessage));
    }

    private void setDescription(String text) {
        applyTaskStyle();
        builder.setContentText(text);
        showIdle(true);
    }

    public final void showDismissible(String message) {
        applyTaskStyle();
        builder.setContentText(message);
        showIdle(true);
    }

    public final void showProgress(int value, String message) {
        applyTaskStyle();
        // Restores ongoing, which an earlier showIdle(true) may have cleared.
        builder.setOngoing(true);
        // The maximum is 100, so value is read as a percentage; 40 fills 40% of the bar.
        builder.setProgress(100, value, false);
        builder.setContentText(message);
        post();
    }
}
