package app.update;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.StringTokenizer;

/**
 * Reads the geometry and colour values of attributes, written as comma-separated numbers:
 * "red,green,blue[,alpha]", "width,height", "x,y,width,height" and "x,y". A value with another
 * count of numbers, or with text that is not a number, throws.
 */
public class ValueParser {

    private ValueParser() {
    }

    private static String[] split(String value, int min, int max) {
        StringTokenizer tokenizer = new StringTokenizer(value, ",");
        int count = tokenizer.countTokens();
        if (count < min || count > max) {
            throw new IllegalArgumentException("Expected " + min + (max > min ? " to " + max : "") + " numbers: " + value);
        }
        String[] parts = new String[count];
        for (int i = 0; i < count; i++) {
            parts[i] = tokenizer.nextToken().trim();
        }
        return parts;
    }

    private static int[] ints(String value, int min, int max) {
        String[] parts = split(value, min, max);
        int[] result = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = Integer.parseInt(parts[i]);
        }
        return result;
    }

    public static Color parseColor(String value) {
        int[] c = ints(value, 3, 4);
        return (c.length == 4) ? new Color(c[0], c[1], c[2], c[3]) : new Color(c[0], c[1], c[2]);
    }

    public static Dimension parseDimension(String value) {
        int[] d = ints(value, 2, 2);
        return new Dimension(d[0], d[1]);
    }

    public static Rectangle parseRectangle(String value) {
        int[] r = ints(value, 4, 4);
        return new Rectangle(r[0], r[1], r[2], r[3]);
    }

    public static Point parsePoint(String value) {
        int[] p = ints(value, 2, 2);
        return new Point(p[0], p[1]);
    }

    public static Point2D.Double parsePoint2DDouble(String value) {
        String[] p = split(value, 2, 2);
        return new Point2D.Double(Double.parseDouble(p[0]), Double.parseDouble(p[1]));
    }

    public static Point2D.Float parsePoint2DFloat(String value) {
        String[] p = split(value, 2, 2);
        return new Point2D.Float(Float.parseFloat(p[0]), Float.parseFloat(p[1]));
    }
}
