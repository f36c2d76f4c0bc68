// Replacement for the PDFjet API used by the app: puts right-to-left text into visual (left-to-right drawing) order.
package com.pdfjet;

public final class Bidi {
    private static final String MIRROR = "()[]{}<>";

    public static String reorderVisually(String s) {
        if (s == null || s.isEmpty()) return s;
        java.text.Bidi bidi = new java.text.Bidi(s, java.text.Bidi.DIRECTION_DEFAULT_RIGHT_TO_LEFT);
        if (bidi.isLeftToRight()) return s;
        int n = bidi.getRunCount();
        byte[] levels = new byte[n];
        Integer[] runs = new Integer[n];
        for (int i = 0; i < n; i++) {
            levels[i] = (byte) bidi.getRunLevel(i);
            runs[i] = i;
        }
        java.text.Bidi.reorderVisually(levels, 0, runs, 0, n);
        StringBuilder out = new StringBuilder(s.length());
        for (Integer r : runs) {
            String part = s.substring(bidi.getRunStart(r), bidi.getRunLimit(r));
            if ((bidi.getRunLevel(r) & 1) == 0) {
                out.append(part);
                continue;
            }
            for (int i = part.length(); i > 0; ) {
                int cp = part.codePointBefore(i);
                i -= Character.charCount(cp);
                int m = MIRROR.indexOf(cp);
                out.appendCodePoint(m < 0 ? cp : MIRROR.charAt(m ^ 1));
            }
        }
        return out.toString();
    }
}
