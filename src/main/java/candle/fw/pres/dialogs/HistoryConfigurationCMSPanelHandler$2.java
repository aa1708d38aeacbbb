package candle.fw.pres.dialogs;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HistoryConfigurationCMSPanelHandler$2 extends MouseAdapter
{
	private final HistoryConfigurationCMSPanelHandler owner;

	HistoryConfigurationCMSPanelHandler$2(HistoryConfigurationCMSPanelHandler handlerHistoryConfigurationCMSPanelHandler)
	{
		owner = handlerHistoryConfigurationCMSPanelHandler;
	}

	public void mouseClicked(MouseEvent event)
	{
		if (event.getClickCount() == 2)
		{
			// locationToIndex gives -1 only for an empty list, otherwise the nearest row.
			int index = owner.actOnList.locationToIndex(event.getPoint());
			if (index > -1)
			{
				// Rows already selected are removed together with the clicked one.
				owner.actOnList.addSelectionInterval(index, index);
				owner.removeFromActOn();
			}
		}
	}
}
