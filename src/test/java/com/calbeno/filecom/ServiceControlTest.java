/*
 * Robolectric tests for the ServiceControl service and its boot start. setUp resets the shared
 * static state (helper, storage, settings) before each test and picks a free loopback port for the
 * service. The first test starts the service with the second flag set, sends a framed ping to that
 * port and reads the reply, then destroys the service and expects connections to be refused. The
 * second test sends boot-completed broadcasts: with neither flag the service is not started, and
 * with flags four and five set it is.
 */
package com.calbeno.filecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import unnamed.AppHelper;
import unnamed.FlagHolder;
import unnamed.ProcessEnd;
import unnamed.SettingsHolder;
import unnamed.StorageUtil;

@RunWith(RobolectricTestRunner.class)
public class ServiceControlTest {
    private static final String LOOPBACK = "127.0.0.1";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppHelper.init(app);
        StorageUtil.reset();
        SettingsHolder.unload();
        SettingsHolder.load();
        AppStart.install();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Binding port 0 makes the OS choose a free loopback port; closing the socket at the end
        // of the try releases the number so the service can bind it.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName(LOOPBACK))) {
            StorageUtil.secondaryPort = free.getLocalPort();
        }
    }

    @Test
    public void serviceOpensThePortAnswersAPingAndClosesThePortWhenDestroyed() throws Exception {
        FlagHolder.setSecondFlag(true);
        ServiceController<ServiceControl> service = Robolectric.buildService(ServiceControl.class).create();
        try (Socket client = new Socket(LOOPBACK, StorageUtil.secondaryPort)) {
            client.setSoTimeout(5000);
            DataOutputStream out = new DataOutputStream(client.getOutputStream());
            // A request is an int length followed by that many bytes, here a length of 1 and the
            // single byte 0.
            out.writeInt(1);
            out.writeByte(0);
            out.flush();
            DataInputStream in = new DataInputStream(client.getInputStream());
            // The server first tells the link's status, one byte.
            assertEquals(1, in.readInt());
            in.readByte();
            // The ping's answer follows in the same framing: a length of 1, then one byte whose
            // value must be 1.
            assertEquals(1, in.readInt());
            assertEquals(1, in.readByte());
        }
        // Clearing ProcessEnd and dropping the flag after destroy keeps this test's state from
        // reaching later tests.
        service.destroy();
        ProcessEnd.clear();
        FlagHolder.setSecondFlag(false);
        // Only ConnectException is expected; a successful connect means the listener outlived
        // destroy.
        try (Socket refused = new Socket(LOOPBACK, StorageUtil.secondaryPort)) {
            fail("port still open");
        } catch (ConnectException expected) {
        }
    }

    @Test
    public void bootStartsTheServiceOnlyWithFlagsFourAndFive() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Receivers run only when the main looper is idled, so the started-service queue is read
        // after the broadcast has been handled.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        AppHelper.setFlagFour(true);
        AppHelper.setFlagFive(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ServiceControl.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
