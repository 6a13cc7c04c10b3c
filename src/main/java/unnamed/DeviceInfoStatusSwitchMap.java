/*
 * Lookup table that turns a DeviceInfoStatus value into the small case number that
 * showResultMessage switches on.
 */
package unnamed;

// Maps each result status to the case number used in FileActionController.showResultMessage
final class DeviceInfoStatusSwitchMap {
    /**
     * Sized by the number of statuses and indexed by status minus one. A slot with no assignment
     * reads 0, which no case matches, so it falls to the default branch.
     */
    static final int[] statusMap = new int[DeviceInfoResult.DeviceInfoStatus.values().length];

    static {
        statusMap[DeviceInfoResult.DeviceInfoStatus.SUCCESS - 1] = 1;
        statusMap[DeviceInfoResult.DeviceInfoStatus.ACCESS_DENIED - 1] = 2;
        statusMap[DeviceInfoResult.DeviceInfoStatus.ALREADY_EXISTS - 1] = 3;
        statusMap[DeviceInfoResult.DeviceInfoStatus.OPERATION_FAILED - 1] = 4;
        statusMap[DeviceInfoResult.DeviceInfoStatus.ERROR - 1] = 5;
        statusMap[DeviceInfoResult.DeviceInfoStatus.INVALID_NAME - 1] = 6;
    }
}
