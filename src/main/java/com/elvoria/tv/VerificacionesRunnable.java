package com.elvoria.tv;

/**
 * Runnable que, según el código, muestra el overlay de bloqueo
 * o procesa la respuesta de la verificación del dispositivo.
 */
public final class VerificacionesRunnable implements Runnable {
    public final Verificaciones hilo;
    public final String mensaje ;
    public final int codigo;

    public VerificacionesRunnable(Verificaciones hilo,String mensaje,int n) {
        this.codigo=n;
        this.hilo = hilo;
        this.mensaje = mensaje;
    }

    @Override
    public final void run() {
        // Code 0 shows the block overlay with mensaje, and any other code passes mensaje to
        // handleDeviceResponse. Both paths touch views, so this runnable must run on the UI
        // thread.
        switch (codigo){
            case 0:
                hilo.showBlockOverlay(mensaje);
                break;
            default:
                hilo.handleDeviceResponse(mensaje);
                break;}

    }


}
