/*
 * Builds a filtered, sorted copy of a model in three passes: filter reads the filter package
 * through filtersOf and keeps the index of each element that accepts passes, sort reorders those
 * indexes through CellOrder, and the kept elements are then copied into a cleared clone of the
 * model. The class holds no state of its own beyond its trace unit, so calls are independent.
 */
package candle.fw.model;

import candle.fw.model.filters.SortFilter;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Sequence;
import com.objectspace.jgl.UnaryPredicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Applies the filters of a view to its model. The filter package holds "-4051": one filter or a
 * Sequence / Collection / Object[] of them. A jgl UnaryPredicate keeps the rows (as
 * PBasedTable.Row; for other models the elements) it accepts; a SortFilter orders the rows.
 * Each row of a filtered table is a PBasedArray whose "-1020" row key is
 * Integer.MAX_VALUE - (N - 1 - i), N the row count of the model and i the row's index in it.
 */
public final class FilterSequencer
{
	static Unit unit = new Unit("FilterSequencer", "candle.fw.model", "1.0");

	private FilterSequencer()
	{
	}

	public static PBasedModel filter(PBasedModel model, PropertySet filterPackage)
	{
		Function f = unit.entry(entryOf.Public, "filter(PBasedModel,PropertySet)");
		if (model == null)
			return (PBasedModel) f.exitFunction(null);
		// A null package or an absent "-4051" gives an empty list, so every element is kept in
		// model order.
		ArrayList filters = filtersOf(filterPackage == null ? null : filterPackage.getProperty("-4051"));

		ArrayList kept = new ArrayList();
		int count = model.size();
		for (int i = 0; i < count; i++) {
			Object element = model.at(i);
			Object tested = (model instanceof PBasedTable) ? new PBasedTable.Row((PBasedTable) model, element) : element;
			if (accepts(filters, tested))
				kept.add(Integer.valueOf(i));
		}
		// Each SortFilter sorts the same index list in turn; Collections.sort is stable, so the
		// last one sets the main order and earlier ones only break its ties.
		for (Iterator i = filters.iterator(); i.hasNext();) {
			Object filter = i.next();
			if (filter instanceof SortFilter && model instanceof PBasedTable)
				sort(kept, (PBasedTable) model, (SortFilter) filter);
		}

		PBasedModel result = (PBasedModel) model.clone();
		result.clear();
		for (Iterator i = kept.iterator(); i.hasNext();) {
			int index = ((Integer) i.next()).intValue();
			Object element = model.at(index);
			if (model instanceof PBasedTable) {
				PBasedArray row = new PBasedArray();
				if (element instanceof PBased)
					row.setProperties((PBased) element);
				if (element instanceof Sequence)
					for (Enumeration e = ((Sequence) element).elements(); e.hasMoreElements();)
						row.add(e.nextElement());
				// The key follows the row's position in the model, not in the result: with N = 5
				// and i = 2 it is 2147483647 - 2 = 2147483645, and the model's last row gets
				// Integer.MAX_VALUE.
				row.putProperty("-1020", Integer.valueOf(Integer.MAX_VALUE - (count - 1 - index)));
				element = row;
			}
			result.add(element);
		}
		return (PBasedModel) f.exitFunction(result);
	}

	private static ArrayList filtersOf(Object value)
	{
		ArrayList filters = new ArrayList();
		if (value instanceof Sequence) {
			for (Enumeration e = ((Sequence) value).elements(); e.hasMoreElements();)
				filters.add(e.nextElement());
		} else if (value instanceof Collection) {
			filters.addAll((Collection) value);
		} else if (value instanceof Object[]) {
			Object[] array = (Object[]) value;
			for (int i = 0; i < array.length; i++)
				filters.add(array[i]);
		} else if (value != null) {
			filters.add(value);
		}
		return filters;
	}

	private static boolean accepts(ArrayList filters, Object element)
	{
		for (Iterator i = filters.iterator(); i.hasNext();) {
			Object filter = i.next();
			// Filters that are not predicates, such as a SortFilter, are skipped here. Every
			// predicate must accept the element, and an empty list accepts all.
			if (filter instanceof UnaryPredicate && !((UnaryPredicate) filter).execute(element))
				return false;
		}
		return true;
	}

	private static void sort(ArrayList rows, final PBasedTable table, SortFilter sortFilter)
	{
		// With no sort order, no id, or no matching column, the indexes keep their order.
		if (sortFilter.getSequence() == SortFilter.NONE || sortFilter.getId() == null)
			return;
		final int column = table.findColumn(sortFilter.getId().toString());
		if (column < 0)
			return;
		// Any sequence other than NONE or ASCENDING sorts descending.
		final boolean ascending = sortFilter.getSequence() == SortFilter.ASCENDING;
		Collections.sort(rows, new CellOrder(table, column, ascending));
	}

	/** Orders row indexes by one column's cells. */
	private static final class CellOrder implements Comparator
	{
		private final PBasedTable table;
		private final int column;
		private final boolean ascending;

		CellOrder(PBasedTable table, int column, boolean ascending)
		{
			this.table = table;
			this.column = column;
			this.ascending = ascending;
		}

		public int compare(Object a, Object b)
		{
			Object x = table.getCell(((Integer) a).intValue(), column);
			Object y = table.getCell(((Integer) b).intValue(), column);
			int c;
			// Nulls come first when ascending. Values of one Comparable class use compareTo, and
			// mixed number classes compare as doubles (Integer 3 against Long 2 gives 1). All
			// other pairs compare as text.
			if (x == null || y == null)
				c = (x == null) ? ((y == null) ? 0 : -1) : 1;
			else if (x instanceof Comparable && x.getClass() == y.getClass())
				c = ((Comparable) x).compareTo(y);
			else if (x instanceof Number && y instanceof Number)
				c = Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
			else
				c = x.toString().compareTo(y.toString());
			return ascending ? c : -c;
		}
	}
}
