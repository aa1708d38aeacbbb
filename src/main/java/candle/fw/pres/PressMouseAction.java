package candle.fw.pres;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;

/**
 * Simulates a Shift-click at the centre of the adapter's component. The event is handed straight
 * to the adapter's mousePressed rather than posted to the event queue.
 */
class PressMouseAction extends AbstractAction
{
	private final PresentationAdapter adapter;

	PressMouseAction(PresentationAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// Construct a mouse event in the middle of the
		// adapter component.
		Component comp = (Component) adapter.getComponent();
		MouseEvent mouseEvt = new MouseEvent(comp,
				MouseEvent.MOUSE_CLICKED, 0L, MouseEvent.SHIFT_DOWN_MASK,
				comp.getWidth() / 2, comp.getHeight() / 2, 1, true);

		// Pass the event along as if the mouse had been pressed
		adapter.mouseListener.mousePressed(mouseEvt);
	}
}
