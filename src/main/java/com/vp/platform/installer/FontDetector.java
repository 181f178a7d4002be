package com.vp.platform.installer;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;

/**
 * Main class of the child process that the environment check starts: it draws a text in each
 * font named in its arguments. Before a font it prints "S:" and the name, after it "E:" and the
 * name, so a font that hangs or kills the process is known by its "S:" line without an "E:".
 */
public class FontDetector
{
    public static void main(String[] args)
    {
        BufferedImage image = new BufferedImage(200, 50, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        for (int i = 0; i < args.length; i++)
        {
            System.out.println("S:" + args[i]);
            System.out.flush();
            g.setFont(new Font(args[i], Font.PLAIN, 12));
            g.drawString(args[i], 0, 20);
            System.out.println("E:" + args[i]);
            System.out.flush();
        }
        g.dispose();
        System.exit(0);
    }

    /**
     * @return the number of font families installed on this system, which is about the number of
     * fonts a check goes through.
     */
    public static int evaluateFontCount()
    {
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames().length;
    }
}
