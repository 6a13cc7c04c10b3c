package unnamed;

public class ListFragmentBase extends cv {

    /**
     * Does nothing by default; DeviceListFragment overrides it to show its help prompt.
     */
    public void onShown() {
    }
}
