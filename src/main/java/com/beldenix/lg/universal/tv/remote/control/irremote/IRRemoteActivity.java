/*
 * Turns each key's command into an on/off timing pattern and transmits it. onCreate picks a
 * carrier frequency from the ranges the emitter reports, or leaves frequency at -1. onClick
 * refuses to send while frequency is -1, and otherwise looks up the pressed button in KEYS.
 */
package com.beldenix.lg.universal.tv.remote.control.irremote;

import android.app.Activity;
import android.hardware.ConsumerIrManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beldenix.lg.universal.tv.remote.control.R;

import app.core.IrEmitter;

/**
 * Sends the TV's IR codes through the phone's IR emitter; says so when the phone has none.
 */
public class IRRemoteActivity extends Activity implements View.OnClickListener {

    // The TV's IR format (pulse distance: leader, 32 bits LSB first, stop; on/off times in
    // microseconds), its address and each key's command code.
    public static final int CARRIER_HZ = 38000;
    public static final int ADDRESS = 0x20;
    public static final int LEADER_ON = 9000, LEADER_OFF = 4500, BIT_ON = 560, ZERO_OFF = 560, ONE_OFF = 1690;
    public static final int[][] KEYS = {
            {R.id.ir_power_btn, 0x10}, {R.id.ir_vol_up_btn, 0x11}, {R.id.ir_vol_down_btn, 0x12},
            {R.id.ir_mute_btn, 0x13}, {R.id.ir_ch_up_btn, 0x14}, {R.id.ir_ch_down_btn, 0x15}};

    public IrEmitter irEmitter;
    public TextView statusTxt;
    /** Carrier frequency to send at, or -1 when there is no emitter to send with. */
    public int frequency = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ir_remote);
        statusTxt = findViewById(R.id.ir_status_txt);
        irEmitter = new IrEmitter(this);
        // mCIR is checked for null before hasIrEmitter is asked; if either check fails, frequency
        // stays -1.
        if (irEmitter.mCIR != null && irEmitter.hasIrEmitter()) {
            frequency = supportedFrequency(irEmitter.getCarrierFrequencies());
        }
        statusTxt.setText(frequency < 0 ? "This phone has no IR emitter." : "Point the phone at the TV.");
        for (int[] key : KEYS) {
            findViewById(key[0]).setOnClickListener(this);
        }
    }

    /** The reported frequency nearest to the TV's carrier, -1 when none is reported. */
    public static int supportedFrequency(ConsumerIrManager.CarrierFrequencyRange[] ranges) {
        int best = -1;
        for (ConsumerIrManager.CarrierFrequencyRange range : ranges) {
            // Clamps the carrier into each range, which gives that range's closest frequency to
            // 38000. Example: ranges 30000–36000 and 40000–60000 give 36000 and 40000, both 2000
            // away, and the strict < keeps the first, 36000. An empty array returns -1.
            int f = Math.max(range.getMinFrequency(), Math.min(range.getMaxFrequency(), CARRIER_HZ));
            if (best < 0 || Math.abs(f - CARRIER_HZ) < Math.abs(best - CARRIER_HZ)) {
                best = f;
            }
        }
        return best;
    }

    /** The on/off pattern of one frame: address, its inverse, command, its inverse. */
    public static int[] pattern(int command) {
        // For command 0x10 the bytes are 0x20, 0xDF, 0x10 and 0xEF; each inverse is masked to 8
        // bits because ~ flips all 32 bits.
        int[] bytes = {ADDRESS, ~ADDRESS & 0xFF, command, ~command & 0xFF};
        // Holds 67 entries: the leader's on and off times, an on/off pair for each of the 32 bits,
        // and a final on time, so the array ends on an on time.
        int[] pattern = new int[2 + 32 * 2 + 1];
        pattern[0] = LEADER_ON;
        pattern[1] = LEADER_OFF;
        int i = 2;
        for (int b : bytes) {
            for (int bit = 0; bit < 8; bit++) {
                pattern[i++] = BIT_ON;
                // Bits go out from bit 0 upward; a 1 bit gets the long 1690 off time and a 0 bit
                // the short 560. Example: 0x20 has only bit 5 set, so in the first byte only the
                // sixth pair gets 1690.
                pattern[i++] = ((b >> bit) & 1) == 1 ? ONE_OFF : ZERO_OFF;
            }
        }
        pattern[i] = BIT_ON;
        return pattern;
    }

    @Override
    public void onClick(View v) {
        if (frequency < 0) {
            statusTxt.setText("This phone has no IR emitter.");
            return;
        }
        for (int[] key : KEYS) {
            if (key[0] == v.getId()) {
                // The pattern's times are in microseconds, as ConsumerIrManager.transmit expects.
                irEmitter.mCIR.transmit(frequency, pattern(key[1]));
                // The cast assumes every key view is a TextView, such as a Button.
                statusTxt.setText("Sent: " + ((TextView) v).getText());
            }
        }
    }
}
