/*
 * Checks that IRRemoteActivity sends frames through the consumer IR service, and that IrEmitter
 * copes when there is no emitter. A ConsumerIrStandIn registered as the binder service records
 * each frequency and pattern that is sent. decode() then checks every timing in a pattern and
 * rebuilds its four bytes, least significant bit first.
 */
package com.beldenix.lg.universal.tv.remote.control.irremote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.hardware.IConsumerIrService;
import android.widget.TextView;

import app.core.IrEmitter;

import com.beldenix.lg.universal.tv.remote.control.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

import ir.ConsumerIrStandIn;

@RunWith(RobolectricTestRunner.class)
public class IRRemoteActivityTest {

    private static IRRemoteActivity open(ConsumerIrStandIn emitter) {
        // Registered before setup so that the activity created next reaches this emitter.
        ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE, IConsumerIrService.class, emitter);
        return Robolectric.setupActivity(IRRemoteActivity.class);
    }

    /** Decodes one frame into {address, inverse, command, inverse}, failing on bad timings. */
    private static int[] decode(int[] pattern) {
        // The 67 entries are a 9000/4500 header, 32 mark-space pairs and one closing 560 mark.
        assertEquals(67, pattern.length);
        assertArrayEquals(new int[] {9000, 4500}, new int[] {pattern[0], pattern[1]});
        int[] bytes = new int[4];
        for (int bit = 0; bit < 32; bit++) {
            assertEquals(560, pattern[2 + 2 * bit]);
            int off = pattern[3 + 2 * bit];
            assertTrue(off == 560 || off == 1690);
            // A long 1690 space is a 1 bit placed at bit % 8 of byte bit / 8. For 0x20 only bit 5
            // is set, so pattern[13] is 1690 and the other spaces of byte 0 are 560.
            bytes[bit / 8] |= (off == 1690 ? 1 : 0) << (bit % 8);
        }
        assertEquals(560, pattern[66]);
        return bytes;
    }

    @Test
    public void powerThenVolumeUpSendTheirCodesAtTheCarrier() {
        ConsumerIrStandIn emitter = new ConsumerIrStandIn(true, 30000, 60000);
        IRRemoteActivity activity = open(emitter);
        activity.findViewById(R.id.ir_power_btn).performClick();
        activity.findViewById(R.id.ir_vol_up_btn).performClick();

        assertEquals(2, emitter.sent.size());
        // 38000 lies inside the reported range of 30000 to 60000, so it is sent unchanged.
        assertEquals(38000, emitter.sent.get(0).frequency);
        assertEquals(38000, emitter.sent.get(1).frequency);
        // Each second byte is the bitwise inverse of the one before it: 0x20 ^ 0xFF = 0xDF and
        // 0x10 ^ 0xFF = 0xEF.
        assertArrayEquals(new int[] {0x20, 0xDF, 0x10, 0xEF}, decode(emitter.sent.get(0).pattern));
        assertArrayEquals(new int[] {0x20, 0xDF, 0x11, 0xEE}, decode(emitter.sent.get(1).pattern));
    }

    @Test
    public void carrierOutsideTheReportedRangeIsMovedIntoIt() {
        // 38000 lies below the reported range of 40000 to 56000, so it is raised to the nearest
        // bound, 40000.
        ConsumerIrStandIn emitter = new ConsumerIrStandIn(true, 40000, 56000);
        open(emitter).findViewById(R.id.ir_mute_btn).performClick();
        assertEquals(40000, emitter.sent.get(0).frequency);
    }

    @Test
    public void withoutEmitterTheScreenSaysSoAndSendsNothing() {
        ConsumerIrStandIn emitter = new ConsumerIrStandIn(false, 0, 0);
        IRRemoteActivity activity = open(emitter);
        activity.findViewById(R.id.ir_power_btn).performClick();

        assertEquals("This phone has no IR emitter.", ((TextView) activity.findViewById(R.id.ir_status_txt)).getText().toString());
        assertTrue(emitter.sent.isEmpty());

        // A context whose getSystemService returns null for every name, so IrEmitter has no
        // service to ask.
        IrEmitter noService = new IrEmitter(new ContextWrapper(activity) {
            @Override
            public Object getSystemService(String name) {
                return null;
            }
        });
        // With no service, IrEmitter reports no emitter and null frequencies instead of failing.
        assertFalse(noService.hasIrEmitter());
        assertNull(noService.getCarrierFrequencies());
    }
}
