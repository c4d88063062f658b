// Stands in for the phone's IR emitter: the system's consumer-IR service behind
// ConsumerIrManager, which a host without IR hardware lacks. Register it as the "consumer_ir"
// service; it reports an emitter (or none) and a carrier range, and records each transmit.
package ir;

import android.hardware.IConsumerIrService;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ConsumerIrStandIn extends IConsumerIrService.Default {

    public final boolean hasEmitter;
    public final int minHz, maxHz;
    public final List<Transmit> sent = new ArrayList<>();

    /** One transmit: carrier frequency (Hz) and on/off pattern (microseconds). */
    public static final class Transmit {
        public final int frequency;
        public final int[] pattern;

        Transmit(int frequency, int[] pattern) {
            this.frequency = frequency;
            this.pattern = pattern;
        }

        @Override
        public String toString() {
            return frequency + " Hz " + Arrays.toString(pattern);
        }
    }

    public ConsumerIrStandIn(boolean hasEmitter, int minHz, int maxHz) {
        this.hasEmitter = hasEmitter;
        this.minHz = minHz;
        this.maxHz = maxHz;
    }

    @Override
    public boolean hasIrEmitter() {
        return hasEmitter;
    }

    @Override
    public int[] getCarrierFrequencies() {
        return hasEmitter ? new int[] {minHz, maxHz} : new int[0];
    }

    @Override
    public void transmit(String packageName, int carrierFrequency, int[] pattern) {
        if (!hasEmitter) {
            throw new UnsupportedOperationException("IR emitter not available");
        }
        if (carrierFrequency < minHz || carrierFrequency > maxHz) {
            throw new IllegalArgumentException("carrier frequency not supported: " + carrierFrequency);
        }
        Transmit transmit = new Transmit(carrierFrequency, pattern.clone());
        sent.add(transmit);
        Log.i("ConsumerIr", "transmit " + transmit);
    }
}
