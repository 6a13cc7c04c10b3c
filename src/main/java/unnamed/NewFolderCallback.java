/*
 * Handles the two choices of the create dialog by reusing one TextInputScreen. Each choice sets
 * the title and hint, shows the screen and installs a button listener. On OK the listener passes
 * the typed name to FileActionController.loadDeviceByName: with isFile true for the primary choice
 * and false for the secondary. The screen is dismissed whichever button was pressed.
 */
package unnamed;

final class NewFolderCallback implements ChoiceDialog.ChoiceListener {
    final FileActionController controller;
    final TextInputScreen dialog;

    NewFolderCallback(FileActionController controller, TextInputScreen screen) {
        this.controller = controller;
        this.dialog = screen;
    }

    @Override
    public final void onPrimaryChoice() {
        this.dialog.setTitle(2131624014);
        this.dialog.setHint(2131624102);
        this.dialog.dialog.show();
        final TextInputScreen screen = this.dialog;
        this.dialog.setButtonListener(btn -> {
            switch (btn) {
                case OK:
                    String name = screen.getText();
                    controller.loadDeviceByName(name, true);
                    break;
            }
            screen.dialog.dismiss();
        });
    }

    @Override
    public final void onSecondaryChoice() {
        this.dialog.setTitle(2131624015);
        this.dialog.setHint(2131624103);
        this.dialog.dialog.show();
        final TextInputScreen screen = this.dialog;
        this.dialog.setButtonListener(btn -> {
            switch (btn) {
                case OK:
                    String name = screen.getText();
                    controller.loadDeviceByName(name, false);
                    break;
            }
            screen.dialog.dismiss();
        });
    }
}
