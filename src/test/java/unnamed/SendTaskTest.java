/*
 * Runs file tasks on a temporary folder: src/docs holds a.txt ("hello"), b.txt ("world!") and an
 * empty folder, beside an empty dest. A cut and paste moves docs into dest, and a SendTask on a
 * selection deletes it. runToEnd drives each task by running the main looper until it reports
 * FINISHED. The last test checks that SpeedMeter counts several samples taken within one
 * millisecond the same as one equal sample.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SendTaskTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private VendorEntry volume;

    @Before
    public void setUp() throws Exception {
        AppHelper.init(RuntimeEnvironment.getApplication());
        File root = folder.getRoot();
        new File(root, "src/docs/empty").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(root, "src/docs/a.txt"))) {
            out.write("hello".getBytes());
        }
        try (FileOutputStream out = new FileOutputStream(new File(root, "src/docs/b.txt"))) {
            out.write("world!".getBytes());
        }
        new File(root, "dest").mkdir();
        volume = new VendorEntry(new KeyBytes(), root.getPath());
    }

    private TaskController runToEnd(TaskController task) throws Exception {
        // Up to 500 rounds, 10 ms apart, then one more idle so the final UI update is applied.
        for (int i = 0; i < 500 && task.displayMode != TaskState.FINISHED; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        return task;
    }

    private FileScanTask selection(String path) {
        ArrayList<StorageFile> items = new ArrayList<>();
        items.add(new StorageFile(volume, path));
        return new FileScanTask(items);
    }

    @Test
    public void pasteMovesTheBufferedFolder() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TransferController controller = new TransferController();
        controller.stack = new ListenerRegistry(activity);
        controller.stack.container = new FrameLayout(activity);
        // Cuts /src/docs, taken from /src, into the buffer. Pasting into /dest then moves it,
        // leaving src/docs gone and the buffer empty.
        ItemsBufferManager.cutToBuffer(new StorageFile(volume, "/src"), selection("/src/docs"));
        TaskController task = controller.createTask();
        ItemsBufferManager.pasteInto(new StorageFile(volume, "/dest"), task);
        runToEnd(task);

        assertEquals(TaskState.FINISHED, task.displayMode);
        TextView message = controller.stack.container.findViewById(R.id.task_message);
        assertEquals(activity.getString(R.string.task_done), message.getText().toString());
        assertEquals("3", ((TextView) controller.stack.container.findViewById(R.id.task_ok_count)).getText().toString());
        // The size of both files, whichever figure the last throttled update showed.
        assertEquals("11 B", ((TextView) controller.stack.container.findViewById(R.id.task_size)).getText().toString());
        File root = folder.getRoot();
        assertArrayEquals("hello".getBytes(), Files.readAllBytes(new File(root, "dest/docs/a.txt").toPath()));
        assertTrue(new File(root, "dest/docs/empty").isDirectory());
        assertFalse(new File(root, "src/docs").exists());
        assertFalse(ItemsBufferManager.hasBuffer());
    }

    @Test
    public void deleteRemovesTheSelection() throws Exception {
        TaskController task = new TransferController().createTask();
        // Constructing the SendTask with the task is enough for it to run. No paste buffer is
        // involved.
        new SendTask(selection("/src/docs"), task);
        runToEnd(task);

        assertEquals(TaskState.FINISHED, task.displayMode);
        assertFalse(new File(folder.getRoot(), "src/docs").exists());
        // Only the selection goes; its parent folder stays.
        assertTrue(new File(folder.getRoot(), "src").isDirectory());
    }

    @Test
    public void bytesAddedInOneMillisecondAllCountTowardTheSpeed() {
        SpeedMeter twice;
        SpeedMeter once;
        boolean sameTimes;
        // Both meters take their samples in the same two milliseconds.
        do {
            twice = new SpeedMeter(0);
            once = new SpeedMeter(0);
            long first = System.currentTimeMillis();
            twice.addSample(1);
            once.addSample(1);
            sameTimes = System.currentTimeMillis() == first;
            while (System.currentTimeMillis() == first) Thread.onSpinWait();
            long second = System.currentTimeMillis();
            // Two adds of 1000 within one millisecond against a single add of 2000. Equal speed
            // text means the two same-millisecond samples were summed.
            twice.addSample(1000);
            twice.addSample(1000);
            once.addSample(2000);
            twice.recalculate();
            once.recalculate();
            sameTimes &= System.currentTimeMillis() == second;
        } while (!sameTimes);
        assertEquals(once.speedText, twice.speedText);
    }
}
