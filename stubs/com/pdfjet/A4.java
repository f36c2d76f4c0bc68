// Replacement for the PDFjet API used by the app: A4 page sizes in points.
package com.pdfjet;

public final class A4 {
    public static final float[] PORTRAIT = {595f, 842f};
    public static final float[] LANDSCAPE = {842f, 595f};
}
