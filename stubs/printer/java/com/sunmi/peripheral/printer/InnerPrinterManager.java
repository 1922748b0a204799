package com.sunmi.peripheral.printer;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for InnerPrinterManager of the inner receipt printer's service library (Sunmi printer
 * library), which no package registry serves. Binding connects at once: the callback's onConnected
 * runs before bindService returns. The service writes what it is asked to print as plain lines to
 * the file named by the system property "printer.output", else printer-output.txt in
 * java.io.tmpdir, appending to it. Lines are laid out for 58 mm paper (384 dots).
 */
public class InnerPrinterManager {

    private static final InnerPrinterManager instance = new InnerPrinterManager();

    private final SunmiPrinterService service = new FilePrinterService();

    public static InnerPrinterManager getInstance() {
        return instance;
    }

    public boolean bindService(Context context, InnerPrinterCallback callback) throws InnerPrinterException {
        callback.onConnected(service);
        return true;
    }

    public void unBindService(Context context, InnerPrinterCallback callback) throws InnerPrinterException {
        callback.onDisconnected();
    }

    private static class FilePrinterService implements SunmiPrinterService {
        private static final int PAPER_DOTS = 384;
        private static final float DEFAULT_FONT_SIZE = 24;

        private final StringBuilder line = new StringBuilder();
        private int alignment;
        private float lineFontSize = DEFAULT_FONT_SIZE;

        @Override
        public void setAlignment(int alignment) {
            this.alignment = alignment;
        }

        @Override
        public void printTextWithFont(String text, String typeface, float fontsize) {
            lineFontSize = fontsize;
            for (char c : String.valueOf(text).toCharArray()) {
                if (c == '\n') {
                    flushLine();
                } else {
                    line.append(c);
                }
            }
        }

        @Override
        public void printColumnsString(String[] colsTextArr, int[] colsWidthArr, int[] colsAlign) {
            endPendingText();
            int columns = columns(DEFAULT_FONT_SIZE);
            int weights = 0;
            for (int w : colsWidthArr) {
                weights += w;
            }
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < colsTextArr.length; i++) {
                // One column of each cell is kept blank so neighbouring cells never run together.
                row.append(pad(String.valueOf(colsTextArr[i]), columns * colsWidthArr[i] / weights - 1, colsAlign[i])).append(' ');
            }
            write(row.toString());
        }

        /**
         * modulesize and errorlevel are ignored here; the printer draws a QR code, but the stub
         * writes only the data as a text line.
         */
        @Override
        public void printQRCode(String data, int modulesize, int errorlevel) {
            endPendingText();
            write(pad("[QR] " + data, columns(DEFAULT_FONT_SIZE), alignment));
        }

        /**
         * The printer prints the image, but the stub writes only a placeholder with its width and
         * height.
         */
        @Override
        public void printBitmap(Bitmap bitmap) {
            endPendingText();
            write(pad("[image " + bitmap.getWidth() + "x" + bitmap.getHeight() + "]", columns(DEFAULT_FONT_SIZE), alignment));
        }

        /**
         * The printer acts on these bytes as commands; the stub only appends them to the pending
         * line as bracketed hex text, so they change neither bold, underline nor anything else.
         */
        @Override
        public void sendRAWData(byte[] data) {
            StringBuilder hex = new StringBuilder("[raw");
            for (byte b : data) {
                hex.append(String.format(" %02X", b));
            }
            line.append(hex).append(']');
        }

        @Override
        public void lineWrap(int n) {
            for (int i = 0; i < n; i++) {
                flushLine();
            }
        }

        private void endPendingText() {
            if (line.length() > 0) {
                flushLine();
            }
        }

        private void flushLine() {
            write(pad(line.toString(), columns(lineFontSize), alignment));
            line.setLength(0);
            lineFontSize = DEFAULT_FONT_SIZE;
        }

        /** Half-width characters per line at this font size; a CJK character takes two. */
        private static int columns(float fontsize) {
            return (int) (PAPER_DOTS * 2 / fontsize);
        }

        private static String pad(String text, int columns, int align) {
            int space = Math.max(columns - width(text), 0);
            int left = align == 1 ? space / 2 : align == 2 ? space : 0;
            return spaces(left) + text + spaces(space - left);
        }

        private static int width(String text) {
            int width = 0;
            for (int i = 0; i < text.length(); i++) {
                width += text.charAt(i) >= 0x2E80 ? 2 : 1;
            }
            return width;
        }

        private static String spaces(int n) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < n; i++) {
                sb.append(' ');
            }
            return sb.toString();
        }

        private static void write(String printed) {
            String path = System.getProperty("printer.output");
            File file = path != null ? new File(path) : new File(System.getProperty("java.io.tmpdir"), "printer-output.txt");
            try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
                out.write(stripEnd(printed) + "\n");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private static String stripEnd(String s) {
            int end = s.length();
            while (end > 0 && s.charAt(end - 1) == ' ') {
                end--;
            }
            return s.substring(0, end);
        }
    }
}
