/*
 * Sets HelpManager.shown before posting HelpShow or HelpHide, so event listeners already see the
 * new value.
 */
package unnamed;

final class HelpCallbacks implements ShowHideListener {

    @Override
    public final void onShow() {
        HelpManager.shown.set(true);

        EventDispatcher.post(EventType.HelpShow);
    }

    @Override
    public final void onHide() {
        HelpManager.shown.set(false);

        EventDispatcher.post(EventType.HelpHide);
    }

}
