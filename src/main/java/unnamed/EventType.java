/*
 * Every event kind that EventDispatcher delivers; listeners subscribe per constant and switch on
 * it in onEvent, so a new constant does nothing until some listener subscribes to it and handles
 * it.
 */
package unnamed;

public enum EventType {
   LocalScannerStatusChanged,
   DeviceAdded,
   DeviceRemoved,
   DeviceListUpdated,
   DeviceListUpdatedScanner,
   DeviceStatusChanged,
   ServiceStarted,
   ServiceStopped,
   AppStarted,
   AppStopped,
   UserItemsBufferCopied,
   UserItemsBufferCleaned,
   HelpShow,
   HelpHide,
   ForegroundChanged,
   PermissionStoragesUpdated,
   PersonalizeAdStatusChanged,
   ExplorerDeviceChanged,
   PurchaseUpdated,
   LicenseChanged,
   TimeTick,
   WiFiConnected,
   WiFiDisconnected,
   InternetConnected,
   InternetDisconnected,
   StatisticUpdated,
   StoragesUpdated
}
