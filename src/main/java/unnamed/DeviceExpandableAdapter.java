/*
 * Feeds an expandable list in which each group is a device session and each group after the first
 * owns a single child row of actions and switches. refresh builds the group list by sorting the
 * visible devices by name and putting the local session first, which is why group 0 never expands.
 * Group rows show either the session's two statuses or, for finished sessions, transfer counts
 * from the shared Statistics object, which DeviceEventListener replaces and redraws through
 * lastGroupHolder. Child rows enable buttons from the session's state, route clicks by view id to
 * onChildAction, and pass switch changes to a fresh ChildToggleListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbeno.filecom.views.PreferenceItem;

import java.util.ArrayList;
import java.util.Collections;

public class DeviceExpandableAdapter extends BaseExpandableListAdapter {

    private static final String TAG = "dfb";
    private ArrayList<Session> groups;
    private final LayoutInflater inflater;
    private final Activity activity;
    private Colors colors;
    /**
     * Shared transfer totals read by updateGroupCounts; set from SessionEvents.snapshot at
     * construction and replaced by DeviceEventListener on each statistics event.
     */
    Statistics stats;
    /**
     * Null until a finished-session row has been bound; DeviceEventListener then calls
     * updateGroupCounts on it directly.
     */
    GroupHolder lastGroupHolder;

    /**
     * Caches the child row's views once per inflated layout and stores itself as the root's tag,
     * so recycled rows skip the lookups.
     */
    final class ChildHolder {
        final PreferenceItem actionItem;
        final PreferenceItem clearItem;
        final PreferenceItem removeItem;
        final PreferenceItem openItem;
        final PreferenceItem moveItem;
        final PreferenceItem shareItem;
        final PreferenceItem pinToggle;
        final PreferenceItem favoriteToggle;
        final PreferenceItem lockToggle;
        final PreferenceItem hiddenToggle;
        final PreferenceItem archiveToggle;
        final PreferenceItem menuItem;
        final TextView statusText;

        private ChildHolder(View root) {
            actionItem = root.findViewById(R.id.btn_action);
            removeItem = root.findViewById(R.id.btn_remove);
            clearItem = root.findViewById(R.id.btn_reset);
            moveItem = root.findViewById(R.id.btn_upload);
            openItem = root.findViewById(R.id.btn_download);
            shareItem = root.findViewById(R.id.btn_msg);
            pinToggle = root.findViewById(R.id.opt_pin);
            favoriteToggle = root.findViewById(R.id.opt_favorite);
            lockToggle = root.findViewById(R.id.opt_locked);
            hiddenToggle = root.findViewById(R.id.opt_hidden);
            archiveToggle = root.findViewById(R.id.opt_archive);
            menuItem = root.findViewById(R.id.btn_menu);
            statusText = root.findViewById(R.id.lbl_status);
            root.setTag(this);
        }
    }

    /**
     * Same tag-based caching for a group row; which of these views are shown depends on whether
     * the session is finished.
     */
    final class GroupHolder {
        final TextView countViewA;
        final TextView countViewB;
        final TextView detailViewA;
        final TextView detailViewB;
        final TextView labelView;
        final TextView valueViewA;
        final TextView valueViewB;
        final TextView valueViewC;
        final TextView titleView;
        final ImageView iconView;
        final ImageView iconViewB;
        final ImageView iconViewC;
        final ImageView statusIconA;
        final ImageView statusIconB;
        final ImageView checkView;
        private final View rootView;

        private GroupHolder(View root) {
            this.rootView = root;
            this.iconView = root.findViewById(R.id.media_icon);
            this.titleView = root.findViewById(R.id.media_title);
            this.checkView = root.findViewById(R.id.check);
            this.statusIconA = root.findViewById(R.id.media_status_icon_a);
            this.statusIconB = root.findViewById(R.id.media_status_icon_b);
            this.countViewA = root.findViewById(R.id.media_status_count_a);
            this.detailViewA = root.findViewById(R.id.media_status_detail_a);
            this.detailViewB = root.findViewById(R.id.media_status_detail_b);
            this.countViewB = root.findViewById(R.id.media_status_count_b);
            this.iconViewB = root.findViewById(R.id.media_icon_b);
            this.iconViewC = root.findViewById(R.id.media_icon_c);
            this.labelView = root.findViewById(R.id.media_label);
            this.valueViewA = root.findViewById(R.id.media_value_a);
            this.valueViewB = root.findViewById(R.id.media_value_b);
            this.valueViewC = root.findViewById(R.id.media_value_c);
            root.setTag(this);
        }
    }

    /**
     * Status colors resolved once from resources when the adapter is built, so binding rows does
     * no resource lookups.
     */
    static final class Colors {
        final int colorNormal;
        final int colorOverdue;
        final int colorWarning;
        final int colorCaution;
        final int colorInfo;
        final int colorActive;
        final int colorInactive;

        private Colors(Context context) {
            this.colorNormal = ContextCompatHelper.getColor(context, R.color.media_status_normal);
            this.colorOverdue = ContextCompatHelper.getColor(context, R.color.media_status_overdue);
            this.colorWarning = ContextCompatHelper.getColor(context, R.color.media_status_warning);
            this.colorCaution = ContextCompatHelper.getColor(context, R.color.media_status_caution);
            this.colorInfo = ContextCompatHelper.getColor(context, R.color.media_status_info);
            this.colorActive = ContextCompatHelper.getColor(context, R.color.media_status_checked);
            this.colorInactive = ContextCompatHelper.getColor(context, R.color.media_status_unchecked);
        }
    }

    public DeviceExpandableAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.colors = new Colors(activity);
        // stats is set before refresh and before any row is drawn, because updateGroupCounts reads
        // it without a null check.
        this.stats = SessionEvents.snapshot();
        refresh();
    }

    public final void refresh() {
        // groups is null only on the first call, made from the constructor; after that the
        // previous list is emptied before the field is replaced.
        if (groups != null) {
            groups.clear();
        }
        groups = DeviceManager.getVisibleDevices();
        // Sorting happens before the local session is inserted, so index 0 holds the local session
        // and the rest follow by name, for example names "beta" and "Alpha" give [local, Alpha,
        // beta].
        Collections.sort(groups, new GroupNameComparator(this));
        groups.add(0, SessionManager.getSession());
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    private Session getGroupItem(int position) {
        return groups.get(position);
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View convertView, ViewGroup viewGroup) {
        GroupHolder holder;
        // A null convertView means a fresh row whose holder is built and tagged; otherwise the row
        // is recycled from another position and every view it shows must be reset below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.media_item, viewGroup, false);
            holder = new GroupHolder(convertView);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        final Session session = getGroupItem(groupPosition);
        // Unfinished sessions show their two statuses; the views used only by the counts display
        // are hidden first because a recycled row may still have them visible from
        // updateGroupCounts.
        if (!session.finished) {
            holder.iconView.setImageResource(session.config.getIconResId());
            holder.titleView.setText(session.config.name);
            holder.iconViewB.setImageResource(Session.getIconRes(session.primaryStatus));
            holder.statusIconA.setImageResource(Session.getIconRes(session.secondaryStatus));
            holder.checkView.setImageResource(session.isDirty ? R.drawable.check_box_checked : R.drawable.check_box_unchecked);
            // The check box tint shows whether the primary side is resumed, which is also what
            // lets an unfinished session's box respond in onGroupCheckClick.
            holder.checkView.setColorFilter(session.isPrimaryResumed()
                    ? colors.colorActive
                    : colors.colorInactive);
            holder.statusIconB.setVisibility(View.GONE);
            holder.iconViewC.setVisibility(View.GONE);
            holder.valueViewA.setVisibility(View.GONE);
            holder.valueViewB.setVisibility(View.GONE);
            holder.detailViewA.setVisibility(View.GONE);
            holder.detailViewB.setVisibility(View.GONE);
            holder.valueViewC.setVisibility(View.GONE);
            holder.countViewB.setVisibility(View.GONE);
            // secondaryStatus binds to statusIconA and countViewA, primaryStatus to iconViewB and
            // labelView; bindStatus sets only text and tint, the images were set above.
            bindStatus(holder.statusIconA, holder.countViewA, session.secondaryStatus);
            bindStatus(holder.iconViewB, holder.labelView, session.primaryStatus);
        } else {
            // Finished sessions are drawn as the local device with application icons and the
            // transfer totals from stats instead of a status.
            holder.titleView.setText(R.string.device_local);
            holder.iconView.setImageResource(session.config.getIconResId());
            holder.iconViewB.setImageResource(R.drawable.iv_application);
            holder.statusIconA.setImageResource(R.drawable.iv_application);
            holder.checkView.setImageResource(session.isDirty
                    ? R.drawable.check_box_checked
                    : R.drawable.check_box_unchecked);
            holder.checkView.setColorFilter(colors.colorActive);
            updateGroupCounts(holder);
            // Kept so that statistics updates can refresh this row later
            lastGroupHolder = holder;
        }
        // The listener is reattached on every bind so a recycled check box acts on the session now
        // shown, not the one it was first built for.
        holder.checkView.setOnClickListener(v -> onGroupCheckClick(session, v));
        return convertView;
    }

    /**
     * Clicks are ignored while the session is dirty; otherwise an unfinished session also needs
     * its primary side resumed. For example, a finished session that is not dirty opens the end
     * drawer and shows access control for that session.
     */
    private static void onGroupCheckClick(Session session, View v) {
        if (session.isDirty || !(session.finished || session.isPrimaryResumed())) {
            return;
        }
        final MainScreenHolder mainScreen = ScreenController.getMainScreen();
        mainScreen.drawerController.drawerLayout.openDrawer(Gravity.END);
        mainScreen.setAccessControl(session);
    }

    /**
     * Fills the counts display from stats: labelView and valueViewA/B follow incoming connections
     * with received bytes, countViewA and detailViewA/B follow outgoing connections with sent
     * bytes.
     */
    final void updateGroupCounts(GroupHolder holder) {
        final int primaryCount = stats.incomingConnections;
        final int secondaryCount = stats.outgoingConnections;
        // All four size strings are formatted up front, even when their section ends up hidden.
        final String primaryBytesText = FileUtils.formatSizeWithFree(stats.receivedTransferred);
        final String primaryFreeText = FileUtils.formatSizeWithFree(stats.receivedTotal);
        final String secondaryBytesText = FileUtils.formatSizeWithFree(stats.sentTransferred);
        final String secondaryFreeText = FileUtils.formatSizeWithFree(stats.sentTotal);
        final int primaryColor;
        // With at least one incoming connection the section is shown and tinted overdue if any
        // bytes were received or expected, else warning; for example 2 connections with both byte
        // totals at 0 give the warning color. Zero connections show a hyphen and the normal color.
        if (primaryCount > 0) {
            holder.labelView.setText(String.valueOf(primaryCount));
            holder.valueViewA.setText(primaryBytesText);
            holder.valueViewB.setText(primaryFreeText);
            holder.iconViewC.setVisibility(View.VISIBLE);
            holder.valueViewA.setVisibility(View.VISIBLE);
            holder.valueViewB.setVisibility(View.VISIBLE);
            holder.valueViewC.setVisibility(View.VISIBLE);
            if (stats.receivedTotal + stats.receivedTransferred > 0) {
                primaryColor = colors.colorOverdue;
            } else {
                primaryColor = colors.colorWarning;
            }
        } else {
            holder.labelView.setText(R.string.placeholder_hyphen);
            holder.iconViewC.setVisibility(View.GONE);
            holder.valueViewA.setVisibility(View.GONE);
            holder.valueViewB.setVisibility(View.GONE);
            holder.valueViewC.setVisibility(View.GONE);
            primaryColor = colors.colorNormal;
        }
        final int secondaryColor;
        // The outgoing side follows the same rules using the sent totals.
        if (secondaryCount > 0) {
            holder.countViewA.setText(String.valueOf(secondaryCount));
            holder.detailViewA.setText(secondaryBytesText);
            holder.detailViewB.setText(secondaryFreeText);
            holder.statusIconB.setVisibility(View.VISIBLE);
            holder.detailViewA.setVisibility(View.VISIBLE);
            holder.detailViewB.setVisibility(View.VISIBLE);
            holder.countViewB.setVisibility(View.VISIBLE);
            if (stats.sentTotal + stats.sentTransferred > 0) {
                secondaryColor = colors.colorOverdue;
            } else {
                secondaryColor = colors.colorWarning;
            }
        } else {
            holder.countViewA.setText(R.string.placeholder_hyphen);
            holder.statusIconB.setVisibility(View.GONE);
            holder.detailViewA.setVisibility(View.GONE);
            holder.detailViewB.setVisibility(View.GONE);
            holder.countViewB.setVisibility(View.GONE);
            secondaryColor = colors.colorNormal;
        }
        // Tints are applied once per side after the branches, including the two application icons
        // set in getGroupView, so each side's views share one color.
        holder.labelView.setTextColor(primaryColor);
        holder.valueViewA.setTextColor(primaryColor);
        holder.valueViewB.setTextColor(primaryColor);
        holder.valueViewC.setTextColor(primaryColor);
        holder.iconViewC.setColorFilter(primaryColor);
        holder.iconViewB.setColorFilter(primaryColor);
        holder.countViewA.setTextColor(secondaryColor);
        holder.detailViewA.setTextColor(secondaryColor);
        holder.detailViewB.setTextColor(secondaryColor);
        holder.countViewB.setTextColor(secondaryColor);
        holder.statusIconB.setColorFilter(secondaryColor);
        holder.statusIconA.setColorFilter(secondaryColor);
    }

    /**
     * Maps a status code to a label string and one color used for both the label and the icon
     * tint. Any code not listed leaves the label text and tints as they were.
     */
    private void bindStatus(ImageView icon, TextView label, int status) {
        switch (status) {
            case DeviceStatus.OVERDUE:
                label.setText(R.string.device_status_empty);
                label.setTextColor(colors.colorOverdue);
                icon.setColorFilter(colors.colorOverdue);
                break;
            case DeviceStatus.WARNING:
                label.setText(R.string.device_status_connecting);
                label.setTextColor(colors.colorWarning);
                icon.setColorFilter(colors.colorWarning);
                break;
            case DeviceStatus.INFO:
                label.setText(R.string.device_status_data_available);
                label.setTextColor(colors.colorInfo);
                icon.setColorFilter(colors.colorInfo);
                break;
            // PAUSED, CAUTION and DUE all render the same handling label in the caution color.
            case DeviceStatus.PAUSED:
                label.setText(R.string.device_status_handling);
                label.setTextColor(colors.colorCaution);
                icon.setColorFilter(colors.colorCaution);
                break;
            case DeviceStatus.CAUTION:
                label.setText(R.string.device_status_handling);
                label.setTextColor(colors.colorCaution);
                icon.setColorFilter(colors.colorCaution);
                break;
            case DeviceStatus.DUE:
                label.setText(R.string.device_status_handling);
                label.setTextColor(colors.colorCaution);
                icon.setColorFilter(colors.colorCaution);
                break;
            case DeviceStatus.PENDING:
                label.setText(R.string.device_status_pending);
                label.setTextColor(colors.colorCaution);
                icon.setColorFilter(colors.colorCaution);
                break;
            // SOON uses the current label in the normal color, while CURRENT and OK below share
            // the connected label.
            case DeviceStatus.SOON:
                label.setText(R.string.device_status_current);
                label.setTextColor(colors.colorNormal);
                icon.setColorFilter(colors.colorNormal);
                break;
            case DeviceStatus.CURRENT:
            case DeviceStatus.OK:
                label.setText(R.string.device_status_connected);
                label.setTextColor(colors.colorNormal);
                icon.setColorFilter(colors.colorNormal);
                break;
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View
            convertView, ViewGroup viewGroup) {
        ChildHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.media_child, viewGroup, false);
            holder = new ChildHolder(convertView);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        final Session session = getGroupItem(groupPosition);
        // The main action stays visible either way; without a license it is disabled and
        // statusText is shown.
        if (LicenseState.isLicensed()) {
            holder.actionItem.setEnabled(true);
            holder.statusText.setVisibility(View.GONE);
        } else {
            holder.actionItem.setEnabled(false);
            holder.statusText.setVisibility(View.VISIBLE);
        }
        if (!session.finished) {
            // Move, open and share start disabled so that the branches below enable only what the
            // session state allows on a recycled row.
            holder.moveItem.setEnabled(false);
            holder.openItem.setEnabled(false);
            holder.shareItem.setEnabled(false);
            // Move is offered when only the secondary side is active; otherwise open is offered
            // when the primary status is INFO; at most one of the two is visible.
            if (!session.isPrimaryActive() && session.isSecondaryActive()) {
                holder.moveItem.setEnabled(true);
                holder.moveItem.setVisibility(View.VISIBLE);
                holder.openItem.setVisibility(View.GONE);
            } else if (session.primaryStatus == DeviceStatus.INFO) {
                holder.openItem.setEnabled(true);
                holder.openItem.setVisibility(View.VISIBLE);
                holder.moveItem.setVisibility(View.GONE);
            } else {
                holder.moveItem.setVisibility(View.GONE);
                holder.openItem.setVisibility(View.GONE);
            }
            // Remove follows the primary side, share the secondary INFO status, and clear the
            // secondary side, each decided independently.
            if (session.isPrimaryActive()) {
                holder.removeItem.setVisibility(View.VISIBLE);
                holder.removeItem.setEnabled(true);
            } else {
                holder.removeItem.setVisibility(View.GONE);
            }
            if (session.secondaryStatus == DeviceStatus.INFO) {
                holder.shareItem.setEnabled(true);
                holder.shareItem.setVisibility(View.VISIBLE);
            } else {
                holder.shareItem.setVisibility(View.GONE);
            }
            if (session.isSecondaryActive()) {
                holder.clearItem.setEnabled(true);
                holder.clearItem.setVisibility(View.VISIBLE);
            } else {
                holder.clearItem.setVisibility(View.GONE);
            }
            // Pin, favorite and lock can be changed only once config.loaded is true; the checked
            // states read the same record fields that ChildToggleListener writes.
            holder.pinToggle.setEnabled(session.config.loaded.get());
            holder.pinToggle.setChecked(session.config.pinned.get());
            holder.pinToggle.setVisibility(View.VISIBLE);
            holder.favoriteToggle.setEnabled(session.config.loaded.get());
            holder.favoriteToggle.setChecked(session.config.hidden.get());
            holder.favoriteToggle.setVisibility(View.VISIBLE);
            holder.lockToggle.setEnabled(session.config.loaded.get());
            holder.lockToggle.setChecked(session.config.verified.get());
            holder.lockToggle.setVisibility(View.VISIBLE);
            holder.hiddenToggle.setChecked(session.config.starred.get());
            holder.hiddenToggle.setVisibility(View.VISIBLE);
            holder.archiveToggle.setChecked(session.config.notifyEnabled.get());
            holder.archiveToggle.setVisibility(View.VISIBLE);
            holder.menuItem.setEnabled(true);
            holder.menuItem.setVisibility(View.VISIBLE);
            // One listener per bind ties all five switches to this session; assigning it replaces
            // the listener left by the row's previous session.
            final ChildToggleListener listener = new ChildToggleListener(this, session);
            holder.pinToggle.changeListener = listener;
            holder.favoriteToggle.changeListener = listener;
            holder.lockToggle.changeListener = listener;
            holder.hiddenToggle.changeListener = listener;
            holder.archiveToggle.changeListener = listener;
        } else {
            // Finished sessions show only the main action, so every other button and switch is
            // hidden.
            holder.removeItem.setVisibility(View.GONE);
            holder.shareItem.setVisibility(View.GONE);
            holder.moveItem.setVisibility(View.GONE);
            holder.openItem.setVisibility(View.GONE);
            holder.clearItem.setVisibility(View.GONE);
            holder.pinToggle.setVisibility(View.GONE);
            holder.favoriteToggle.setVisibility(View.GONE);
            holder.lockToggle.setVisibility(View.GONE);
            holder.hiddenToggle.setVisibility(View.GONE);
            holder.archiveToggle.setVisibility(View.GONE);
            holder.menuItem.setVisibility(View.GONE);
        }
        // Buttons report their view id to one shared handler that dispatches in onChildAction; the
        // other buttons are wired only for unfinished sessions, the only case in which they are
        // shown.
        IndexClickListener action = index -> onChildAction(session, index);
        holder.actionItem.clickListener = action;
        if (!session.finished) {
            holder.removeItem.clickListener = action;
            holder.shareItem.clickListener = action;
            holder.moveItem.clickListener = action;
            holder.openItem.clickListener = action;
            holder.clearItem.clickListener = action;
            holder.menuItem.clickListener = action;
        }
        return convertView;
    }

    /**
     * index is the view id of the pressed button, matched against the same ids the holder found
     * the views by.
     */
    private void onChildAction(Session session, int index) {
        switch (index) {
            case R.id.btn_download: {
                session.showDialog(activity);
                break;
            }
            case R.id.btn_upload: {
                session.requestStateChange(false);
                break;
            }
            case R.id.btn_reset:  {
                // getAndSet(null) takes and clears the pending request in one step, so a repeated
                // tap finds null and closes nothing more.
                final Peer request = session.pendingRequest.getAndSet(null);
                if (request != null) {
                    request.connection.close();
                }
                break;
            }
            case R.id.btn_remove: {
                session.stateMachine.advance();
                break;
            }
            case R.id.btn_msg: {
                ConfirmDialogs.showCodeConfirm(session, activity);
                break;
            }
            case R.id.btn_menu:  {
                // Without a config key there is nothing to remove, so the tap is ignored.
                if (session.getConfigKey() == null) return;
                final ViewModeScreen dialogScreen = new ViewModeScreen(this.activity);
                dialogScreen.setIconRes(R.string.confirm_media_removal_text);
                dialogScreen.setExtraIconRes(R.string.confirm_media_removal_hint);
                dialogScreen.setMode(DialogStyle.DEFAULT);
                dialogScreen.setTitleRes(R.string.confirm_media_removal_title);
                // The dialog is shown only after its result handler is attached; the handler
                // closes it for every button.
                dialogScreen.onDialogAction(button -> onConfirmResult(session, dialogScreen, button));
                dialogScreen.dialog.show();
                break;
            }
            case R.id.btn_action:  {
                // The license is checked again at tap time rather than relying on the enabled
                // state set during binding.
                if (LicenseState.isLicensed()) {
                    ScreenController.showAccessControl(session);
                } else {
                    ScreenController.showPro();
                }
                break;
            }
        }
    }

    /**
     * Only OK removes the device: its config key is added to DeviceRegistry and then unregistered
     * from DeviceManager; any button dismisses the dialog.
     */
    private static void onConfirmResult(Session session, ViewModeScreen screen, DialogButton button) {
        switch (button) {
            case OK:
                DeviceRegistry.add(session.getConfigKey());
                DeviceManager.unregister(session.getConfigKey());
                break;
            default:
        }
        screen.dialog.dismiss();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Groups and children are never looked up as objects; rows bind straight from groups, and
        // every id is 0 with hasStableIds false.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The first group holds the local session and has no child row
        if (groupPosition == 0) return 0;
        // Every other group has exactly one child row, so getChildView ignores childPosition.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
