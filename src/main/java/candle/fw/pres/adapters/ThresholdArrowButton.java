/*
 * Arrow button whose arrow can take a threshold's colors or show the threshold's image beside a
 * redrawn triangle. setColor and setIcon choose between the default look and custom painting
 * through paintDefault, and paintTriangle draws either the inherited arrow or a translated
 * triangle with the optional 9x9 icon. setButtonSize enlarges the preferred and minimum size along
 * the arrow's axis when an image must fit.
 */
package candle.fw.pres.adapters;

import candle.kjr.trace.Unit;
import candle.kjr.util.Threshold;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Shape;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.plaf.basic.BasicArrowButton;

public class ThresholdArrowButton extends BasicArrowButton {
  /**
   * When true, paintTriangle delegates to the inherited arrow painting.
   */
  private boolean paintDefault = true;
  /**
   * Colors captured at construction, restored when the null threshold is applied.
   */
  private Color defaultBackground = this.getBackground();
  private Color defaultForeground = this.getForeground();

  private Icon icon;
  private Dimension dSize;
  static Unit unit;
  /**
   * Static, so it holds the preferred size of the most recently constructed button and is shared
   * by all instances.
   */
  private static Dimension oriSize;
  private static final int pad = 2;
  private static final int iSize = 9;
  private static final long serialVersionUID = 262144L;

  static{
      unit = new Unit("ThresholdArrowButton", "candle.fw.pres.adapters","1.3");
      oriSize = null;
  }

  public ThresholdArrowButton(int direction)
  {
      super(direction);
      oriSize = getPreferredSize();
      icon = null;
      dSize = null;
  }

  /**
   * The null threshold restores default colors and painting; any other threshold supplies colors
   * and drops the icon, so color and image modes do not mix.
   */
  public void setColor(Threshold threshold)
  {
      if(threshold.equals(candle.fw.pres.ThresholdMap.getNullThreshold()))
      {
          setForeground(defaultForeground);
          setBackground(defaultBackground);
          paintDefault = true;
      } else
      {
          setBackground(threshold.backgroundColor());
          setForeground(threshold.foregroundColor());
          paintDefault = false;
          icon = null;
      }
      revalidate();
      repaint();
  }

  /**
   * An image is shown only for a non-null threshold that has one; otherwise default painting
   * resumes, although the earlier icon object is kept.
   */
  public void setIcon(Threshold threshold)
  {
      setForeground(defaultForeground);
      setBackground(defaultBackground);
      Image img = threshold.image();
      if(!threshold.equals(candle.fw.pres.ThresholdMap.getNullThreshold()) && img != null)
      {
          icon = new ImageIcon(img);
          paintDefault = false;
      } else
      {
          paintDefault = true;
      }
      revalidate();
      repaint();
  }

  /**
   * Adds 7 pixels to the height for NORTH (1) or SOUTH (5) and to the width otherwise, starting
   * from the shared original size; false resets to that size.
   */
  public void setButtonSize(boolean blvHasImage)
  {
      dSize = new Dimension(oriSize);
      if(blvHasImage)
      {
          int dir = getDirection();
          if(dir == 1 || dir == 5) {
              dSize.height += 7;
          } else {
              dSize.width += 7;
          }
      }
  }

  /**
   * Once setButtonSize has run, preferred and minimum size are the same Dimension object.
   */
  public Dimension getPreferredSize()
  {
      if(dSize != null) {
          return dSize;
      } else {
          return super.getPreferredSize();
      }
  }

  public Dimension getMinimumSize()
  {
      if(dSize != null) {
          return dSize;
      } else {
          return super.getMinimumSize();
      }
  }

  public void paintTriangle(Graphics g, int x, int y, int size, int direction, boolean isEnabled) {
      if(paintDefault)
      {
          super.paintTriangle(g, x, y, size, direction, isEnabled);
      } else
      {
          Color oldColor = g.getColor();
          int mid = 0;
          // Height is at least 2 and the half-width is h/2; with size 4, h is 4 and w is 2.
          int h = Math.max(size, 2);
          int w = h / 2;
          g.translate(x, y);
          Shape oldClip = g.getClip();
          g.setColor(getForeground());
          switch(direction)
          {
          // Lines from w-j to w+j for j from h-1 down to 0 narrow row by row, pointing down; with
          // h 4 the widths are 7, 5, 3, 1.
          case SOUTH:
              mid = 0;
              // The icon is drawn only when the button is nearly its preferred height; the
              // triangle then moves up to start at -(h+1) so the icon fits below it.
              if(icon != null && getHeight() >= getPreferredSize().height - 3)
              {
                  mid = -(h + 1);
                  g.setClip(-w, 1, 9, 9);
                  icon.paintIcon(this, g, -w, 1);
                  g.setClip(oldClip);
              }
              for(int j = h - 1; j >= 0; j--)
              {
                  g.drawLine(w - j, mid, w + j, mid);
                  mid++;
              }

              break;

          // Rows widen from the tip downward, pointing up; with an icon, the triangle starts at
          // h+2 and the icon sits above it at -(h+1).
          case NORTH:
              mid = 0;
              if(icon != null && getHeight() >= getPreferredSize().height - 3)
              {
                  mid = h + 2;
                  g.setClip(-w, -(h + 1), 9, 9);
                  icon.paintIcon(this, g, -w, -(h + 1));
                  g.setClip(oldClip);
              }
              for(int j = 0; j < h; j++) {
                  g.drawLine(w - j, mid + j, w + j, mid + j);
              }
              break;

          // Vertical lines grow in length left to right, so the arrow points left, shifted right
          // to make room for the icon.
          case WEST:
              mid = 0;
              if(icon != null && getWidth() >= getPreferredSize().width - 3)
              {
                  mid = h + 2;
                  g.setClip(-(h + 1), -(w + 1), 9, 9);
                  icon.paintIcon(this, g, -(h + 1), -(w + 1));
                  g.setClip(oldClip);
              }
              for(int j = 0; j < h; j++)
              {
                  g.drawLine(mid + j, w - j - 1, mid + j, w + j - 1);
              }

              break;

          // Vertical lines shrink in length left to right, so the arrow points right; with an icon
          // it starts at -(h+1) and the icon sits at x=1.
          case EAST:
              mid = 0;
              if(icon != null && getWidth() >= getPreferredSize().width - 3)
              {
                  mid = -(h + 1);
                  g.setClip(1, -(w + 1), 9, 9);
                  icon.paintIcon(this, g, 1, -(w + 1));
                  g.setClip(oldClip);
              }
              for(int j = h - 1; j >= 0; j--)
              {
                  g.drawLine(mid, w - j - 1, mid, w + j - 1);
                  mid++;
              }

              break;
          }
          // Undoes the translation and restores the color so the caller's Graphics state is
          // unchanged.
          g.translate(-x, -y);
          g.setColor(oldColor);
      }
  }

}// end of class
