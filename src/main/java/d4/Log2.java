package d4;

/** The platform log under the name the discovery callbacks import. */
public class Log2 extends util.Log2 {
}
