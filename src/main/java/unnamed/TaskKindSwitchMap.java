/*
 * Maps each TaskKind constant, minus one, to a case number from 1 to 5 for the switch in
 * ProgressNotification. The array is sized from TaskKind.values(), and slots never assigned stay
 * 0, which reaches the default branch. Each assignment has its own try, so a NoSuchFieldError
 * skips only that entry.
 */
package unnamed;

final class TaskKindSwitchMap {
    static final int[] mapping = new int[TaskKind.values().length];

    static {
        try {
            mapping[TaskKind.SEND - 1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TaskKind.RECEIVE - 1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TaskKind.COMPRESS - 1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TaskKind.DOWNLOAD - 1] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TaskKind.UPLOAD - 1] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
