// Replacement for the PDFjet API used by the app: the standard PDF fonts it names.
package com.pdfjet;

public enum CoreFont {
    HELVETICA, HELVETICA_BOLD
}
