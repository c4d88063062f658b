package interpolation;

import android.view.animation.Interpolator;

/**
 * TableInterpolator interpolates from a lookup table.
 */
public abstract class TableInterpolator implements Interpolator
{

	/**
	 * The table that contains all the values for this input.
	 */
	public final float[] values;

	/**
	 * Precalculated step size between two table entries. For 100 values this will be 1/99. This means that
	 * translating an input value to an index will be a multiplication instead of a division.
	 */
	public final float step;

	public TableInterpolator(float[] values)
	{
		this.values = values;
		// The table needs at least two entries. With 5 entries step is 0.25, so input 0.6 lands on
		// index 2 with a fraction of (0.6 - 0.5) / 0.25 = 0.4 toward index 3.
		this.step = 1 / (float) (values.length - 1);
	}

	@Override
	public final float getInterpolation(float input)
	{

		// If this is inside the bounds use linear interpolation. Otherwise, return either end.
		if (input >= 1)
		{
			// Inputs at or past either end return exactly 1 or 0, not the table's end values.
			return 1;
		}
		else if (input <= 0)
		{
			return 0;
		}

		// The table index we are referencing.
		int index = Math.min((int) (input * (values.length - 1)), values.length - 2);

		// Interpolate linearly between the two neighbouring table values.
		return (values[index + 1] - values[index]) * ((input - (float) index * step) / step) + values[index];
	}

}
