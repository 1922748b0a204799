package com.ap.dbc.pork.app.sunmi;

import android.graphics.Bitmap;
import android.os.RemoteException;

import com.sunmi.peripheral.printer.SunmiPrinterService;

import java.util.LinkedList;

/**
 * Printing on the inner receipt printer through the service handed over by InnerPrinterCallback.
 * Every call does nothing while the service is null. Alignment is 0 left, 1 centre, 2 right;
 * lines is the number of line feeds after the printed content.
 */
public class AidlUtil {

    private static final byte[] BOLD_ON = {0x1B, 0x45, 0x01};
    private static final byte[] BOLD_OFF = {0x1B, 0x45, 0x00};
    private static final byte[] UNDERLINE_ON = {0x1B, 0x2D, 0x01};
    private static final byte[] UNDERLINE_OFF = {0x1B, 0x2D, 0x00};

    private static AidlUtil mAidlUtil = new AidlUtil();
    private SunmiPrinterService printerService;

    private AidlUtil() {
    }

    /**
     * The service passed in replaces the one kept from the last call.
     */
    public static AidlUtil getInstance(SunmiPrinterService service) {
        mAidlUtil.printerService = service;
        return mAidlUtil;
    }

    public void printText(String content, float size, boolean isBold, boolean isUnderLine, int align, int lines) {
        if (printerService == null) {
            return;
        }
        try {
            printerService.setAlignment(align);
            if (isBold) {
                printerService.sendRAWData(BOLD_ON);
            }
            if (isUnderLine) {
                printerService.sendRAWData(UNDERLINE_ON);
            }
            printerService.printTextWithFont(content, null, size);
            if (isBold) {
                printerService.sendRAWData(BOLD_OFF);
            }
            if (isUnderLine) {
                printerService.sendRAWData(UNDERLINE_OFF);
            }
            printerService.lineWrap(lines);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints each row as columns, then feeds lines.
     */
    public void printTable(LinkedList<TableItem> list, int lines) {
        if (printerService == null) {
            return;
        }
        try {
            for (TableItem tableItem : list) {
                printerService.printColumnsString(tableItem.getText(), tableItem.getWidth(), tableItem.getAlign());
            }
            printerService.lineWrap(lines);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints data as a centred QR code of the given module size and error correction level
     * (0 L, 1 M, 2 Q, 3 H), then feeds lines.
     */
    public void printQr(String data, int modulesize, int errorlevel, int lines) {
        if (printerService == null) {
            return;
        }
        try {
            printerService.setAlignment(1);
            printerService.printQRCode(data, modulesize, errorlevel);
            printerService.lineWrap(lines);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints the bitmap with the given alignment; lineWrap adds one line feed after it.
     */
    public void printBitmap(Bitmap bitmap, int align, boolean lineWrap) {
        if (printerService == null) {
            return;
        }
        try {
            printerService.setAlignment(align);
            printerService.printBitmap(bitmap);
            if (lineWrap) {
                printerService.lineWrap(1);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Feeds one line.
     */
    public void print1Line() {
        if (printerService == null) {
            return;
        }
        try {
            printerService.lineWrap(1);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
