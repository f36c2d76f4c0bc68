// Replacement for the PDFjet API used by the app, writing PDFs through Apache PDFBox: a straight line.
package com.pdfjet;

import org.apache.pdfbox.pdmodel.PDPageContentStream;

import java.io.IOException;

public class Line {
    private final float x1, y1, x2, y2;
    private int color;
    private float[] dash = new float[0];
    private float phase;

    public Line(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public void setColor(int rgb) {
        color = rgb & 0xFFFFFF;
    }

    /** A PDF dash pattern such as "[1] 1": dash and gap lengths in brackets, then the phase. */
    public void setPattern(String pattern) {
        int open = pattern.indexOf('['), close = pattern.indexOf(']');
        String inner = pattern.substring(open + 1, close).trim();
        String[] parts = inner.isEmpty() ? new String[0] : inner.split("\\s+");
        dash = new float[parts.length];
        for (int i = 0; i < parts.length; i++) dash[i] = Float.parseFloat(parts[i]);
        String rest = pattern.substring(close + 1).trim();
        phase = rest.isEmpty() ? 0 : Float.parseFloat(rest);
    }

    public void drawOn(Page page) throws IOException {
        PDPageContentStream cs = page.cs();
        float h = page.getHeight();
        Page.stroke(cs, color);
        cs.setLineWidth(0.5f);
        cs.setLineDashPattern(dash, phase);
        cs.moveTo(x1, h - y1);
        cs.lineTo(x2, h - y2);
        cs.stroke();
        cs.setLineDashPattern(new float[0], 0);
    }
}
