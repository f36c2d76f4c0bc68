// Replacement for the PDFjet API used by the app: colours as 0xRRGGBB.
package com.pdfjet;

public final class Color {
    public static final int black = 0x000000;
}
