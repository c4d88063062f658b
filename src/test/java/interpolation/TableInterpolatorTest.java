/*
 * Checks that a five-entry table, four equal steps of 0.25, interpolates linearly inside 0 to 1
 * and clamps outside it.
 */
package interpolation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TableInterpolatorTest {
    @Test
    public void interpolatesBetweenTableEntriesAndClampsTheEnds() {
        TableInterpolator table = new TableInterpolator(new float[] {0f, .1f, .4f, .8f, 1f}) {
        };
        // 0.6 lies 0.4 of the way through the step from 0.4 to 0.8, so 0.4 + 0.4 × 0.4 = 0.56.
        assertEquals(.56f, table.getInterpolation(.6f), 1e-5f);
        // 0.99 lies 0.96 of the way through the last step, so 0.8 + 0.96 × 0.2 = 0.992.
        assertEquals(.992f, table.getInterpolation(.99f), 1e-5f);
        assertEquals(0f, table.getInterpolation(-.5f), 0f);
        assertEquals(1f, table.getInterpolation(1f), 0f);
    }
}
