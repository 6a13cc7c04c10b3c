/*
 * Actions the action panel passes to its listener when one of its buttons is pressed.
 */
package unnamed;

public enum PanelAction {
    SETTINGS, UPLOAD, DOWNLOAD, CUT, COPY, CANCEL, CREATE, PASTE, UPDATE, RENAME, SELECT, DEVICES, DELETE, ;




}
