// Replacement for the PDFjet API used by the app: image types (the file's own bytes decide).
package com.pdfjet;

public final class ImageType {
    public static final int PNG = 1;
}
