package unnamed;

import java.text.DateFormat;
import java.util.Date;

/**
 * A modification time in milliseconds since the epoch.
 */
public final class DateValue {
    public final long value;

    public DateValue(long value) {
        this.value = value;
    }

    public final String format(DateFormat formatter) {
        synchronized (formatter) {
            return formatter.format(new Date(value));
        }
    }
}
