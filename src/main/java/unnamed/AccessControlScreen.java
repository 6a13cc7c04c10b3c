/*
 * Builds the access-control screen, which lets the user review per-storage state for a session and
 * then apply or cancel it. Each time the screen is shown, a worker thread loads the saved states.
 * A finished session reads them from permanent storage, and an unfinished one reads a validated
 * copy of the session cache. The worker then builds one detail tab per mounted read-write volume
 * and posts the result back to the main thread. The states map shared between loading and applying
 * is what onApply writes back, either to permanent storage or into the session cache.
 * onDestroyView nulls the views and session, so each late callback checks a view field before
 * touching the UI.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import libs.com.google.samples.apps.iosched.ui.widget.widget.SlidingTabLayout;

public class AccessControlScreen extends BaseScreenFragment {
    private static final String TAG = "dke";
    /**
     * Keyed by volume id. It is filled on the main thread by showApps and is null until the first
     * load completes.
     */
    private HashMap<KeyBytes, ItemTypeResolver> appStates;

    /**
     * Assigned by ScreenController.showAccessControl before the screen is shown, because
     * createContent and onShow both dereference it.
     */
    public Session request;
    private TextView loadingText;
    private TextView subtitleText;
    private Button cancelButton;
    private Button applyButton;

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentTabAdapter adapter;

    @Override
    public final View createContent(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.access_layout, null);
        // ui
        tabLayout = rootView.findViewById(R.id.tab_layout);
        loadingText = rootView.findViewById(R.id.loading);
        viewPager = rootView.findViewById(R.id.view_pager);
        subtitleText = rootView.findViewById(R.id.subtitle);
        cancelButton = rootView.findViewById(R.id.button_cancel);
        applyButton = rootView.findViewById(R.id.button_apply);

        // create and setup adapter
        adapter = new FragmentTabAdapter(getChildFragmentManager(), tabLayout, viewPager);
        // set view events
        cancelButton.setOnClickListener(this::onCancel);
        applyButton.setOnClickListener(this::onApply);

        // Both start hidden, and setLoading controls the loading text from here on.
        loadingText.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);

        // setup tabs
        tabLayout.setViewPager(viewPager);
        tabLayout.updateTabs();
        tabLayout.setSelectedIndicatorColors(new int[] { AppHelper.getColor(R.color.colorAccent) });
        tabLayout.distributeEvenly = true;

        // A finished session shows a fixed subtitle, and an unfinished one shows the name from its
        // config.
        if(request.finished) {
            subtitleText.setText(R.string.access_subtitle1);
        } else {
            subtitleText.setText(request.config.name);
        }

        return rootView;
    }

    /**
     * The progress dialog is shown before saving and hidden on both the success and the failure
     * path.
     */
    private void onApply(View v) {
        // store external storage apps state
        StatusTextPanel statusHolder = new StatusTextPanel(getActivity());
        statusHolder.setStatusText(R.string.progress_saving);
        statusHolder.dialog.show();

        boolean result;
        // Finished sessions persist through TelemetryLogger. Unfinished ones replace the contents
        // of the session's own cache, but only when StateValidator accepts the states for the
        // cache key's string form.
        if (request.finished) {
            // save to permanent storage
            result = TelemetryLogger.saveStates(appStates);
        } else {
            // save to temporary storage
            CacheStore storage = request.eventListener;
            HashMap<KeyBytes, ItemTypeResolver> states = appStates;
            String clientId = storage.key.toString();
            // On a failed validation the cache is left untouched, because clear runs only inside
            // this branch.
            if(StateValidator.validateForClient(states, clientId)) {
                // clean up storage
                storage.cache.clear();
                // add changes
                storage.cache.putAll(states);

                result = true;
            } else {
                result = false;
            }
        }

        // On failure the screen stays open with an error dialog. On success it returns to the main
        // screens before the progress dialog is dropped.
        if(!result) {
            statusHolder.dialog.hide();
            ViewModeScreen holder = new ViewModeScreen(getActivity());
            holder.setMode(DialogStyle.ERROR);
            holder.setTitleRes(R.string.error_cannot_update);
            holder.showOnScreen();
            holder.dialog.show();
            return;
        }

        ScreenController.showMainDrawer();
        statusHolder.dialog.hide();
    }

    @Override
    public final void onShow() {
        // Disables both buttons and shows the loading text until showApps finishes.
        setLoading(true);
        // show help sequence
        HelpManager.showAccess();
        // Taken here, as onDestroyView may clear the field during the load.
        Session request = this.request;
        // The worker gets the session as a parameter rather than reading the field, so a null
        // assignment in onDestroyView cannot reach it mid-load.
        new Thread(() -> loadApps(request)).start();
    }

    /**
     * Runs off the main thread. It must not touch views, so it only builds data and fragments and
     * hands both to showApps through MainThread.post.
     */
    private void loadApps(Session request) {
        try {
            // An interrupt only prints the trace, and loading then continues without the
            // one-second pause.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        HashMap<KeyBytes, ItemTypeResolver> states;
        if(request.finished) {
            // load permanent storage
            states = TelemetryLogger.loadStates();
        } else {
            // load temporary storage
            CacheStore storage = request.eventListener;
            // The cache is copied into a new map before validation, so later edits work on that
            // copy rather than directly on the cache.
            states = StateValidator.validate(new HashMap<>(storage.cache));
        }

        ArrayList<DeviceDetailFragment> fragments = new ArrayList<>();

        // add os storages to access control
        for (int i = 0; i < SessionManager.getRegistry().volumes.size(); i++) {
            VendorEntry item = SessionManager.getRegistry().get(i);
            // A volume gets a tab only if it is read-write and its path is reported as externally
            // mounted. Any other volume gets no tab and no state entry.
            if(item.isReadWrite()) {
                String path = item.path;
                if (StorageUtils.isExternalMounted(path)) {
                    ItemTypeResolver state = states.get(item.id);
                    // A volume with no saved state gets a fresh ItemTypeResolver seeded with the
                    // session's finished flag. It is put into the map so that onApply saves it
                    // along with the rest.
                    if (state == null) {
                        state = new ItemTypeResolver(request.finished);
                        states.put(item.id, state);
                    }
                    DeviceDetailFragment fragment = DeviceDetailFragment.create(item, state);
                    fragments.add(fragment);
                }
            }
        }

        MainThread.post(() -> this.showApps(states, fragments));
    }

    /**
     * Main-thread half of the load. It publishes the states and swaps the adapter's fragment list
     * in one pass.
     */
    private void showApps(HashMap<KeyBytes, ItemTypeResolver> states,
                          ArrayList<DeviceDetailFragment> fragments) {
        // The view was destroyed during the load.
        if(adapter == null) {
            // adapter is nulled in onDestroyView, so a load that finishes after the view is gone
            // is dropped here.
            return;
        }
        // store list
        appStates = states;

        // The list is replaced rather than appended, so showing the screen again does not
        // duplicate tabs.
        adapter.fragments.clear();
        adapter.fragments.addAll(fragments);
        adapter.notifyDataSetChanged();

        // Buttons stay disabled here and are enabled later, after the CallbackScheduler delay of
        // 200 registered below.
        setLoading(false);

        // schedule enabling buttons
        CallbackScheduler.register(200, false, this::onSaveFinished);
    }

    /**
     * The scheduler callback may not run on the main thread, so enabling is posted there.
     */
    private void onSaveFinished(UUID uuid) {
        MainThread.post(this::enableButtons);
    }

    /**
     * Only the true branch disables the buttons. The false branch leaves them for enableButtons
     * and does not touch the tab strip.
     */
    private void setLoading(boolean value) {
        if(value) {
            cancelButton.setEnabled(false);
            applyButton.setEnabled(false);
            tabLayout.setVisibility(View.GONE);
            loadingText.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            loadingText.setText(R.string.text_loading);
        } else {
            loadingText.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    private void enableButtons() {
        // The view may have been destroyed before the delayed callback fired.
        if(cancelButton == null) {
            return;
        }
        cancelButton.setEnabled(true);
        applyButton.setEnabled(true);
    }

    @Override
    public final void onHide() {

    }

    /**
     * Always returns true, so the back press is consumed even when no page step back is taken.
     */
    @Override
    public final boolean handleBack() {
        // try go back recursively
        DeviceDetailFragment fragment = adapter.fragments.isEmpty() ? null : adapter.fragments.get(adapter.pager.currentItem);
        // fragment is null when no tabs were built. Otherwise it is the tab at the pager's current
        // item.
        if(fragment != null) {
            FolderState currentLevel = fragment.currentPage();
            // A step back happens only when the current page's sort order is not NAME and more
            // than one page is stacked. Index 0 of pages is the current page.
            if(currentLevel.sortOrder != FolderState.SortOrder.NAME &&
                    fragment.pages.size() > 1) {
                // After this removal, currentPage returns the previous page, whose items and
                // scroll position are restored below.
                fragment.pages.remove(0);

                // restore page state
                FolderState newCurrentLevel = fragment.currentPage();

                fragment.adapter.setItems(newCurrentLevel.items);
                fragment.listView.setSelectionFromTop(newCurrentLevel.scrollOffset[0], newCurrentLevel.scrollOffset[1]);

                // update path
                fragment.headerText.setText(newCurrentLevel.path);
                // hide status bar
                fragment.hideStatus();

                // reload the previous path and page
                {
                    // pathStack is also popped from index 0, and the new head is loaded before the
                    // restored page state.
                    fragment.pathStack.remove(0);
                    fragment.loadPage(fragment.pathStack.get(0));

                    fragment.loadPage(newCurrentLevel);
                }
            }
        }
        return true;
    }

    @Override
    public final void onDestroyView() {
        // Nulling these fields is what the adapter and cancelButton checks in showApps and
        // enableButtons rely on.
        super.onDestroyView();
        request = null;
        appStates = null;
        // ui views
        loadingText = null;
        subtitleText = null;
        cancelButton = null;
        applyButton = null;
        tabLayout = null;
        viewPager = null;
        adapter = null;
    }

    private void onCancel(View v) {
        // just return to main screen
        ScreenController.showMainDrawer();
    }
}
