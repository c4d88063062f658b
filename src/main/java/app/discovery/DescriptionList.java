/*
 * Holds only one static header constant, with field id 0.
 */
package app.discovery;

import java.io.Serializable;

public final class DescriptionList implements Serializable {
    public static final na.c_2 descriptionsField = new na.c_2((byte) 15, (short) 0);
}
