/*
 * Builds and keeps up the ongoing foreground notification of a service, whose custom layout shows
 * incoming and outgoing connection counts, transfer sizes and a count of failed receives. The
 * constructor prepares the layout once, tinting icons and dividers to the theme's text colour, and
 * fills it from SessionEvents.snapshot() through updateViews. It then wraps the layout in a
 * Notification.Builder and calls startForeground with id 3453. Later callers change the same
 * RemoteViews with updateViews and then call show, which builds from the shared builder and posts
 * again under that id; updateViews alone changes nothing on screen until show runs.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.RemoteViews;

import com.calbeno.filecom.MainActivity;

public class ForegroundNotifier {
    private static final String EMPTY = "";

    private final Service service;
    private final NotificationManager notificationManager;
    /**
     * The one layout object shared by updateViews and the builder; each update adds its changes to
     * this object, and the next build picks them up.
     */
    private final RemoteViews remoteViews;
    /**
     * Kept so show can build a fresh notification with the current layout and settings.
     */
    private final Notification.Builder builder;

    public ForegroundNotifier(Service service) {
        this.service = service;
        this.notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(service, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front instead of
        // stacking a new copy when the notification is tapped.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        remoteViews = new RemoteViews(service.getPackageName(), R.layout.notification_server_foreground);
        // The failure icon uses the platform error drawable; updateViews decides whether it is
        // shown.
        remoteViews.setImageViewResource(R.id.notification_broadcasts_icon, android.R.drawable.stat_notify_error);
        // Below API 24 the layout's own icon view shows the app icon; from 24 the decorated style
        // set further down draws the system header with the small icon instead.
        if (Build.VERSION.SDK_INT < 24) {
            remoteViews.setImageViewResource(R.id.icon, R.drawable.ic_notification);
        }

        ContextThemeWrapper theme = new ContextThemeWrapper(AppHelper.getContext(), R.style.AppTheme);
        int[] attrs = new int[]{ android.R.attr.textColor };
        // Reads textColor from AppTheme; if the theme does not define it, getColor falls back to
        // primary_text_dark. recycle() must follow so the TypedArray is returned before the colour
        // is used.
        TypedArray attributes = theme.getTheme().obtainStyledAttributes(attrs);
        int color = attributes.getColor(0, AppHelper.getColor(android.R.color.primary_text_dark));
        attributes.recycle();
        Bitmap b1 = BitmapFactory.decodeResource(service.getResources(), R.drawable.ic_connections);
        Bitmap b2 = BitmapFactory.decodeResource(service.getResources(), R.drawable.ic_transfers);
        // The decoded resources are replaced by recoloured copies, so the icons match the text
        // colour read above.
        b1 = tintBitmap(b1, color);
        b2 = tintBitmap(b2, color);
        remoteViews.setImageViewBitmap(R.id.notification_incoming_connections_img, b1);
        // The same tinted bitmap serves both connection images, and b2 serves both transfer
        // images.
        remoteViews.setImageViewBitmap(R.id.notification_outgoing_connections_img, b1);
        remoteViews.setImageViewBitmap(R.id.notification_outgoing_transfers_img, b2);
        remoteViews.setImageViewBitmap(R.id.notification_incoming_transfers_img, b2);
        // The dividers are text views, so they take the text colour instead of a tinted bitmap.
        remoteViews.setTextColor(R.id.notification_incoming_transfers_divider, color);

        remoteViews.setTextColor(R.id.notification_outgoing_transfers_divider, color);

        // Fills the counts before the builder is created, so the first notification passed to
        // startForeground already shows the current state.
        updateViews(SessionEvents.snapshot());

        builder = new Notification.Builder(service);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setContentIntent(pendingIntent);
        builder.setOngoing(true);
        builder.setAutoCancel(false);
        // Later show calls repost under the same id; this keeps those updates from sounding or
        // vibrating again.
        builder.setOnlyAlertOnce(true);
        // setColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            builder.setColor(ContextCompatHelper.getColor(service, R.color.colorAccent));
        }
        if (Build.VERSION.SDK_INT >= 24) {
            builder.setStyle(new Notification.DecoratedCustomViewStyle());
            builder.setCustomContentView(remoteViews);
        } else {
            builder.setContent(remoteViews);
        }
        // From API 26 a notification needs a channel; channel "0" uses low importance, and the
        // builder must carry its id before build.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel("0", this.service.getString(R.string.channel_foreground), NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId("0");
        }
        // startForeground and show use the same id 3453, so every show replaces this notification
        // instead of adding a second one.
        service.startForeground(3453, builder.build());
    }

    /**
     * Copies a Statistics snapshot into the layout. Each direction switches between two forms:
     * with a positive connection count it shows the count, the transferred and total sizes, the
     * divider and the image; otherwise it shows the stats_nobody text and hides the rest. For
     * example, incoming 0 and outgoing 2 give the nobody text on the incoming side and "2" with
     * the formatted sent sizes on the outgoing side. All four sizes are formatted even when a side
     * is hidden.
     */
    public final void updateViews(Statistics stats) {
        int incomingConnections = stats.incomingConnections;
        int outgoingConnections = stats.outgoingConnections;
        int failedReceive = stats.failedReceive;
        String receivedTransferred = FileUtils.formatSizeWithFree(stats.receivedTransferred);
        String receivedTotal = FileUtils.formatSizeWithFree(stats.receivedTotal);
        String sentTransferred = FileUtils.formatSizeWithFree(stats.sentTransferred);
        String sentTotal = FileUtils.formatSizeWithFree(stats.sentTotal);
        // The failure badge appears only for a positive count, e.g. 3 shows "3" beside the error
        // icon; 0 hides both views.
        if (failedReceive > 0) {
            remoteViews.setViewVisibility(R.id.notification_broadcasts_icon, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.notification_broadcasts_text, View.VISIBLE);
            remoteViews.setTextViewText(R.id.notification_broadcasts_text, String.valueOf(failedReceive));
        } else {
            remoteViews.setViewVisibility(R.id.notification_broadcasts_icon, View.GONE);
            remoteViews.setViewVisibility(R.id.notification_broadcasts_text, View.GONE);
        }

        if (incomingConnections > 0) {
            remoteViews.setTextViewText(R.id.notification_incoming_connections_text, String.valueOf(incomingConnections));
            remoteViews.setTextViewText(R.id.notification_incoming_transferred, receivedTransferred);
            remoteViews.setTextViewText(R.id.notification_incoming_total, receivedTotal);
            remoteViews.setViewVisibility(R.id.notification_incoming_transferred, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.notification_incoming_total, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.notification_incoming_transfers_divider, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.notification_incoming_transfers_img, View.VISIBLE);
        } else {
            remoteViews.setTextViewText(R.id.notification_incoming_connections_text, service.getText(R.string.stats_nobody));
            remoteViews.setViewVisibility(R.id.notification_incoming_transferred, View.GONE);
            remoteViews.setViewVisibility(R.id.notification_incoming_total, View.GONE);
            remoteViews.setViewVisibility(R.id.notification_incoming_transfers_divider, View.GONE);
            remoteViews.setViewVisibility(R.id.notification_incoming_transfers_img, View.GONE);
        }

        if (outgoingConnections > 0) {
            remoteViews.setTextViewText(R.id.notification_outgoing_connections_text, String.valueOf(outgoingConnections));
            remoteViews.setTextViewText(R.id.notification_outgoing_transferred, sentTransferred);
            remoteViews.setTextViewText(R.id.notification_outgoing_total, sentTotal);
            remoteViews.setViewVisibility(R.id.notification_outgoing_transferred, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.notification_outgoing_total, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.notification_outgoing_transfers_divider, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.notification_outgoing_transfers_img, View.VISIBLE);
        } else {
            remoteViews.setTextViewText(R.id.notification_outgoing_connections_text, service.getText(R.string.stats_nobody));
            remoteViews.setViewVisibility(R.id.notification_outgoing_transferred, View.GONE);
            remoteViews.setViewVisibility(R.id.notification_outgoing_total, View.GONE);
            remoteViews.setViewVisibility(R.id.notification_outgoing_transfers_divider, View.GONE);
            remoteViews.setViewVisibility(R.id.notification_outgoing_transfers_img, View.GONE);
        }
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size, drawn from origin through a SRC_IN colour
     * filter. Each pixel takes newColor and keeps the pixel's alpha, so the shape is preserved:
     * with an opaque newColor, a half-transparent pixel becomes newColor at half opacity. origin
     * itself is left untouched.
     */
    private static Bitmap tintBitmap(final Bitmap origin, final int newColor) {
        final Bitmap bitmap = Bitmap.createBitmap(origin.getWidth(), origin.getHeight(), Bitmap.Config.ARGB_8888);
        final Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(newColor, PorterDuff.Mode.SRC_IN));
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(origin, 0, 0, paint);
        return bitmap;
    }

    /**
     * Builds again from the shared builder, so the changes made by updateViews since the last post
     * reach the screen, replacing the foreground notification under id 3453.
     */
    public final void show() {
        notificationManager.notify(3453, builder.build());
    }
}
