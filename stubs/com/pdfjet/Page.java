// Replacement for the PDFjet API used by the app, writing PDFs through Apache PDFBox: a page (y runs down from the top).
package com.pdfjet;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import java.io.IOException;

public class Page {
    final PDF pdf;
    final PDPage page;
    private PDPageContentStream cs;

    public Page(PDF pdf, float[] size) {
        this.pdf = pdf;
        page = new PDPage(new PDRectangle(size[0], size[1]));
        pdf.doc.addPage(page);
        pdf.pages.add(this);
    }

    public float getWidth() {
        return page.getMediaBox().getWidth();
    }

    public float getHeight() {
        return page.getMediaBox().getHeight();
    }

    PDPageContentStream cs() throws IOException {
        if (cs == null) cs = new PDPageContentStream(pdf.doc, page, PDPageContentStream.AppendMode.APPEND, true);
        return cs;
    }

    void finish() throws IOException {
        if (cs != null) cs.close();
        cs = null;
    }

    static void fill(PDPageContentStream cs, int rgb) throws IOException {
        cs.setNonStrokingColor(((rgb >> 16) & 255) / 255f, ((rgb >> 8) & 255) / 255f, (rgb & 255) / 255f);
    }

    static void stroke(PDPageContentStream cs, int rgb) throws IOException {
        cs.setStrokingColor(((rgb >> 16) & 255) / 255f, ((rgb >> 8) & 255) / 255f, (rgb & 255) / 255f);
    }
}
