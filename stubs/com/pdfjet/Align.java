// Replacement for the PDFjet API used by the app: text alignments for table cells.
package com.pdfjet;

public final class Align {
    public static final int LEFT = 0;
    public static final int CENTER = 0x00100000;
    public static final int RIGHT = 0x00200000;
}
