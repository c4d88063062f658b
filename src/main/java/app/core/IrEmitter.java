package app.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Build;

/**
 * Thin wrapper over ConsumerIrManager, which needs API 19 (KitKat).
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public final class IrEmitter {
    public ConsumerIrManager mCIR;

    /**
     * If the service lookup throws, the exception is swallowed and mCIR stays null; without it
     * there is no emitter and no carrier range.
     */
    public IrEmitter(Context context) {
        try {
            mCIR = (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
        } catch (Exception e) {
            //no-op
        }
    }

    public final ConsumerIrManager.CarrierFrequencyRange[] getCarrierFrequencies() {
        return mCIR == null ? null : mCIR.getCarrierFrequencies();
    }

    public final boolean hasIrEmitter() {
        return mCIR != null && mCIR.hasIrEmitter();
    }
}
