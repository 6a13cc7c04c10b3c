package unnamed;

/**
 * Whether the device panel is on top: ACTIVE while the main explorer is the foreground screen.
 */
public enum PanelState {
    ACTIVE,
    INACTIVE
}
