package strings;

/** The platform's string helpers under the name this package's callers import. */
public class StringUtil extends common.StringUtil {
}
