package candle.fw.pres.dialogs;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HistoryConfigurationCMSPanelHandler$1 extends MouseAdapter
{
	private final HistoryConfigurationCMSPanelHandler owner;

	HistoryConfigurationCMSPanelHandler$1(HistoryConfigurationCMSPanelHandler handlerHistoryConfigurationCMSPanelHandler)
	{
		owner = handlerHistoryConfigurationCMSPanelHandler;
	}

	public void mouseClicked(MouseEvent event)
	{
		if (event.getClickCount() == 2)
		{
			// locationToIndex gives -1 only for an empty list; otherwise it gives the nearest row.
			int index = owner.availableList.locationToIndex(event.getPoint());
			if (index > -1)
			{
				// Adding to the existing selection means every other selected row moves too.
				owner.availableList.addSelectionInterval(index, index);
				owner.moveToActOn();
			}
		}
	}
}
