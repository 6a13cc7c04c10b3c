package unnamed;

/**
 * A reply handler for a session request: onResult with the reply, onRefresh when none came. It is
 * the repository's Callback under the names the transfer code uses.
 */
public abstract class Callback<T> extends DeviceRepository.Callback {
    public abstract void onResult(Object result);

    public abstract void onRefresh();

    @Override
    public final void onSuccess(Object result) {
        onResult(result);
    }

    @Override
    public final void onFailure() {
        onRefresh();
    }
}
