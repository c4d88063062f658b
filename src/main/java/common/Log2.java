package common;

/** The platform log under the name the UDP channel and discovery helpers import. */
public class Log2 extends util.Log2 {
}
