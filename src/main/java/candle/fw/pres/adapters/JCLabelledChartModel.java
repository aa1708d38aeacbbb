package candle.fw.pres.adapters;

import candle.fw.model.Attribute;
import candle.fw.model.PBased;
import candle.fw.model.PBasedArray;
import candle.fw.model.PBasedTable;
import candle.fw.model.PropertySet;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.StringUtility;

import com.klg.jclass.chart.LabelledChartDataModel;

import java.util.Vector;

/**
 * JCLabelledChartModel extends from JCChartModel to implement
 * LabelledChartDataModel interface for:
 *      1. Truncating the data point labels if they are too long.
 *      2. Associating the historical time information with the internal model.
 *      3. Support chart overlay.
 */
public class JCLabelledChartModel extends JCChartModel implements LabelledChartDataModel
{
	//KRI Unit 
	static Unit unit = null;
	static 
	{
		unit = new Unit("JCLabelledChartModel", "candle.fw.pres.adapters", "1.12.1.3");
	}

    /**
     * Default constructor
     */
    public JCLabelledChartModel()
    {
        super();
    }

    /**
     * Passes the given values on to the JCChartModel constructor.
     * @param inModel PBasedTable Model
     * @param defaultValue Default value used to populate internal 2D yData array
     * @param altValue Second value passed on to the parent constructor
     * @param modelStartRow The first row to subset the internal yData
     * @param modelEndRow The last row (exclusive) to subset the internal yData
     * @param categoryName Name of the column which will have row indexes as chart data
     * @param modelStartCol The first column to subset the internal yData
     * @param modelEndCol The last column (inclusive) to subset the internal yData
     */
    protected JCLabelledChartModel(PBasedTable inModel, double defaultValue, double altValue
                            , int modelStartRow, int modelEndRow, String categoryName, int modelStartCol, int modelEndCol)
    throws NullPointerException
    {
        super(inModel, defaultValue, altValue, modelStartRow, modelEndRow, categoryName, modelStartCol, modelEndCol);

    }

    /**
     * Passes the filtered and unfiltered models and column settings on to the
     * JCChartModel constructor.
     * @param inFilteredModel filtered PBasedTable Model
     * @param inOrigModel unfiltered PBasedTable Model
     */
    public JCLabelledChartModel(PBasedTable inFilteredModel, PBasedTable inOrigModel, String categoryColumnName, int categoryUnfilteredIndex, int categoryFilteredIndex,
    					String historyColumnName, int historyUnfilteredIndex, int historyFilteredIndex, boolean isPreview)
    throws NullPointerException
    {
        super(inFilteredModel, inOrigModel, categoryColumnName, categoryUnfilteredIndex, categoryFilteredIndex, historyColumnName, historyUnfilteredIndex, historyFilteredIndex, isPreview);

    }
    
    public String getDataSourceName(){
    	
		Function f =
			unit.entry(
				entryOf.Public, "getDataSourceName");
    	
    	// This always returns null.
    	return (String)f.exitFunction( null ); 
    }
    
     public String[] getPointLabels()
    {
		Function f =
			unit.entry(
				entryOf.Public, "getPointLabels()");
    	
        String labels[] = null;
        // Overlay models have no point labels, so the result here is always null.
        if (isOverlay == true) return (String[]) f.exitFunction( labels ); 
        
        try
        {
	        if (filteredModel != null && filteredModel.getRowCount() > 0)
	        {
		        // If we have no attributes, we have no data sources so we cannot get
		        // a time stamp or format our categories.
		        int numAttribs = attributeList.size();
		        if (attributeList == null || numAttribs <= 0)
		            return (String[]) f.exitFunction( labels ); 
		        				        
		    	//If it is category based chartModelData
		        Attribute attr = null;
		        PBasedTable table = null;
		        int category = -1;
		        if (categoryFilteredIndex >= 0)
		        {
		        	attr = (Attribute) filteredModel.getColumn(categoryFilteredIndex);
		        	table = filteredModel;
		        	category = categoryFilteredIndex;
		        }
		        else if (categoryUnfilteredIndex >= 0)
		        {
		        	attr = (Attribute) unfilteredModel.getColumn(categoryUnfilteredIndex);
		        	table = unfilteredModel;
		        	category = categoryUnfilteredIndex;
		        }
		        else {
                    if (f.isTracing(classOf.Detail))
                    {
                        f.print("result: " + labels );                	
                        return (String[]) f.exitFunction( labels ); 
                    }
                    return labels;            
                }
		        
		        //We have a category attribute     
		        if (table != null)
		        {
		        	//Need to have this set up props so that the formatting is correct. 
		        	PropertySet formatProps = new PropertySet();
		        	// These properties are passed to the format call below. The table's "-1655"
		        	// value is copied only when the table defines one.
		        	formatProps.putProperty("-1021A","-1027");
		        	String localeID = (String)table.getProperty("-1655");
		        	if (localeID != null)
		        		formatProps.putProperty("-1655", localeID);

		        	//Find the size that we need for the array
		        	int size = filteredModel.getRowCount();		        		
		        	// When the filtered model has no rows, labels stays null.
		        	if (size > 0) labels = new String[size];
		        	for (int i=0; i<size; i++)
		        	{
		        		int rowIndex = i;
		        		// A row that fails leaves its label null and the loop goes on. The failure
		        		// is traced only when the computed index is not negative.
		        		try 
		        		{
		        			PBasedArray tempArray = (PBasedArray)filteredModel.getRow(i);
		        			// Property "-1020" holds a key that counts down from Integer.MAX_VALUE
		        			// for the last unfiltered row. With 10 unfiltered rows, key
		        			// Integer.MAX_VALUE maps to row 9 and Integer.MAX_VALUE - 9 maps to
		        			// row 0. Subtracting Integer.MAX_VALUE before adding the count keeps
		        			// keys near the maximum from overflowing.
		        			rowIndex =  ((Integer)tempArray.getProperty("-1020")).intValue() - Integer.MAX_VALUE + (unfilteredModel.getRowCount() - 1);
		        			Object tempObj = unfilteredModel.getCell(rowIndex, categoryUnfilteredIndex);
           
							labels[i] = attr.format(tempObj, false, formatProps, true, false);
		        	        if (f.isTracing(classOf.Detail))
		        			{
		        		        f.print("category label before being formatted: "+tempObj.toString());        f.print("category label after being formatted: "+labels[i]);        
		        			} 		        	        
		        		}
		        		catch (Exception e)
		        		{	
		        			if (rowIndex >= 0)
		        			{
		        				if (f.isTracing(classOf.Error))
		        				{
									f.print("EXCEPTION: Cound not find rowIndex "+rowIndex+" in filtered model");
									f.print("EXCEPTION: "+e.toString());           
		        				}           
		        			}
		        		}
		        	}
		        }
	        }
        }
        catch(Exception e)
        {
            if (f.isTracing(classOf.Error))
            {
                f.print("EXCEPTION: "+e.toString());  
            }
        }
        
        //truncate if necessary
        if(labels!=null && labels.length > 0 && truncatePointLabels)
        	labels=StringUtility.truncate(labels);
        
        return (String[]) f.exitFunction( labels ); 
    }
    
    public String[] getSeriesLabels()
    {
        String labels[] = null;
        
        //Get the atribute names to build the value names
        if (attributeList != null)
        {
        	int size = attributeList.size();
        	// There is one entry per attribute. Control characters are removed from each "-16009"
        	// value, so labels may differ from the raw property.
        	labels = new String[size];
        	Attribute attribute = null;
        	String tempString = null;
        	for (int i=0; i<size; i++)
        	{
        		attribute = (Attribute)attributeList.elementAt(i);
        		tempString = (String)attribute.getProperty("-16009");
        		//replace control character
        		labels[i] = ChartUtility.removeControlCharacters(tempString,true);
        	}
        }
        return labels;
    }
    
     /* (non-Javadoc)
     * @see com.klg.jclass.chart.LabelledChartDataModel#getSeriesLabel(int)
     */
    public String getSeriesLabel(int index)
    {
        String strLabel = null;
        
        if (attributeList != null)
        {
            int size = attributeList.size();
            Attribute attribute = null;
            String tempString = null;
            // Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside
            // 0..size-1. A null attributeList gives null instead.
            attribute = (Attribute)attributeList.elementAt(index);
            if (attribute != null)
            {
                tempString = (String)attribute.getProperty("-16009");
                //replace control character
                strLabel = ChartUtility.removeControlCharacters(tempString,true);
            }
        }
        return strLabel;
    }
    
    public String[] getSeriesNames()
    {
        String labels[] = null;
        
        //Get the atribute names to build the value names
        if (attributeList != null)
        {
        	int size = attributeList.size();
        	labels = new String[size];
        	Attribute attribute = null;
        	String tempString = null;
        	for (int i=0; i<size; i++)
        	{
        		attribute = (Attribute)attributeList.elementAt(i);
        		tempString = (String)attribute.getProperty("-1022");
        		// Names are the raw "-1022" values, with no control-character cleanup, unlike the
        		// labels.
        		labels[i] = tempString;
        		
        	}
        }
        return labels;
    }
					
	/* (non-Javadoc)
	 * @see com.klg.jclass.chart.LabelledChartDataModel#getSeriesName(int)
	 */
	public String getSeriesName(int index)
	{
		String strName = null;
		//Get the atribute names to build the value names
		if (attributeList != null)
		{
			int size = attributeList.size();
			Attribute attribute = null;
			String tempString = null;
			attribute = (Attribute)attributeList.elementAt(index);
			if (attribute != null)
			{
				strName = (String)attribute.getProperty("-1022");
				
			}
		}
		return strName;
	}	
	
    public String toString()
    {
		Function f =
			unit.entry(
				entryOf.Public, "toString()");

		StringBuffer strBuffer = new StringBuffer();
        String tempString = null;
        strBuffer.append(super.toString());

        String[] tempArray = this.getSeriesNames();
        if (tempArray != null)
        {
            strBuffer.append("Series Names:").append(StringUtility.NEWLINE);
            for (int i=0; i<tempArray.length; i++)
            {
                tempString = "seriesNames[" + i + "]="+tempArray[i];
                strBuffer.append(tempString).append(StringUtility.NEWLINE);
            }
        } 
              
        tempArray = this.getSeriesLabels();
        if (tempArray != null)
        {
            strBuffer.append("Series Labels:").append(StringUtility.NEWLINE);
            for (int i=0; i<tempArray.length; i++)
            {
                tempString = "seriesLabels[" + i + "]="+tempArray[i];
                strBuffer.append(tempString).append(StringUtility.NEWLINE);
            }
        }
        tempArray = this.getPointLabels();
        if (tempArray != null)
        {
            strBuffer.append("Point Labels:").append(StringUtility.NEWLINE);
            for (int i=0; i<modelRowNum; i++)
            {
                tempString = "pointLabels[" + i + "]="+tempArray[i];
                strBuffer.append(tempString).append(StringUtility.NEWLINE);
            }
        }
        
		return (String) f.exitFunction( strBuffer.toString() ); 
    } 
    
	/*
	* Retrive the saved historical time labels for display purpose.
	*/
	public Vector getHistoricalTimeLabels()
	{
		// This returns the field itself, so callers see later rebuilds and get null after
		// cleanup() or initOverlay().
		return histVector;
	}
    
	public void buildHistoricalTimeLabels(PBasedTable inFilteredModel, PBasedTable inOrigModel, int historyUnfilteredIndex)
	{
		Function f =
			unit.entry(
				entryOf.Public, "buildHistoricalTimeLabels");
		//populate historical time
		//added for historical input
		if (inFilteredModel != null && inOrigModel != null)
		{
			Object tempObjectRow = null;
			Object tempObject = null;
			int tempLength = inFilteredModel.getRowCount();
			int tempLength2 = inOrigModel.getRowCount();
			// The vector is reused and emptied, so earlier results are dropped even if no row adds
			// an entry.
			if (histVector != null)
				histVector.removeAllElements();
			else
				histVector = new Vector();
			
			for (int i=0; i<tempLength; ++i)
			{ 
		        // In overlay mode the time comes from the last column of the filtered model, and
		        // null cells are skipped.
		        if (isOverlay == true)
		        {
		        	// In this case, the time needs to be retrieved from the filtered model,
		        	// which needs to be in the last column
					tempObjectRow = inFilteredModel.getCell(i, inFilteredModel.getColumnCount() - 1);
					if (histVector != null && tempObjectRow != null)
						histVector.addElement(tempObjectRow);
					else
					{
						if (f.isTracing(classOf.Error))
						{
							f.print("WARNING: histVector: " + histVector);
							f.print("WARNING: object to be added to histVector[" + i + "]: " + tempObjectRow);
						}
					}
		        }
		        else
		        {
					tempObjectRow = inFilteredModel.getRow(i);
					if (tempObjectRow instanceof PBased)
					{
						tempObject = ((PBased)tempObjectRow).getProperty("-1020");
						if (tempObject != null && tempObject instanceof Number)
						{
							//use to determine what row to use from the original model
							int tempKey = ((Number) tempObject).intValue();
							// This is the same key mapping as getUnfilteredModelIndex: with 5
							// original rows, key Integer.MAX_VALUE - 1 gives index 3.
							int origModelIndex = tempKey - Integer.MAX_VALUE + (tempLength2 - 1);
							tempObject = null;
							if (origModelIndex >= 0 && historyUnfilteredIndex >=0)
							{
								//value in the history column is the time stamp
								tempObject = inOrigModel.getCell(origModelIndex, historyUnfilteredIndex);
							}
							// Rows with no numeric key, a negative index or a null time add
							// nothing. The vector can then be shorter than the row count, and its
							// positions need not match row positions.
							if (histVector != null && tempObject != null)
								histVector.addElement(tempObject);
							else
							{
								if (f.isTracing(classOf.Error))
								{
									f.print("WARNING: histVector: " + histVector);
									f.print("WARNING: object to be added to histVector[" + i + "]: " + tempObject);
								}
							}
						}
					}
		        }
			}
		}
		f.exit();
	}
	
	public void cleanup()
	{
		Function f =
			unit.entry(
				entryOf.Public, "cleanup()");
		//clean up class data
		if (histVector != null)
		{
			histVector.removeAllElements();
			histVector = null;
		}
		// Local history is released before the parent cleanup runs.
		super.cleanup();
		f.exit();
	}
	
	/**
	 * @return Returns the truncate.
	 */
	public boolean getTruncate()
	{
		return truncatePointLabels;
	}
	/**
	 * @param truncate The truncate to set.
	 */
	public void setTruncate(boolean truncate)
	{
		truncatePointLabels = truncate;
	}

    /**
     * @return Returns isOverlay
     */
    public boolean isOverlay()
    {
        return isOverlay;
    }
    
    /**
     * @param isOverlay Value to set
     */
    public void setOverlay(boolean isOverlay)
    {
        this.isOverlay = isOverlay;
    }
    
    protected int getUnfilteredModelIndex(PBased prow)
    {
        int rowIndex = -1;
        
        if (prow != null)
        {
            Object keyObj = prow.getProperty("-1020");
            if (keyObj != null && keyObj instanceof Number)
            {
                int sortKey = ((Number) keyObj).intValue();
                // This inverts the descending key. With 10 unfiltered rows, key Integer.MAX_VALUE
                // gives 9 and Integer.MAX_VALUE - 10 gives -1. A null row or a non-numeric key
                // also gives -1.
                rowIndex = unfilteredModel.getRowCount()-1 - (Integer.MAX_VALUE-sortKey);
            }
        }
        return rowIndex;
    }
/**
 * Used to init for the overlay
 * 
 * @param filteredModel PBasedTable
 * @param unfilteredModel PBasedTable
 * @param historyColumnName String
 * @param historyUnfilteredIndex int
 * @param indexLocations int[]
 * @return true if the overlay model could be set up
 **/
	protected boolean initOverlay(PBasedTable filteredModel, PBasedTable unfilteredModel, String historyColumnName, int historyUnfilteredIndex, int indexLocations[])
	{
		Function f = unit.entry(entryOf.Public, "initOverlay(PBasedTable,PBasedTable,String,int,int[])"); 
		boolean success = true;
		int oIndex = 0;
        // Both fields are set before validation, so a failed call still leaves the model in
        // overlay mode holding the new filtered model.
        isOverlay = true;
		this.filteredModel = filteredModel;
        if (filteredModel == null || unfilteredModel == null || indexLocations == null ||  indexLocations.length <= 0)
		{
			success = false;
		}
		else
		{
			//setting up the unfiltered model
			this.unfilteredModel = unfilteredModel;
			
			//have to do this to clear out the old JCChartDataModel 
			categoryColumnName = null; 
			// Category indexes of -1 leave the overlay with no category column.
			categoryUnfilteredIndex = -1;
			categoryFilteredIndex = -1;
			
			//set up history column
			this.historyColumnName = historyColumnName;			
			this.historyUnfilteredIndex = historyUnfilteredIndex;
			this.historyFilteredIndex = -1;
			
			modelRowNum = this.filteredModel.getRowCount();
			modelColNum = this.filteredModel.getColumnCount();
			
			// There is always at least one x value, so the arrays are never zero-length for an
			// empty table. X values run 1..n, e.g. 3 rows give 1, 2, 3.
			xDataNum = ((modelRowNum == 0)?1:modelRowNum); 
			yDataColNum = xDataNum;
			xData = new double[xDataNum];
			for (int i = 0; i < xDataNum; i++)
				xData[i] = (double)(i+1);	
			yDataRowNum = indexLocations.length;
			// There is one y row per entry in indexLocations, each as long as the x data.
			yData = new double[yDataRowNum][yDataColNum];	
			
			// Old history and attributes are dropped here. If validation fails below, history
			// stays null and attributes stay null or only partly filled.
			if (histVector != null)
			{
				histVector.clear();
				histVector = null;
			}
			
			if (attributeList != null)
			{
				attributeList.clear();
				attributeList = null;
			}

				
			// Without a named history column and a non-negative index, no history vector is built
			// and success is unaffected.
			if (historyColumnName!= null && historyColumnName.length() > 0 && historyUnfilteredIndex >= 0)
			{
				if (unfilteredModel.getColumn(historyUnfilteredIndex) instanceof Attribute)
				{
					// the history column must be of the time type (8)
					if (((Number)((Attribute)unfilteredModel.getColumn(historyUnfilteredIndex)).getProperty("-16005")).longValue() != 8L)
					{
						success = false;
						if (f.isTracing(classOf.Error))
						{
							f.print("ERROR: failed to create overlay model due to wrong time column index in unfiltered model: " + historyUnfilteredIndex);
						}
					}
				}
				else
					success = false;
				//historical input
				if (success && modelRowNum > 0)
					histVector = new Vector(modelRowNum);
			}
			if (success)
			{
				attributeList = new Vector(yDataRowNum);
				// The loop stops at the first negative index or null column, so attributeList
				// keeps only the attributes added before it.
				for (int i = 0; i < yDataRowNum && success; i++)
				{
					oIndex = -1;
					oIndex = indexLocations[i];
					if(oIndex >= 0)
					{
						Attribute tempAttr = (Attribute)unfilteredModel.getColumn(oIndex);
						if (tempAttr != null)
							attributeList.add(tempAttr);
						else
						{
							success = false;
							if (f.isTracing(classOf.Error))
							{
								f.print("ERROR: failed to create overlay model due to wrong Attribute column index in unfiltered model: " + oIndex);
							}
						}
					}
					else
					{
						success = false;
						if (f.isTracing(classOf.Error))
						{
							f.print("ERROR: failed to create overlay model due to wrong index in unfiltered model: " + oIndex);
						}
					}
					
				}
			}
		}
		return f.exitFunction(success);
		
	}
    
	// variables
	/**
	 * The historical time vector.
	 */
	protected Vector histVector = null;
		
	protected boolean truncatePointLabels = false;
    
    protected boolean isOverlay = false;
    
}
