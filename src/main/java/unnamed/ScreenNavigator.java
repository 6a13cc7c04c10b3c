/*
 * Keeps the order of visible screens as a list whose index 0 is the top, and announces each change
 * of the top screen as a ForegroundChanged event. push keeps at most one of nine overlay screens
 * in the list, ignoring detected problems. It also lets the two main screens be reordered.
 * handleBack routes the back key to the current screen: on the main screens it tries, in order,
 * closing a drawer, dismissing a popup, leaving selection mode and stepping back a folder level.
 * It returns true when the key was consumed.
 */
package unnamed;

import android.view.Gravity;

import java.util.ArrayList;

public final class ScreenNavigator {
    /**
     * Index 0 is the top. Capacity is the number of Screen values, since each appears at most
     * once.
     */
    private static final ArrayList<Screen> screenStack = new ArrayList<>(Screen.values().length);

    public static Screen current() {
        // An empty stack is seeded with MAIN_EXPLORER, so current never returns null. The seed
        // happens without an event.
        if (screenStack.size() == 0) {
            screenStack.add(0, Screen.MAIN_EXPLORER);
        }
        return screenStack.get(0);
    }

    /**
     * Pushes whichever of the two screens sits nearer the top. Example: with [MAIN_DRAWER,
     * SCREEN_PRO, MAIN_EXPLORER], index1=2 and index2=0, so MAIN_DRAWER is pushed. If either
     * screen is absent, screen1 is pushed.
     */
    public static void showLowerOf(Screen screen1, Screen screen2) {
        int index1 = screenStack.indexOf(screen1);
        int index2 = screenStack.indexOf(screen2);
        if (index2 != -1 && index1 != -1 && index1 > index2) {
            screen1 = screen2;
        }

        push(screen1);
    }

    public static void remove(Screen screen) {
        // An event is posted only if the screen was actually in the stack. It carries the new top,
        // which current seeds if the stack became empty.
        if(screenStack.remove(screen)) {
            Screen topScreen = current();
            EventDispatcher.postWithPayload(EventType.ForegroundChanged, topScreen);
        }
    }

    public static void push(Screen screen) {
        // MAIN_DRAWER and MAIN_EXPLORER fall through after removing themselves, so they also clear
        // every overlay screen. Example: [SCREEN_PRO, MAIN_DRAWER, MAIN_EXPLORER] with
        // push(MAIN_EXPLORER) becomes [MAIN_EXPLORER, MAIN_DRAWER].
        switch (screen) {
            case MAIN_DRAWER:
            case MAIN_EXPLORER:
                screenStack.remove(screen);
            case SCREEN_PERMISSIONS:
            case SCREEN_APP_STARTING:
            case SCREEN_ACCESS_CONTROL:
            case SCREEN_PERMISSION_STORAGES:
            case SCREEN_QRCODE_GENERATOR:
            case SCREEN_QRCODE_SCANNER:
            case SCREEN_PRO:
            case SCREEN_PRIVACY_POLICY:
            case SCREEN_PERSONALIZE_AD:
                // remove all of these screens from the stack
                screenStack.remove(Screen.SCREEN_PERSONALIZE_AD);
                screenStack.remove(Screen.SCREEN_PRIVACY_POLICY);
                screenStack.remove(Screen.SCREEN_PRO);
                screenStack.remove(Screen.SCREEN_PERMISSIONS);
                screenStack.remove(Screen.SCREEN_APP_STARTING);
                screenStack.remove(Screen.SCREEN_ACCESS_CONTROL);
                screenStack.remove(Screen.SCREEN_PERMISSION_STORAGES);
                screenStack.remove(Screen.SCREEN_QRCODE_GENERATOR);
                screenStack.remove(Screen.SCREEN_QRCODE_SCANNER);
                break;
            default:
                // Screens outside both groups, such as SCREEN_DETECTED_PROBLEMS, only remove an
                // earlier copy of themselves.
                screenStack.remove(screen);
                break;
        }

        screenStack.add(0, screen);
        EventDispatcher.postWithPayload(EventType.ForegroundChanged, screen);
    }

    /**
     * Handle back button event
     * @return true if block this event
     */
    public static boolean handleBack() {
        // Calling current may seed MAIN_EXPLORER if the stack is empty.
        Screen currentScreen = current();
        switch (currentScreen) {
            case MAIN_DRAWER:
            case MAIN_EXPLORER: {
                MainScreenHolder explorerHolder = ScreenController.getMainScreen();
                // try to close drawer
                DrawerController drawerController = explorerHolder.drawerController;
                boolean isProcessed;
                // When the drawer flag is set, the key is consumed even if neither side's drawer
                // is reported open.
                if (drawerController.mainDrawerOpen) {
                    if (drawerController.drawerLayout.isDrawerOpen(Gravity.START)) {
                        drawerController.drawerLayout.closeDrawer(Gravity.START);
                    } else if (drawerController.drawerLayout.isDrawerOpen(Gravity.END)) {
                        drawerController.drawerLayout.closeDrawer(Gravity.END);
                    }
                    isProcessed = true;
                } else {
                    isProcessed = false;
                }

                // check if we need to pass event to main screen
                if (isProcessed) {
                    return true;
                }

                // pass event to current panel
                DevicePanel currentPanel = explorerHolder.explorerView;
                // Returning false lets the caller handle the key when no device or content view
                // exists.
                if (currentPanel.device == null || currentPanel.device.getContentView() == null) {
                    return false;
                }

                // close the topmost popup first
                ListenerRegistry popupStack = currentPanel.device.activityController.popupStack;
                // The last entry in the popup list is the topmost one, and only it is dismissed.
                if (popupStack.stack.size() != 0) {
                    popupStack.stack.get(popupStack.stack.size() - 1).dismiss();
                    return true;
                }

                PageSwitcher pageSwitcher = currentPanel.pageSwitcher;
                FileBrowserFragment page;
                // Only the PAGED layout yields a page. Any other mode returns false below.
                if (pageSwitcher.owner.layout.mode != PanelLayout.Mode.PAGED) {
                    page = null;
                } else {
                    page = (FileBrowserFragment) pageSwitcher.getPages().get(pageSwitcher.viewPager.currentItem);
                }
                if (page == null) {
                    return false;
                }
                // A NAME sort order consumes the key with no further action.
                if (page.currentLevel().sortOrder == FolderState.SortOrder.NAME) {
                    return true;
                }
                // An unfinished device whose primary is not resumed passes the key on.
                if (!page.device.finished && !page.device.isPrimaryResumed()) {
                    return false;
                }
                // leave selection mode
                if (page.listHolder.adapter.selectMode) {
                    // Leaving selection mode takes priority over folder navigation.
                    page.listHolder.exitSelectionMode();
                    return true;
                }
                // restore previous page state
                if (page.pathStack.size() > 1) {
                    // The current level is popped from index 0, so currentLevel now returns the
                    // parent, whose items, scroll position and title are restored.
                    page.pathStack.remove(0);
                    FolderState state = page.currentLevel();
                    page.listHolder.adapter.setItems(state.items);
                    page.listHolder.listView.setSelectionFromTop(state.scrollOffset[0], state.scrollOffset[1]);
                    page.listHolder.setTitle(state.path);
                    page.listHolder.hideEmptyMessage();
                    page.headerHolder.setPanelVisible(false);
                    page.headerHolder.refreshSelectionPanel();
                    // The restored level is reloaded only for a finished device.
                    if (page.device.finished) {
                        page.loadPath(state);
                    }
                    return true;
                }
                return false;
            }
            case SCREEN_PERMISSIONS:
            case SCREEN_APP_STARTING:
                // screen can not be exited
                return true;
            // These screens delegate to their own handleBack. The access control screen always
            // returns true.
            case SCREEN_ACCESS_CONTROL: {
                AccessControlScreen screen = ScreenController.getAccessControlScreen();
                return screen.handleBack();
            }
            case SCREEN_PERMISSION_STORAGES: {
                StorageListPage screen = ScreenController.getPermissionStoragesScreen();
                return screen.handleBack();
            }
            case SCREEN_PRIVACY_POLICY: {
                PrivacyPolicyPage screen = ScreenController.getPrivacyPolicyScreen();
                return screen.handleBack();
            }
            // The QR generator, personalize ad, QR scanner and detected problems screens consume
            // the key with no action.
            case SCREEN_QRCODE_GENERATOR:
                return true;
            case SCREEN_PERSONALIZE_AD:
                return true;
            case SCREEN_QRCODE_SCANNER:
                return true;
            case SCREEN_PRO: {
                PremiumPage screen = ScreenController.getProScreen();
                return screen.handleBack();
            }
            case SCREEN_DETECTED_PROBLEMS:
                return true;
        }

        // A Screen value with no case here passes the key on.
        return false;
    }
}
