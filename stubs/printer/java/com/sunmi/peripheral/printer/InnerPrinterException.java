package com.sunmi.peripheral.printer;

/**
 * Stand-in for InnerPrinterException of the inner receipt printer's service library (Sunmi
 * printer library), which no package registry serves. Checked, as binding and unbinding declare
 * it.
 */
public class InnerPrinterException extends Exception {

    public InnerPrinterException(String message) {
        super(message);
    }
}
