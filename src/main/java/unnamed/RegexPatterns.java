/*
 * Shared compiled regular expressions used to validate file names, paths, query strings, dates,
 * identifiers and colors.
 */
package unnamed;

import java.util.regex.Pattern;

public final class RegexPatterns {
    /**
     * Matches a whole name of . or .., or any single backslash, slash, colon, star, question mark,
     * quote, angle bracket or pipe character.
     */
    public static final Pattern invalidFileNameChars = Pattern.compile("(^\\.{1,2}$)|[\\\\/:*?\"<>|]");
    public static final Pattern filePathPattern = Pattern.compile("^(/?[\\w-]+)+((/\\w[\\w=+-.]*\\.[a-zA-Z][a-zA-Z0-9]{0,4}$)|/?)$");
    public static final Pattern fileNamePattern = Pattern.compile(".*/\\w[\\w=+-.]*\\.[a-zA-Z][a-zA-Z0-9]{0,9}$");
    public static final Pattern queryPattern = Pattern.compile("^(&?([\\w-]+(=[\\w0-9+-.:;]+)?)?)+$");
    /**
     * Eight digits in year, month, day order with years 1900 to 2099; the day is checked only
     * against 01 to 31, not against the month.
     */
    public static final Pattern datePattern = Pattern.compile("^(19|20)\\d\\d(0[1-9]|1[012])((0[1-9])|([12]\\d)|3[01])$");
    public static final Pattern digitsOnly = Pattern.compile("^\\d+$");
    /**
     * 6 to 20 letters, digits or underscores.
     */
    public static final Pattern usernamePattern = Pattern.compile("^[A-Za-z0-9_]{6,20}$");
    public static final Pattern alphanumeric30 = Pattern.compile("^[A-Za-z0-9]{6,30}$");
    public static final Pattern sha256Hex = Pattern.compile("^[A-Fa-f0-9]{64}$");
    public static final Pattern javaClassName = Pattern.compile("^([a-z_][a-z0-9_]*\\.)*[A-Z_][A-Za-z0-9_]*$");
    public static final Pattern qualifiedName = Pattern.compile("^[a-zA-Z0-9_]+\\.([a-zA-Z0-9_]+\\.?)+$");
    public static final Pattern dataKeyPattern = Pattern.compile("^data\\[[a-zA-Z0-9_-]+]$");
    public static Pattern localeCode = Pattern.compile("^[a-z]{2}$");
    public static Pattern hexColor = Pattern.compile("^#[a-fA-F0-9]{6}$");
}
