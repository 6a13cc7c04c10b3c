/*
 * Reacts to ForegroundChanged events for the main screen holder. It switches the explorer device's
 * activity state between ACTIVE and INACTIVE, resets a pending drawer menu when the drawer comes
 * to the front, and starts the main help sequence the first time the explorer appears. It pauses
 * the ad view whenever neither main screen is in front.
 */
package unnamed;

final class ForegroundListener extends AppEventListener {
    final MainScreenHolder owner;

    ForegroundListener(MainScreenHolder holder) {
        this.owner = holder;
    }

    @Override
    public final void onEvent(EventType eventType, Object payload) {
        switch (eventType) {
            case ForegroundChanged:
                // The payload of ForegroundChanged is the Screen now on top of the navigator
                // stack.
                Screen screen = (Screen) payload;
                {
                    // update panel state
                    DevicePanel panel = owner.explorerView;
                    // With no device attached to the explorer panel, the activity state is left
                    // alone.
                    if (panel.device != null) {
                        if (screen != Screen.MAIN_EXPLORER) {
                            panel.device.activityController.setState(PanelState.INACTIVE);
                        } else {
                            panel.device.activityController.setState(PanelState.ACTIVE);
                        }
                    }
                }
                {
                    DrawerController holder = owner.drawerController;
                    if (screen == Screen.MAIN_DRAWER){
                        // Deferred resets are applied only when the drawer screen becomes current.
                        if (holder.drawerMenu.hasPendingReset()) {
                            holder.drawerMenu.reset();
                        }
                    }

                    // start show help sequence
                    if (screen == Screen.MAIN_EXPLORER && !owner.wasExplorerShown) {
                        // Setting the flag first keeps later explorer events from posting the help
                        // sequence again.
                        owner.wasExplorerShown = true;
                        MainThread.postDelayed(20, HelpManager::showMain);
                    }
                }
                {
                    // stop showing ads on main screen
                    if (screen != Screen.MAIN_EXPLORER && screen != Screen.MAIN_DRAWER) {
                        // Ads run only while the explorer or the drawer is in front. Any other
                        // screen pauses them.
                        owner.adView.onPause();
                    } else {
                        owner.adView.onResume();
                    }
                }
                break;
        }
    }
}
