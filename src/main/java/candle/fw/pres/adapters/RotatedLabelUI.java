package candle.fw.pres.adapters;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Draws a label's text turned by a quarter turn for each step of orientation (3: read bottom to
 * top); its size is the turned text's.
 */
public class RotatedLabelUI extends BasicLabelUI
{
	private final int orientation;

	public RotatedLabelUI(int orientation)
	{
		this.orientation = orientation;
	}

	private boolean sideways()
	{
		return (orientation % 2) != 0;
	}

	public Dimension getPreferredSize(JComponent c)
	{
		Dimension d = super.getPreferredSize(c);
		return sideways() ? new Dimension(d.height, d.width) : d;
	}

	public void paint(Graphics g, JComponent c)
	{
		JLabel label = (JLabel) c;
		String text = label.getText();
		if (text == null)
			return;
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setFont(label.getFont());
		g2.setColor(label.getForeground());
		FontMetrics fm = g2.getFontMetrics();
		g2.translate(c.getWidth() / 2.0, c.getHeight() / 2.0);
		g2.rotate(Math.PI / 2 * orientation);
		g2.drawString(text, -fm.stringWidth(text) / 2, fm.getAscent() / 2 - 1);
		g2.dispose();
	}
}
