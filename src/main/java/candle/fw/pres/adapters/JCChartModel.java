package candle.fw.pres.adapters;

import candle.fw.model.Attribute;
import candle.fw.model.PBasedTable;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.kjr.util.StringUtility;

import com.klg.jclass.chart.ChartDataModel;

import java.util.Vector;

/**
 * The values of a query result as chart series: one series (a row of yData) for each column of
 * the filtered table except the category and history columns, one point for each row. Cells that
 * are not numbers are holes (ChartConstants.HOLE_VALUE); scaled columns are divided by their scale.
 */
public class JCChartModel implements ChartDataModel
{
	static Unit unit = new Unit("JCChartModel", "candle.fw.pres.adapters", "1.0");

	protected PBasedTable filteredModel = null;
	protected PBasedTable unfilteredModel = null;
	/** One Attribute a series. */
	protected Vector attributeList = null;
	protected String categoryColumnName = null;
	protected int categoryFilteredIndex = -1;
	protected int categoryUnfilteredIndex = -1;
	protected String historyColumnName = null;
	protected int historyFilteredIndex = -1;
	protected int historyUnfilteredIndex = -1;
	protected boolean isPreview = false;
	protected int modelRowNum = 0;
	protected int modelColNum = 0;
	protected int xDataNum = 0;
	protected int yDataColNum = 0;
	protected int yDataRowNum = 0;
	protected double[] xData = new double[0];
	protected double[][] yData = new double[0][0];

	public JCChartModel()
	{
	}

	/**
	 * Series from columns modelStartCol..modelEndCol (inclusive, less the category column) of rows
	 * modelStartRow..modelEndRow (exclusive) of inModel; cells without a number take defaultValue,
	 * or altValue when defaultValue is itself a hole.
	 */
	public JCChartModel(PBasedTable inModel, double defaultValue, double altValue, int modelStartRow, int modelEndRow,
		String categoryName, int modelStartCol, int modelEndCol)
	{
		Function f = unit.entry(entryOf.Public, "JCChartModel(PBasedTable,double,double,int,int,String,int,int)");
		filteredModel = inModel;
		unfilteredModel = inModel;
		categoryColumnName = categoryName;
		categoryFilteredIndex = inModel.findColumn(categoryName);
		categoryUnfilteredIndex = categoryFilteredIndex;
		build(Math.max(0, modelStartRow), Math.min(modelEndRow, inModel.getRowCount()), modelStartCol,
			Math.min(modelEndCol, inModel.getColumnCount() - 1), ChartUtility.isHoleValue(defaultValue) ? altValue : defaultValue);
		f.exit();
	}

	/**
	 * The filtered table's series; the category and history columns are given by id and by their
	 * indexes in the unfiltered and in the filtered table (-1 when absent).
	 */
	public JCChartModel(PBasedTable inFilteredModel, PBasedTable inOrigModel, String categoryColumnName,
		int categoryUnfilteredIndex, int categoryFilteredIndex, String historyColumnName, int historyUnfilteredIndex,
		int historyFilteredIndex, boolean isPreview)
	{
		Function f = unit.entry(entryOf.Public, "JCChartModel(PBasedTable,PBasedTable,String,int,int,String,int,int,boolean)");
		filteredModel = inFilteredModel;
		unfilteredModel = inOrigModel;
		this.categoryColumnName = categoryColumnName;
		this.categoryUnfilteredIndex = categoryUnfilteredIndex;
		this.categoryFilteredIndex = categoryFilteredIndex;
		this.historyColumnName = historyColumnName;
		this.historyUnfilteredIndex = historyUnfilteredIndex;
		this.historyFilteredIndex = historyFilteredIndex;
		this.isPreview = isPreview;
		build(0, inFilteredModel.getRowCount(), 0, inFilteredModel.getColumnCount() - 1, ChartConstants.HOLE_VALUE);
		f.exit();
	}

	private void build(int fromRow, int toRow, int fromCol, int toCol, double hole)
	{
		modelRowNum = Math.max(0, toRow - fromRow);
		modelColNum = filteredModel.getColumnCount();
		xDataNum = (modelRowNum == 0) ? 1 : modelRowNum;
		yDataColNum = modelRowNum;
		xData = new double[xDataNum];
		for (int i = 0; i < xDataNum; i++)
			xData[i] = i + 1;
		attributeList = new Vector();
		Vector columns = new Vector();
		for (int c = Math.max(0, fromCol); c <= toCol; c++) {
			if (c == categoryFilteredIndex || c == historyFilteredIndex || !(filteredModel.getColumn(c) instanceof Attribute))
				continue;
			attributeList.addElement(filteredModel.getColumn(c));
			columns.addElement(Integer.valueOf(c));
		}
		yDataRowNum = attributeList.size();
		yData = new double[yDataRowNum][yDataColNum];
		for (int s = 0; s < yDataRowNum; s++) {
			int c = ((Integer) columns.elementAt(s)).intValue();
			int scale = ((Attribute) attributeList.elementAt(s)).getScale();
			for (int r = 0; r < modelRowNum; r++)
				yData[s][r] = value(filteredModel.getCell(fromRow + r, c), scale, hole);
		}
	}

	/** A cell's number (a number or its text), divided by 10^scale unless it is a Double or Float; hole when it has none. */
	static double value(Object cell, int scale, double hole)
	{
		double d;
		if (cell instanceof Number)
			d = ((Number) cell).doubleValue();
		else if (cell instanceof String) {
			try {
				d = Double.parseDouble(((String) cell).trim());
			} catch (NumberFormatException e) {
				return hole;
			}
		} else
			return hole;
		if (scale > 0 && !(cell instanceof Double) && !(cell instanceof Float))
			d = d / Math.pow(10, scale);
		return d;
	}

	/** The filtered table the series come from. */
	public PBasedTable getModel()
	{
		return filteredModel;
	}

	public Vector getAttributeList()
	{
		return attributeList;
	}

	public int getNumSeries()
	{
		return yDataRowNum;
	}

	public double[] getXSeries(int index)
	{
		return xData;
	}

	public double[] getYSeries(int index)
	{
		return yData[index];
	}

	public void cleanup()
	{
		if (attributeList != null)
			attributeList.removeAllElements();
		filteredModel = null;
		unfilteredModel = null;
		yData = new double[0][0];
		yDataRowNum = 0;
	}

	public String toString()
	{
		StringBuffer b = new StringBuffer();
		b.append("rows=").append(modelRowNum).append(" columns=").append(modelColNum).append(" series=")
			.append(yDataRowNum).append(" category=").append(categoryColumnName).append(" history=")
			.append(historyColumnName).append(StringUtility.NEWLINE);
		for (int s = 0; s < yDataRowNum; s++) {
			b.append("yData[").append(s).append("]=");
			for (int r = 0; r < yDataColNum; r++)
				b.append(r == 0 ? "" : ",").append(yData[s][r]);
			b.append(StringUtility.NEWLINE);
		}
		return b.toString();
	}
}
