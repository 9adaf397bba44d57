package com.nokia.wtk.http;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Document icons for MIME types: a page with a folded corner and the file suffix written on
 * it, at size 1 (16 pixels), 2 (32) or 3 (48).
 */
public final class FileIcon {

    private FileIcon() {
    }

    /** The icon, or null for a MIME type whose suffix is not known or a size out of range. */
    public static ImageIcon getFileIcon(String mimeType, int size) {
        String suffix = UrlLibrary.getFileSuffix(mimeType);
        if (suffix == null || size < 1 || size > 3) {
            return null;
        }
        suffix = (suffix.startsWith(".") ? suffix.substring(1) : suffix).toUpperCase();
        int px = 16 * size;
        int fold = px / 4;
        BufferedImage img = new BufferedImage(px, px, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        int[] xs = {1, px - 1 - fold, px - 2, px - 2, 1};
        int[] ys = {0, 0, fold, px - 1, px - 1};
        g.setColor(Color.white);
        g.fillPolygon(xs, ys, xs.length);
        g.setColor(Color.gray);
        g.drawPolygon(xs, ys, xs.length);
        g.drawLine(px - 1 - fold, 0, px - 1 - fold, fold);
        g.drawLine(px - 1 - fold, fold, px - 2, fold);
        if (size > 1) {
            g.setColor(new Color(0, 0, 128));
            g.setFont(new Font("SansSerif", Font.BOLD, 5 * size));
            int w = g.getFontMetrics().stringWidth(suffix);
            g.drawString(suffix, Math.max(2, (px - w) / 2), px - 4 * size);
        }
        g.dispose();
        return new ImageIcon(img);
    }
}
