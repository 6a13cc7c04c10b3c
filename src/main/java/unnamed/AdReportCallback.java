/*
 * Events that the report screens and the confirmation card send back to their owner.
 */
package unnamed;

public interface AdReportCallback {
    void onFlowFinished();

    void onBack(AdOption adOption);

    void onManagePreferences();

    void onOptionChosen(AdOption adOption);
}
