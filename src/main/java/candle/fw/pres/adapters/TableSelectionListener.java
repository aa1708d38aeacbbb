package candle.fw.pres.adapters;

/**
 * Told when the user selects a row or a column of a TableAdapter's table.
 */
public interface TableSelectionListener
{
	void rowOrColumnSelected(TableSelectionEvent evt);
}
