/*
 * Adapts a SendTask to TaskController.Controls: play and halt call its start and stop, the getters
 * read its state, repeat and length fields on each call, and isMuted returns the flag fixed at
 * construction.
 */
package unnamed;

final class ControllerBridge implements TaskController.Controls {

    final boolean flag;
    final SendTask owner;

    ControllerBridge(SendTask o, boolean flag) {
        owner = o;
        this.flag = flag;
    }

    @Override
    public final void play() {
        owner.start();
    }

    @Override
    public final void halt() {
        owner.stop();
    }

    @Override
    public final int getState() {
        return owner.state;
    }

    @Override
    public final int getRepeat() {
        return owner.repeat;
    }

    @Override
    public final long getLength() {
        return owner.length;
    }

    @Override
    public final boolean isMuted() {
        return flag;
    }

}
