/*
 * Gathers the device's network details for callers: the local IPv4 address, netmask, gateway, MAC
 * address and whether the active network is Ethernet, plus a helper that raises the calling thread
 * to an audio priority. Every query goes through the stored Context's system services. The address
 * and MAC lookups try the Wi-Fi service first and fall back to scanning network interfaces that
 * are up, matched by name. The Wi-Fi-based queries catch any exception, log it and return a
 * default string instead of throwing. The static FormatIP and FormatMac helpers turn the raw
 * values into text.
 */
package org.zenvavio.crvedemo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.text.format.Formatter;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public class MSClientJniUtils {
   /**
    * Used for every Wi-Fi and connectivity service lookup, so it must be non-null before any query
    * method runs.
    */
   private final Context context;

    private MSClientJniUtils(Context context) {
        this.context = context;
    }

    /**
     * Sets the priority of the thread that calls it: urgent audio when enabled, plain audio
     * otherwise. Returns 0 on success, or -1 after logging if the system rejects the change.
     */
    private int SetThreadHighPriority(boolean enabled) {
        int ret = 0;
        int new_priority;
        if (enabled)
            new_priority = Process.THREAD_PRIORITY_URGENT_AUDIO;
        else
            new_priority = Process.THREAD_PRIORITY_AUDIO;
        try {
            Process.setThreadPriority(new_priority);
        } catch (Exception e) {
            Log.e("Frank-Debug", "Set thread("+Process.myTid()+") priority failed: " + e.getMessage());
            ret = -1;
        }
        return ret;
    }

    public static String FormatIP(int ip_int) {
        return Formatter.formatIpAddress(ip_int);
    }

    /**
     * Writes each byte as two lowercase hex digits joined by hyphens, so {0x0A, (byte)0xFF} gives
     * "0a-ff". An empty array gives "".
     */
    public static String FormatMac(byte[] mac) {
        StringBuffer mac_string = new StringBuffer(mac.length);
        int len = mac.length;
        for (int n = 0; n < len; ++n) {
            // The mask stops sign extension; without it (byte)0xFF would print as "ffffffff".
            String s = Integer.toHexString(mac[n] & 0xFF);
            if (s.length() == 1)
                mac_string = mac_string.append("0").append(s);
            else
                mac_string = mac_string.append(s);
            // The hyphen goes only between bytes, so no trailing separator appears.
            if (n + 1 < len)
                mac_string.append("-");
        }
        return String.valueOf(mac_string);
    }

    /**
     * Returns the Wi-Fi address, else the first non-loopback IPv4 address on an up eth0 or eth1,
     * else "".
     */
    private String GetHostIp() {
        String host_ip = "";
        try {
            WifiManager wim = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wim != null) {
                WifiInfo wifi_info = wim.getConnectionInfo();
                if (wifi_info != null) {
                    host_ip = FormatIP(wifi_info.getIpAddress());
                    Log.e("Frank-Debug", "GetHostIp fromWifi: " + host_ip);
                }
            }
            if (host_ip.equals("0.0.0.0")) {
                host_ip = "";
            }
        } catch (Exception ex) {
            Log.e("Frank-Debug", "GetHostIp: " + ex.toString());
        }
        if (host_ip.isEmpty()) {
            try {
                // The loop condition ends the interface scan once an address is found, because the
                // inner break only leaves the address loop.
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); host_ip.isEmpty() && en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();
                    // Names are lowercased before comparing, so "ETH0" also matches.
                    if (intf.isUp() && (intf.getName().toLowerCase().equals("eth0") || intf.getName().toLowerCase().equals("eth1"))) {
                        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress()
                                    && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())
                                    && inetAddress.getHostAddress() != null
                                    && !inetAddress.getHostAddress().toString().equals("null")) {
                                host_ip = inetAddress.getHostAddress().toString().trim();
                                Log.e("Frank-Debug", "GetHostIp fromEth: " + host_ip);
                                break;
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                Log.e("Frank-Debug", "GetHostIp: " + ex.toString());
            }
        }
        return host_ip;
    }

    /**
     * Falls back to the all-ones mask when the Wi-Fi service or its DHCP data is unavailable or
     * throws.
     */
    private String GetNetMask() {
        String mask = "255.255.255.255";
        try {
            WifiManager wim = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wim != null) {
                DhcpInfo dhcp_info = wim.getDhcpInfo();
                if (dhcp_info != null) {
                    mask = FormatIP(dhcp_info.netmask);
                }
            }
        } catch (Exception ex) {
            Log.e("Frank-Debug", "GetGateWay: " + ex.toString());
        }
        return mask;
    }

    /**
     * Unlike the address lookup, this has no interface fallback: it returns "" unless Wi-Fi DHCP
     * data supplies a gateway.
     */
    private String GetGateWay() {
        String gate_way = "";
        try {
            WifiManager wim = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wim != null) {
                DhcpInfo dhcp_info = wim.getDhcpInfo();
                if (dhcp_info != null) {
                    gate_way = FormatIP(dhcp_info.gateway);
                }
            }
        } catch (Exception ex) {
            Log.e("Frank-Debug", "GetGateWay: " + ex.toString());
        }
        return gate_way;
    }

    private String GetHostMac() {
        String host_mac = "";
        try {
            WifiManager wim = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wim != null) {
                WifiInfo wifi_info = wim.getConnectionInfo();
                if (wifi_info != null && wifi_info.getMacAddress() != null) {
                    host_mac = wifi_info.getMacAddress();
                    Log.e("Frank-Debug", "GetHostMac fromWifi: " + host_mac);
                    if (!host_mac.isEmpty()) {
                        // Colons become hyphens so the Wi-Fi result has the same separator as
                        // FormatMac, for example "aa:bb" becomes "aa-bb".
                        host_mac = host_mac.replace(":", "-");
                        Log.e("Frank-Debug", "*GetHostMac fromWifi: " + host_mac);
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("Frank-Debug", "GetHostMac: " + ex.toString());
        }

        // A null MAC from the Wi-Fi service leaves host_mac empty, so this fallback runs.
        if (host_mac.isEmpty()) {
            try {
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); host_mac.isEmpty() && en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();
                    // This scan checks eth0 and wlan0, not eth1, and uses the first interface that
                    // has a non-loopback IPv4 address.
                    if (intf.isUp() && (intf.getName().toLowerCase().equals("eth0") || intf.getName().toLowerCase().equals("wlan0"))) {
                        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress()) && !inetAddress.getHostAddress().toString().equals("null") && inetAddress.getHostAddress() != null) {
                                // getHardwareAddress can return null. FormatMac then throws, the
                                // catch below logs it, and the result stays "".
                                byte[] mac = intf.getHardwareAddress();
                                host_mac = FormatMac(mac);
                                break;
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                Log.e("Frank-Debug", "GetHostMac: " + ex.toString());
            }
        }
        return host_mac;
    }

    /**
     * Returns true only when there is an active network whose type is Ethernet. No active network,
     * or any other type, gives false. Unlike the other queries, this method catches nothing, so
     * service errors reach the caller.
     */
    private boolean IsNetworkWired() {
        ConnectivityManager cm = null;
        cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active_network = cm.getActiveNetworkInfo();
        if (active_network != null) {
            int networkType = active_network.getType();
            if (networkType == ConnectivityManager.TYPE_ETHERNET) {
                return true;
            }
        }
        return false;
    }
}
