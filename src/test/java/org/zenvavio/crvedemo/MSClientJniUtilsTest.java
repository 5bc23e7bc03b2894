/*
 * Tests how MSClientJniUtils reports the host's network details. The shadow WifiManager is given a
 * known address, netmask, gateway and MAC. The helper's private getters are then called by
 * reflection, and their results are compared with dotted and dash-separated strings. A second test
 * clears the Wi-Fi MAC. It expects the same string the test builds from the machine's own up eth0
 * or wlan0 interface with a non-loopback IPv4 address, or an empty string when none qualifies.
 */
package org.zenvavio.crvedemo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MSClientJniUtilsTest {

    /** Wi-Fi addresses in the service's byte order, lowest byte first: 10.0.2.15 is 0x0F02000A. */
    private static int ip(int a, int b, int c, int d) {
        // For the netmask below, ip(255, 255, 255, 0) gives 0x00FFFFFF: the last octet lands in
        // the top byte, and an octet of 128 or more there makes the int negative, which the shift
        // allows.
        return a | (b << 8) | (c << 16) | (d << 24);
    }

    @Test
    public void hostAddressesComeBackFormattedFromWifi() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[]{10, 0, 2, 15}));
        // Given with colons while the assertion expects dashes, so the test also covers the
        // helper's reformatting.
        shadowOf(info).setMacAddress("02:00:5e:10:ab:0c");
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.netmask = ip(255, 255, 255, 0);
        dhcp.gateway = ip(10, 0, 2, 2);
        shadowOf(wifi).setDhcpInfo(dhcp);

        // The engine builds the helper with the app's context and calls its private getters.
        MSClientJniUtils utils = ReflectionHelpers.callConstructor(MSClientJniUtils.class,
                ClassParameter.from(Context.class, context));
        assertEquals("10.0.2.15", ReflectionHelpers.callInstanceMethod(utils, "GetHostIp"));
        assertEquals("255.255.255.0", ReflectionHelpers.callInstanceMethod(utils, "GetNetMask"));
        assertEquals("10.0.2.2", ReflectionHelpers.callInstanceMethod(utils, "GetGateWay"));
        assertEquals("02-00-5e-10-ab-0c", ReflectionHelpers.callInstanceMethod(utils, "GetHostMac"));
    }

    @Test
    public void macFallsBackToTheNetworkInterfaceWhenWifiReportsNone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress(null);
        shadowOf(wifi).setConnectionInfo(info);

        // The machine's own eth0 or wlan0 that is up with an IPv4 address, if it has one.
        String expected = "";
        for (NetworkInterface n : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            if (n.isUp() && (n.getName().equals("eth0") || n.getName().equals("wlan0"))
                    && Collections.list(n.getInetAddresses()).stream()
                    .anyMatch(a -> a instanceof Inet4Address && !a.isLoopbackAddress())) {
                byte[] mac = n.getHardwareAddress();
                // FormatMac is the helper's own formatter, so this test checks which source the
                // MAC comes from rather than its format; with no matching interface, expected
                // stays empty.
                expected = mac == null ? "" : MSClientJniUtils.FormatMac(mac);
                break;
            }
        }
        MSClientJniUtils utils = ReflectionHelpers.callConstructor(MSClientJniUtils.class,
                ClassParameter.from(Context.class, context));
        assertEquals(expected, ReflectionHelpers.callInstanceMethod(utils, "GetHostMac"));
    }
}
