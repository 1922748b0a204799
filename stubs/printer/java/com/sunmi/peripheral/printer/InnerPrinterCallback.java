package com.sunmi.peripheral.printer;

/**
 * Stand-in for InnerPrinterCallback of the inner receipt printer's service library (Sunmi printer
 * library), which no package registry serves. InnerPrinterManager calls onConnected with the
 * service once bound and onDisconnected once unbound.
 */
public abstract class InnerPrinterCallback {

    protected abstract void onConnected(SunmiPrinterService service);

    protected abstract void onDisconnected();
}
