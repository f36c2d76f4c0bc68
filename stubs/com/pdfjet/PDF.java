// Replacement for the PDFjet API used by the app, writing PDFs through Apache PDFBox: the document.
package com.pdfjet;

import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PDF {
    final PDDocument doc = new PDDocument();
    final List<Page> pages = new ArrayList<>();
    private OutputStream out;
    private boolean saved;

    public PDF(OutputStream out) {
        this.out = out;
    }

    /** Writes the document to the stream (once). */
    public void flush() throws IOException {
        if (out == null || saved) return;
        for (Page p : pages) p.finish();
        doc.save(out);
        out.flush();
        saved = true;
    }

    public void close() throws IOException {
        if (out == null) return;
        try {
            flush();
        } finally {
            out.close();
            doc.close();
            out = null;
        }
    }
}
