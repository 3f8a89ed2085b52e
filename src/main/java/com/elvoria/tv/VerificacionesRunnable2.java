/*
 * Runs one of nine no-argument instance methods on the stored Verificaciones, chosen by mode.
 * Modes 2 and 3 call runFechaCheck and runDeviceCheck. Modes 0, 1 and 4 to 7 call show methods for
 * the fecha, device and account outcomes. Mode 8 and any other value call showDeviceError.
 */
package com.elvoria.tv;

public final class VerificacionesRunnable2 implements Runnable {
    public final Verificaciones verificaciones;
    public final int mode;

    public VerificacionesRunnable2(Verificaciones verificaciones, int mode) {
        this.mode = mode;
        this.verificaciones = verificaciones;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                verificaciones.showDeviceConnectionError();
                break;
            case 1:
                verificaciones.showAccountActive();
                break;
            case 2:
                verificaciones.runFechaCheck();
                break;
            case 3:
                verificaciones.runDeviceCheck();
                break;
            case 4:
                verificaciones.showFechaParseError();
                break;
            case 5:
                verificaciones.showFechaError();
                break;
            case 6:
                verificaciones.showFechaConnectionError();
                break;
            case 7:
                verificaciones.showDeviceParseError();
                break;
            // An out-of-range mode therefore ends in showDeviceError instead of failing.
            default:
                verificaciones.showDeviceError();
                break;
        }
    }
}
