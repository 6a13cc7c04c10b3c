package unnamed;

enum LicenseTier {
    // The Pro license tier.
    PRO;

    public static LicenseTier fromOrdinal(int i) {
        return LicenseTier.values()[i];
    }
}
