/*
 * Checks three media helpers one at a time: ConditionalProvider switching handlers on a config
 * flag, DestroyingFrameLayout passing on touches and destroying removed children, and SeekMapImpl
 * finding seek points in parallel time and position arrays. The flag test changes static Flags
 * state and sets the flag back to off in a finally block, so tests that run after it see the flag
 * off again.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import app.compat.TaskRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaFragmentsTest {
    @Test
    public void providerBindsTheAlternateHandlerWhileItsFlagIsOn() {
        PrimaryHandler primary = new PrimaryHandler() {
        };
        AlternateHandler alternate = new AlternateHandler() {
        };
        ConditionalProvider provider = new ConditionalProvider(() -> primary, () -> alternate);
        // Before any flag task runs, the flag reads as off, so the binding wraps the primary
        // handler.
        assertSame(primary, ((ExecutorBinding<?>) provider.get()).handler);
        new TaskRunner(new FlagInitTask(Map.of(ConfigFlags.alternateHandlerEnabled, true)), 1).run();
        try {
            ExecutorBinding<?> binding = (ExecutorBinding<?>) provider.get();
            assertSame(alternate, binding.handler);
            assertSame(TaskExecutors.primaryExecutor, binding.executor);
        } finally {
            // Flags is static, so without this reset the alternate handler would stay bound for
            // every later test in the same run.
            Flags.init(Map.of(ConfigFlags.alternateHandlerEnabled, false));
        }
    }

    @Test
    public void frameLayoutReportsTouchesAndDestroysRemovedChildren() {
        Context context = RuntimeEnvironment.getApplication();
        List<MotionEvent> touches = new ArrayList<>();
        // This is a one-element array because the local class below may only capture effectively
        // final locals, yet it must still count calls.
        int[] destroyed = {0};
        class AdView extends View implements DestroyableView {
            AdView() {
                super(context);
            }

            @Override
            public void destroy() {
                destroyed[0]++;
            }
        }
        DestroyingFrameLayout frame = new DestroyingFrameLayout(context, new AdView(), touches::add);
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(1, touches.size());
        // Removing the child must call destroy exactly once, because the child implements
        // DestroyableView.
        frame.removeAllViews();
        assertEquals(1, destroyed[0]);
        assertEquals(0, frame.getChildCount());
    }

    @Test
    public void seekTableAnswersSeekPointsAndTimes() {
        // The times {0, 1000, 2000} pair with the positions {100, 500, 900} by index.
        SeekMapImpl table = new SeekMapImpl(new long[] {0, 1000, 2000}, new long[] {100, 500, 900}, 0, 3000);
        SeekPointPair between = table.getSeekPoints(1500);
        assertEquals(1000, between.first.timeUs);
        assertEquals(500, between.first.position);
        assertEquals(2000, between.second.timeUs);
        assertEquals(900, between.second.position);
        // 1000 matches an entry exactly, so both sides of the pair are the same point object.
        SeekPointPair exact = table.getSeekPoints(1000);
        assertSame(exact.first, exact.second);
        // 2500 is past the last time, so the second point stays at the last entry, 2000.
        assertEquals(2000, table.getSeekPoints(2500).second.timeUs);
        // -5 lies before the first time, so the first point is the one at position 100.
        assertEquals(100, table.getSeekPoints(-5).first.position);
        // Offset 700 falls between positions 500 and 900, and it maps to the time of the lower
        // entry, 1000.
        assertEquals(1000, table.getTimeUsForOffset(700));
    }
}
