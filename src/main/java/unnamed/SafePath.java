/*
 * Normalizes a slash-separated path into a form with a leading slash and no empty, . or ..
 * segments. It keeps the segments for name, parent and step-by-step walking. The constructor runs
 * sanitize, which also records whether anything was dropped and whether any segment starts with a
 * dot. resolve joins texts and normalizes again, so .. in the argument is removed rather than
 * climbing. advance, current and isLast walk the segments using index, which starts at -1.
 */
package unnamed;

import java.util.regex.Pattern;

public class SafePath {
    private static final String TAG = "dni";
    private static final Pattern dotDotPattern = Pattern.compile("^\\.{1,2}$");
    public final String[] segments;
    public final String normalized;

    public boolean hasHiddenSegment = false;
    public boolean wasSanitized = false;
    public int index = -1;

    public SafePath(String path) {
        // sanitize sets hasHiddenSegment and wasSanitized; their field initializers have already
        // run by this point, so the values stick.
        final String sane = sanitize(path);
        if (sane == null) {
            segments = new String[0];
            normalized = "/";
            return;
        }
        final String tmp = sane.substring(1);
        // Example: " a/../.b//c " becomes "/a/.b/c" with segments a, .b, c, and wasSanitized and
        // hasHiddenSegment both true.
        segments = tmp.isEmpty() ? new String[0] : tmp.split("/");
        normalized = sane;
    }

    public final SafePath resolve(final String arg) {
        return new SafePath(normalized + "/" + arg);
    }

    public final SafePath resolve(final SafePath arg) {
        return new SafePath(normalized + "/" + arg.normalized);
    }

    public final String relativePath() {
        return normalized.substring(1);
    }

    public final String name() {
        if (segments.length < 1) return "";
        return segments[segments.length - 1];
    }

    public final String parentPath() {
        // The root has no parent, and a single segment's parent is "/".
        if (segments.length < 1) return null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < segments.length - 1; i++) {
            sb.append("/").append(segments[i]);
        }
        if (sb.length() == 0) {
            sb.append("/");
        }
        return sb.toString();
    }

    public final SafePath parent() {
        String o = parentPath();
        if (o == null) return null;
        return new SafePath(o);
    }

    public final String current() {
        // Valid only after advance has returned true at least once.
        return segments[index];
    }

    public final boolean isLast() {
        return index == segments.length - 1;
    }

    public final boolean advance() {
        if (segments.length - 1 <= index) {
            return false;
        } else {
            index++;
            return true;
        }
    }

    private String sanitize(String path) {
        if (path == null) {
            wasSanitized = true;
            return null;
        }
        String[] segments = path.trim().split("/");

        StringBuilder sb = new StringBuilder();
        for (String seg : segments) {
            if (seg.length() == 0) continue;
            if (dotDotPattern.matcher(seg).find()) {
                wasSanitized = true;
                continue;
            }
            if (seg.startsWith(".")) {
                hasHiddenSegment = true;
            }
            sb.append("/").append(seg);
        }
        if (sb.length() == 0) sb.append("/");
        return sb.toString();
    }

    @Override
    public String toString() {
        return normalized;
    }
}
