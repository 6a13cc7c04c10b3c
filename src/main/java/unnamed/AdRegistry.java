package unnamed;

public final class AdRegistry {
    ObjectPool.Pool<ArrayRow> typeAdapters = new ObjectPool.SimplePool<>();
    ObjectPool.Pool<SolverVariable> typeListeners = new ObjectPool.SimplePool<>();
    /**
     * The slot array starts with 32 entries, alongside the two reuse pools.
     */
    SolverVariable[] slots = new SolverVariable[32];
}
