/*
 * Draws a scrolling strip chart onto an offscreen image and copies it straight to the panel. The
 * constructor works out the drawing area as 600×250 minus the border insets and builds 256 random
 * colours, in pairs of the same hue family. Add creates the image and the history array through db
 * on first use. For each row it draws two line segments from the previous values, kept in hist, to
 * the new values at column Counter, then advances or scrolls the chart.
 */
package monitors;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class BioDataPanel
    extends JPanel {
    Image tempscreen;
    Image offscreen;
    Graphics og = null;
    Border bevel;
    Border mainBorder;
    Insets mainInsets;
    Vector colors;
    Vector names;
    /**
     * Holds the last plotted y for each row and each of its two channels, so the next segment
     * starts where the previous one ended; it starts at 0.
     */
    double[][] hist = null;
    int r_Width, r_Height;
    int r_x, r_y;
    /**
     * Width in pixels of one sample column; with 1, each Add call moves one pixel right.
     */
    int block_size = 1;
    /**
     * Column index of the next sample; once the chart is full it stays at its limit while the
     * image scrolls.
     */
    int Counter = 0;

    
    public BioDataPanel() {
        super(false);
        setLayout(new GridLayout(1, 1));
        bevel = BorderFactory.createLoweredBevelBorder();

        mainBorder = BorderFactory.createTitledBorder(bevel, "CA display");
        setBorder(mainBorder);

        //obtain the main window interior area
        mainInsets = mainBorder.getBorderInsets(this);

        //offscreen
        r_Width = 600 - (mainInsets.left + mainInsets.right);
        // Width and height are the interior left after the titled bevel border's insets.
        r_Height = 250 - (mainInsets.top + mainInsets.bottom);
        r_x = mainInsets.left;
        r_y = mainInsets.top;
        setVisible(true);
        super.setSize(r_Width,r_Height);
        colors = new Vector();
        names = new Vector();
        Color shade;
        double chose;
        // 128 iterations add two colours each, giving 256; Add uses two per row in order, so there
        // are colours for at most 128 rows.
        for (int counter = 0; counter < 256; counter = counter + 2) {

            chose = Math.random();
            // A draw of exactly 0.3 matches neither of the first two branches and gives blue.
            if (chose < 0.3) {
                int level = (int) (255 * Math.random());
                shade = new Color(level, 0, 0);
                colors.add(shade);
                level = (int) (255 * Math.random());
                shade = new Color(level, 0, 0);
                colors.add(shade);
            }
            else if (chose > 0.3 && chose <= 0.6) {
                int level = (int) (255 * Math.random());
                shade = new Color(0, level, 0);
                colors.add(shade);
                level = (int) (255 * Math.random());
                shade = new Color(0, level, 0);
                colors.add(shade);
            }
            else {
                int level = (int) (255 * Math.random());
                shade = new Color(0, 0, level);
                colors.add(shade);
                level = (int) (255 * Math.random());
                shade = new Color(0, 0, level);
                colors.add(shade);
            }
        }
    }

   /**
    * The image always takes the panel's interior size; width and height only size hist.
    * createImage returns an image only once the panel is displayable.
    */
   public void db(int width, int height) {
       offscreen = createImage(r_Width, r_Height);
       og = offscreen.getGraphics();
       hist = new double[width][height];
       System.out.println(" screen size is :" + r_Width + " " + r_Height);
   }

   public void paint(Graphics g) {
       super.paint(g);
       // The offscreen image is placed at the border insets so it sits inside the titled border.
       if (offscreen != null) g.drawImage(offscreen, mainInsets.left, mainInsets.top, null);
   }

   public void update(Graphics g) {
       // Calls paint directly, without the usual background clear.
       paint(g);
   }

   public void Add(double[][] A) {
       // A must have at least one row, and each row needs at least two entries, since [0] and [1]
       // are plotted.
       if (offscreen == null || hist == null)
           db(A.length, A[0].length);
       int spacer = 5;
       int a = 0, color = 0;
       int x = Counter *  block_size + r_x;
       int x1 = 0;
       // x is always above 0 when r_x is positive, so x1 is one block back; e.g. r_x=2, Counter=0
       // gives x=2, x1=1.
       if (x > 0)x1 = (Counter-1) *  block_size + r_x;
       else x1 = x;
       // Each row is drawn 35 pixels below the last, from a base of block_size+r_y; e.g. r_y=20
       // puts row 0 at 21 and row 1 at 56.
       int y = block_size + r_y;
       while (a < A.length) {
          og.setColor((Color) colors.elementAt(color++));
           og.drawLine(x1,(int)hist[a][0],x,(int)A[a][0]+y);
           hist[a][0]=A[a][0]+y;
            og.setColor((Color) colors.elementAt(color++));
            og.drawLine(x1,(int)hist[a][1],x,(int)A[a][1]+y);
           hist[a][1]=A[a][1]+y;
          a++;
           y=y+35;
    }

    Counter++;

    // scroll the plot one block to the left once it reaches the right edge
    if (Counter * block_size > r_Width - spacer *  block_size) {
       // The whole image moves left by one block, then the right strip is filled with the last
       // colour set, and Counter is stepped back so the next sample lands in that strip; with
       // spacer 5 this starts when Counter exceeds r_Width-5.
       og.copyArea(block_size,0,r_Width-block_size,r_Height,-block_size,0);
         og.fillRect(r_Width- block_size,0,r_Width-block_size,r_Height);
        Counter--;
    }
       // The image is drawn straight onto the panel, so each new column shows at once.
       Graphics g = super.getGraphics();
       g.drawImage(offscreen, mainInsets.left, mainInsets.top, null);
       g.dispose();
   }
}
