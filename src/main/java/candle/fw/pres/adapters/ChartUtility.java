/*
 * Stateless static helpers for charts, covering several tasks. They clean labels, split
 * "table.column" names at the first dot and sort a JGL Sequence in place. They also find a table
 * column by its display-name property "-1022", test for hole values and turn a row's "-1020"
 * property into a model row index.
 */
package candle.fw.pres.adapters;

import candle.fw.FW_Utility;
import candle.fw.model.Attribute;
import candle.fw.model.PBased;
import candle.fw.model.PBasedTable;

import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.OrderedSet;
import com.objectspace.jgl.Sequence;
import com.objectspace.jgl.predicates.LessString;

import java.util.Enumeration;

/**
 * Utility class for charting.
 */

public class ChartUtility 
{
	private static final String IBMCopyright = "\nLicensed Materials - Property of Example Corp.\n" +
											   "5724-C04\n" +
											   "Copyright Example Corp. 2005, 2006 All Rights Reserved\n" +
											   "US Government Users Restricted Rights - Use, duplication or\n" +
											   "disclosure restricted by GSA ADP Schedule Contract with\n" +
											   "Example Corp.\n";

	/**
	 * For example, with convert true a name such as "CPU_Busy" comes back as "CPU Busy";
	 * underscores are replaced only after the control characters have been removed.
	 */
	public static String removeControlCharacters(String in, boolean convert) 
	{
		String out = FW_Utility.removeControlCharacters(in);
		if (convert)  
			out = out.replace('_', ' ');
		return out;
	}

	/**
	 * Splits at the first dot, so "a.b.c" gives "a". A null name returns null, and a name with no
	 * dot is returned whole.
	 */
	public static String getTableName(String fullName)
	{
		String tableName = fullName;
		if(fullName != null)
		{
			int index = -1;
			if((index = fullName.indexOf(".")) >= 0)
				tableName = fullName.substring(0, index);
		}
		return tableName;
	}

	/**
	 * The counterpart of getTableName: "a.b.c" gives "b.c", and a name with no dot is returned
	 * whole.
	 */
	public static String getColumnName(String fullName)
	{
		String columnName = fullName;
		if(fullName != null)
		{
			int index = -1;
			if((index = fullName.indexOf(".")) >= 0)
				columnName = fullName.substring((index + 1), fullName.length());
		}
		return columnName;
	}

	/**
	 * Uses LessString when no predicate is given. The OrderedSet does not allow duplicates, so
	 * entries the predicate treats as equal collapse into one and the list can get shorter. The
	 * caller's list is cleared and refilled, so it holds the result in place.
	 */
	public static void sortList(Sequence list, BinaryPredicate cp) 
	{
		if (cp == null) 
			cp = new LessString();
		OrderedSet set = new OrderedSet(cp);
		Enumeration en = list.elements();
		while(en.hasMoreElements()) 
		{
			set.add(en.nextElement());
		}
		list.clear();
		en = set.elements();
		while(en.hasMoreElements()) 
		{
			list.pushBack(en.nextElement());
		}
	}

	/**
	 * The first column whose "-1022" property equals the name wins. The index counts every entry,
	 * including ones that are not Attributes. It returns -1 for a null table, a null or empty
	 * name, or no match.
	 */
	public static int findColumnIndex(PBasedTable pTable, String columnName)
	{
		int index = -1;
		if(pTable != null && columnName != null && columnName.length() > 0)
		{
			Sequence columns = pTable.getColumns();
			if(columns != null)
			{
				for(int i = 0; i < columns.size(); i++)
				{
					Object o = columns.at(i); 
					if(o instanceof Attribute)
					{
						String displayName = (String) ((Attribute) o).getProperty("-1022");
						if(displayName != null && displayName.equals(columnName))
						{
							index = i;
							break;
						}	
					}
				}
			}
		}
		return index;
	}

	/**
	 * Method isHoleValue
	 *
	 * @param d
	 *		The value to test.
	 *
	 * @return boolean, true if the value is a hole value.
	 */	
 
	public final static boolean isHoleValue(double d) 
	{
		// Uses the same literals as ChartConstants.HOLE_VALUE and HOLE_ALIAS and tests with exact
		// equality, so a nearby value such as -21474836.5 is not a hole.
		return (d == Double.MAX_VALUE) || (d == -21474836.00);
	}

	/**
	 * Uses the same scan and match rules as findColumnIndex but returns the Attribute itself, or
	 * null when findColumnIndex would return -1.
	 */
	public static Attribute getAttribute(PBasedTable pTable, String columnName)
	{
		Attribute attribute = null;
		if(pTable != null && columnName != null && columnName.length() > 0)
		{
			Sequence columns = pTable.getColumns();
			if(columns != null)
			{
				for(int i = 0; i < columns.size(); i++)
				{
					Object o = columns.at(i); 
					if(o instanceof Attribute)
					{
						Attribute at = (Attribute) o;
						String displayName = (String) at.getProperty("-1022");
						if(displayName != null && displayName.equals(columnName))
						{
							attribute = at;
							break;
						}	
					}
				}
			}
		}
		return attribute;
	}

	public static int getModelIndex(PBased rowCellDS, PBasedTable table) 
	{
		int index = -1;
		if (rowCellDS != null) 
		{
			if (table!=null) 
			{
				if (table.getRowCount() > 0) 
				{
					Object o = rowCellDS.getProperty("-1020");
					if (o != null && o instanceof Number) 
					{
						// The stored index is relative to Integer.MAX_VALUE, which maps to the last row.
						int tableIndex = ((Number)o).intValue();
						// With 10 rows, a stored value of Integer.MAX_VALUE gives 9 and
						// Integer.MAX_VALUE - 3 gives 6. The result is not clamped, so a stored
						// value 10 or more below the maximum gives a negative index.
						index = table.getRowCount()-1 - ((java.lang.Integer.MAX_VALUE) - tableIndex);
					}
				}
			}    
		}
		return index;
	}


}
