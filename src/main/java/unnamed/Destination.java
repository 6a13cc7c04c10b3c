/*
 * Six named destination constants, in declaration order.
 */
package unnamed;

public enum Destination {
   MainStart,
   MainDevices,
   Scanner,
   DeviceConnect,
   ExplorerSelect,
   Access
}
