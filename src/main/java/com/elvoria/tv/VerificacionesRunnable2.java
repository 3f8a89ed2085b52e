package com.elvoria.tv;

/**
 * Mode selects a check step or a result screen. Modes 2 and 3 start checks, and mode 8 and above
 * show the device error.
 */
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
                Verificaciones.showDeviceConnectionError(verificaciones);
                break;
            case 1:
                Verificaciones.showAccountActive(verificaciones);
                break;
            case 2:
                Verificaciones.runFechaCheck(verificaciones);
                break;
            case 3:
                Verificaciones.runDeviceCheck(verificaciones);
                break;
            case 4:
                Verificaciones.showFechaParseError(verificaciones);
                break;
            case 5:
                Verificaciones.showFechaError(verificaciones);
                break;
            case 6:
                Verificaciones.showFechaConnectionError(verificaciones);
                break;
            case 7:
                Verificaciones.showDeviceParseError(verificaciones);
                break;
            default:
                Verificaciones.showDeviceError(verificaciones);
                break;
        }
    }
}
