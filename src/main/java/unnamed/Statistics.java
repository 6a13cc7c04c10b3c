package unnamed;

/**
 * One snapshot of the connection counters and of the last second's traffic, in SessionEvents'
 * order: incoming connections, outgoing connections, failed receives, then the byte sums.
 */
public final class Statistics {
    public final int incomingConnections;
    public final int outgoingConnections;
    public final int failedReceive;
    public final long receivedTransferred;
    public final long receivedTotal;
    public final long sentTransferred;
    public final long sentTotal;

    public Statistics(int incomingConnections, int outgoingConnections, int failedReceive,
                      long receivedTransferred, long receivedTotal, long sentTransferred, long sentTotal) {
        this.incomingConnections = incomingConnections;
        this.outgoingConnections = outgoingConnections;
        this.failedReceive = failedReceive;
        this.receivedTransferred = receivedTransferred;
        this.receivedTotal = receivedTotal;
        this.sentTransferred = sentTransferred;
        this.sentTotal = sentTotal;
    }
}
