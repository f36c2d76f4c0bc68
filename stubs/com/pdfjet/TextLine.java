// Replacement for the PDFjet API used by the app, writing PDFs through Apache PDFBox: one line of text (y is its baseline).
package com.pdfjet;

import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;

import java.io.IOException;
import java.util.List;

public class TextLine {
    private Font font, fallback;
    private final String text;
    private float size = -1, fallbackSize = -1, x, y;
    private int color;
    private boolean underline;
    private String uri;

    public TextLine(Font font, String text) {
        this.font = font;
        this.text = text == null ? "" : text;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public void setFallbackFont(Font fallback) {
        this.fallback = fallback;
    }

    public void setFontSize(float size) {
        this.size = size;
    }

    public void setFallbackFontSize(float size) {
        fallbackSize = size;
    }

    public void setColor(int rgb) {
        color = rgb & 0xFFFFFF;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public void setURIAction(String uri) {
        this.uri = uri;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** Fonts are measured at their size when drawn, unless this line set its own size. */
    private List<Font.Run> runs() {
        return Font.runs(font, size >= 0 || font == null ? size : font.size,
                fallback, fallbackSize >= 0 || fallback == null ? fallbackSize : fallback.size, text);
    }

    public float getWidth() {
        return Font.width(runs());
    }

    public void drawOn(Page page) throws IOException {
        List<Font.Run> runs = runs();
        float w = Font.width(runs), h = Font.height(runs), base = page.getHeight() - y;
        PDPageContentStream cs = page.cs();
        Font.show(cs, runs, x, base, color);
        if (underline && w > 0) {
            Page.stroke(cs, color);
            cs.setLineWidth(h * 0.06f);
            cs.moveTo(x, base - h * 0.12f);
            cs.lineTo(x + w, base - h * 0.12f);
            cs.stroke();
        }
        if (uri != null && w > 0) {
            PDAnnotationLink link = new PDAnnotationLink();
            link.setRectangle(new PDRectangle(x, base - h * 0.25f, w, h * 1.2f));
            PDBorderStyleDictionary border = new PDBorderStyleDictionary();
            border.setWidth(0);
            link.setBorderStyle(border);
            PDActionURI action = new PDActionURI();
            action.setURI(uri);
            link.setAction(action);
            page.page.getAnnotations().add(link);
        }
    }
}
