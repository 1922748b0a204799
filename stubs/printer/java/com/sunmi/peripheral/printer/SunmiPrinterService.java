package com.sunmi.peripheral.printer;

import android.graphics.Bitmap;
import android.os.RemoteException;

/**
 * Stand-in for SunmiPrinterService, the inner receipt printer's service interface (Sunmi printer
 * library), which no package registry serves. Only the calls the app's AidlUtil makes, without the
 * result callback argument of the real service. Text is buffered until a line feed ends it, as on
 * the printer.
 */
public interface SunmiPrinterService {

    /** 0 left, 1 centre, 2 right; applies to the lines that follow. */
    void setAlignment(int alignment) throws RemoteException;

    /** Prints text at the given font size (dots) for this text only; "\n" ends a line. */
    void printTextWithFont(String text, String typeface, float fontsize) throws RemoteException;

    /** One table row: column texts, relative column widths and per-column alignment. */
    void printColumnsString(String[] colsTextArr, int[] colsWidthArr, int[] colsAlign) throws RemoteException;

    void printQRCode(String data, int modulesize, int errorlevel) throws RemoteException;

    void printBitmap(Bitmap bitmap) throws RemoteException;

    /** Printer commands such as ESC E n (bold) and ESC - n (underline). */
    void sendRAWData(byte[] data) throws RemoteException;

    /** Feeds n lines; the first one ends any text not yet ended. */
    void lineWrap(int n) throws RemoteException;
}
