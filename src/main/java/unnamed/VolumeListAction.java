/*
 * Answers with this device's volumes: a disabled owner config gets the status byte -3 alone and no
 * list; otherwise each registry volume becomes one bundle and all of them go back in a single
 * reply.
 */
package unnamed;

/** Answers a paired peer with this device's volumes: each one's id, name and mount path. */
public class VolumeListAction extends CommandHandler {
    private static final String TAG = "dbc";

    @Override
    public final void execute() {
        if (!session.owner.config.enabled.get()) {
            session.sendStatus((byte) -3);
            return;
        }
        ProtoArray volumes = new ProtoArray();
        // Entries follow the registry's order; an empty registry still sends a reply, with an
        // empty list.
        for (VendorEntry volume : SessionManager.getRegistry().volumes) {
            DataBundle entry = new DataBundle();
            entry.putBytes(0, volume.id.bytes);
            entry.putString(1, volume.name);
            entry.putString(2, volume.path);
            volumes.add(entry);
        }
        DataBundle reply = new DataBundle();
        reply.put(0, volumes);
        session.send(reply, false);
    }
}
