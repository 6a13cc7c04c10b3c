/*
 * Routes events to ScanFragment: a Wi-Fi connect or disconnect rechecks the buttons, a local
 * scanner status payload goes to onScannerStatusChanged, and a scanner device list update
 * refreshes the adapter. Other types are ignored.
 */
package unnamed;

final class ScanEventListener extends AppEventListener {
   final ScanFragment fragment;

   ScanEventListener(ScanFragment fragment){
      super();

      this.fragment = fragment;
   }

   @Override
   final public void onEvent(EventType type, Object payload) {
      switch(type) {
      case WiFiConnected:
         this.fragment.updateButtons();
         return;
      case WiFiDisconnected:
         this.fragment.updateButtons();
         return;
      case LocalScannerStatusChanged:
         this.fragment.onScannerStatusChanged((ScannerStatus) payload);
         return;
      case DeviceListUpdatedScanner:
         this.fragment.adapter.refresh();
         break;
      default:
         break;
      }

   }
}
