package candle.fw.pres.adapters;

import java.util.EventObject;

/**
 * A row (type ROW) or a column (type COLUMN) of a TableAdapter's table was selected; the
 * selection is its index in the table model.
 */
public class TableSelectionEvent extends EventObject
{
	public static final int ROW = 0;
	public static final int COLUMN = 1;

	private final int type;
	private final int selection;

	public TableSelectionEvent(Object source, int type, int selection)
	{
		super(source);
		this.type = type;
		this.selection = selection;
	}

	public int getType()
	{
		return type;
	}

	public int getSelection()
	{
		return selection;
	}
}
