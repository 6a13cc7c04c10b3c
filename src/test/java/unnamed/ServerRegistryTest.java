/*
 * Starts the app's server on a free loopback port and checks a Session connecting to it. Both
 * links come up, and a wrong code is answered false. The code the server side holds as pending is
 * answered true and the session resumes. One state-machine step then closes both ends. waitFor
 * here only sleeps, without running the main looper.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerRegistryTest {
    private static final String LOOPBACK = "127.0.0.1";
    private int port;

    @Before
    public void setUp() throws Exception {
        AppHelper.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port, freed again before the server binds it.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName(LOOPBACK))) {
            port = free.getLocalPort();
        }
        StorageUtil.secondaryPort = port;
        ServerRegistry.startServer(port, new AppEventListener());
    }

    @After
    public void tearDown() {
        ServerRegistry.stopAll();
        DeviceManager.clearAll();
    }

    @Test
    public void sessionPairsWithTheShownCodeAndCloses() throws Exception {
        Session session = new Session(LOOPBACK);
        session.requestStateChange(true);
        // DeviceManager.find gives the server side's Session for this address once it has
        // registered.
        waitFor(() -> session.primaryStatus == DeviceStatus.INFO && DeviceManager.find(LOOPBACK) != null
                && DeviceManager.find(LOOPBACK).secondaryStatus == DeviceStatus.INFO);
        Session remote = DeviceManager.find(LOOPBACK);

        Boolean[] answers = new Boolean[2];
        // One past the freshly made pending id is a wrong code.
        session.stateHandler.verifyCode(remote.newPendingRequestId() + 1, new Answer(answers, 0));
        waitFor(() -> answers[0] != null);
        assertFalse(answers[0]);
        // The same pending id, read without making a new one, is the right code.
        session.stateHandler.verifyCode(remote.pendingRequestId.get(), new Answer(answers, 1));
        waitFor(() -> answers[1] != null);
        assertTrue(answers[1]);
        assertTrue(session.isPrimaryResumed());
        assertEquals(DeviceStatus.OK, remote.secondaryStatus);

        // A single advance closes the session; both link ends then go inactive.
        session.stateMachine.advance();
        waitFor(() -> !session.isPrimaryActive() && !remote.isSecondaryActive());
    }

    private static final class Answer extends DeviceRepository.Callback {
        private final Boolean[] answers;
        private final int index;

        Answer(Boolean[] answers, int index) {
            this.answers = answers;
            this.index = index;
        }

        @Override
        public void onSuccess(Object result) {
            answers[index] = (Boolean) result;
        }

        @Override
        public void onFailure() {
            // Keeps the slot null, so waitFor runs out and its assert fails.
            answers[index] = null;
        }
    }

    /**
     * Up to 100 sleeps of 50 ms, about 5 s.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
