/*
 * Reads network facts on Android. It reports whether the active connection is Wi-Fi and whether
 * the hotspot state matches. It also gives the device's Wi-Fi IPv4 address as text and the IPv4
 * addresses listed in the kernel ARP table. The Now variants take the context from AppHelper.
 * Failures are printed and mapped to false, null or an empty list rather than thrown.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.commons.lang3.ArrayUtils;

public class NetworkHelper {
    private static final String TAG = "dnk";

    public static boolean isWifiConnected(final Context context){
        final ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as not Wi-Fi.
        final NetworkInfo info = connManager != null ? connManager.getActiveNetworkInfo() : null;
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }


    public static boolean isWifiApEnabled(final Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            // getWifiApState is looked up by reflection; any lookup or call failure ends in the
            // catch and returns false.
            Method method = manager.getClass().getMethod("getWifiApState");
            int tmp = (Integer) method.invoke(manager);
            // states above 10 are reduced to their last digit
            if (tmp >= 10) {
                tmp = tmp % 10;
            }
            // The reduced state is compared with 3; for example 13 becomes 3 and 12 becomes 2.
            return tmp == 3;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isWifiConnectedNow() {
        return isWifiConnected(AppHelper.getContext());
    }

    public static boolean isWifiApEnabledNow() {
        return isWifiApEnabled(AppHelper.getContext());
    }

    public static String getWifiIpAddress() {
        WifiManager wifiManager = (WifiManager) AppHelper.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) return null;
        return ipToString(wifiManager);
    }

    private static String ipToString(WifiManager manager) {
        DhcpInfo dhcpInfo = manager.getDhcpInfo();
        int ipAddress = dhcpInfo.ipAddress;
        if (ipAddress == 0) {
            // When the device's own address is 0, the DHCP server address is used instead.
            ipAddress = dhcpInfo.serverAddress;
        }

        // the address is stored little-endian, so the bytes are reversed
        byte[] bytes = BigInteger.valueOf(ipAddress).toByteArray();
        ArrayUtils.reverse(bytes);

        InetAddress address;
        try {
            address = InetAddress.getByAddress(bytes);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return null;
        }
        return address.getHostAddress();
    }

    public static ArrayList<String> readArpTable() {
        ArrayList<String> result = new ArrayList<>();
        try (BufferedReader br = new BufferedReader(new FileReader("/proc/net/arp"))) {
            String line;
            while ((line = br.readLine()) != null) {
                // Columns are separated by runs of spaces. The header line fails the MAC-style
                // check on column four, so only data rows add their first column.
                String[] split = line.split(" +");

                if ((split.length >= 5) && (split[3]).matches("..:..:..:..:..:..") && (split[0] != null)) {
                    result.add(split[0]);
                }
            }
        } catch (Exception ex) {
            // A missing or unreadable file yields whatever was collected so far, possibly an empty
            // list.
            ex.printStackTrace();
        }
        return result;
    }
}
