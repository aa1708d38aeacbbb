/*
 * Presents a tabular model as a chart. It lays out series, category and time labels, hover labels
 * and an optional line overlay, and applies header, footer, legend, axis and 3D settings kept as
 * numbered properties in the adapter's state. setUp applies the stored settings in a fixed order.
 * updateComponentFromModel takes each new filtered table, finds the category and history columns,
 * wraps both tables in a JCLabelledChartModel for data view 0, syncs the per-series list stored
 * under "-4220" and then rebuilds the overlay in data view 1. ChartPropertyListener sends each
 * changed state key to one narrow setter and revalidates the chart, while picks and mouse motion
 * turn the point under the cursor into a highlighted label and a selected row.
 */
package candle.fw.pres.adapters;

import candle.fw.model.Attribute;
import candle.fw.model.MutablePBased;
import candle.fw.model.PBased;
import candle.fw.model.PBasedArray;
import candle.fw.model.PBasedEvent;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PBasedTable;
import candle.fw.model.PropertyContextPool;
import candle.fw.model.PropertySet;
import candle.fw.pres.AdapterInputEvent;
import candle.fw.pres.Context;
import candle.fw.pres.ObjectTypeMgr;
import candle.fw.pres.PresentationAdapter;
import candle.fw.pres.Workspace;
import candle.fw.properties.FW_Properties;
import candle.fw.resources.KfwBundle;
import candle.fw.util.CNPGlobalAppContext;
import candle.fw.util.NamedAttributeHelper;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Colors;
import candle.kjr.util.ObjectWrapper;
import candle.kjr.util.Typed;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.EventTrigger;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCAxisTitle;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartArea;
import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.chart.JCChartLabelManager;
import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.chart.JCDataIndex;
import com.klg.jclass.chart.JCLineStyle;
import com.klg.jclass.chart.JCPickEvent;
import com.klg.jclass.chart.JCPickListener;
import com.klg.jclass.chart.JCSymbolStyle;
import com.klg.jclass.util.legend.JCLegend;
import com.objectspace.jgl.Array;
import com.objectspace.jgl.Sequence;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;

public class JCChartAdapter
  extends PresentationAdapter
  implements ChartConstants, MouseMotionListener
{
  /**
   * Trace unit shared by every method here. Each traced method opens a Function on it and closes
   * it with exit or exitFunction before it returns.
   */
  static Unit unit = new Unit("JCChartAdapter", "candle.fw.pres.adapters", "1.16.1.5");

  public static final String IBMCopyright = "\nLicensed Materials - Property of Example Vendor\n5724-C04\nCopyright Example Vendor 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Vendor.\n";

  /**
   * Set in registerComponentListeners. Its being non-null is also how deregisterComponentListeners
   * and cleanup know that triggers 2 and 3 were installed and must be removed.
   */
  protected transient JCPickListener chartPickListener;
  /**
   * Row under the last exact pick, set together with pickedPoint by setPickObject. It can be the
   * adapter itself when the picked point index is -1.
   */
  protected transient Object pickedObject;
  /**
   * PropertySet describing the picked series and its Y value. It is handed to the model context
   * next to pickedObject in captureCurrentContext.
   */
  protected transient Object pickedPoint;
  /**
   * Table passed to the latest updateComponentFromModel. Its rows and columns are what view 0
   * plots, and categoryFilteredIndex and historyFilteredIndex point into it.
   */
  protected transient PBasedTable filteredModel;
  /**
   * The adapter's full model (getModel()), read at the same time as filteredModel. Overlay cells
   * and picked rows are taken from it through the *UnfilteredIndex fields.
   */
  protected transient PBasedTable unfilteredModel;
  protected JCChart chart;
  protected int chartType;
  protected boolean effect;
  /**
   * Refreshed from the "-4064" property by isPreview(). In preview mode no hover labels are built
   * and mouse tracking is removed.
   */
  protected transient boolean isPreview = false;
  /**
   * Refreshed often, by isHistorical(), by getCategoryId through requestHistoryColumnId, and at
   * the start of updateComponentFromModel.
   */
  protected transient boolean isHistorical = false;
  /**
   * True only when getCategoryId resolves a non-empty column name. It decides whether category
   * text is added to hover labels and which label generator the X axis gets.
   */
  protected transient boolean hasCategoryLabel = false;
  /**
   * Normalized column name of the category column, or null when the X axis uses plain numbering.
   * It is recomputed by getCategoryId and may be replaced by the history column id.
   */
  protected String categoryColumnId = null;
  protected int categoryUnfilteredIndex = -1;
  protected int categoryFilteredIndex = -1;
  /**
   * History attribute found by isHistorical or requestHistoryColumnId. findHistoryColumnIndex
   * replaces it with the matching column of the table it searches, and hover labels use it to
   * format times.
   */
  protected Attribute historyAttr = null;
  protected String historyColumnId = null;
  protected int historyUnfilteredIndex = -1;
  protected int historyFilteredIndex = -1;
  /**
   * Hover label currently shown as a fixed label, with its index in the chart's label manager.
   * They stay null and -1 while none is shown and are reset whenever all labels are removed.
   */
  protected transient JCChartLabel displayedLabel = null;
  protected transient int displayedLabelIndex = -1;
  /**
   * Built lazily from requestHelper, in updateComponentFromModel or again on each buildToolBar
   * call.
   */
  protected ToolBarAdapter toolBar = null;
  /**
   * Created once by the first setUp, with the time span read at that moment. The scroll pane is
   * handed to it on every setUp.
   */
  protected RequestHelper requestHelper = null;

  /**
   * Holds the chart and sits in the center of basePane. getLayoutComponent returns basePane so
   * both reach the layout together.
   */
  protected JScrollPane scrollPane = null;
  protected JPanel basePane = null;

  /**
   * Listener on the adapter's own properties. It is registered and removed together with the chart
   * listeners.
   */
  protected ChartPropertyListener chartPropListener;

  /**
   * Static, so every adapter shares it. It formats Y axis labels, X axis labels when there is a
   * category or history column, the overlay axis and the numbers in hover labels.
   */
  protected static final JCChartLabelGenerator labelGenerator = new JCChartLabelGenerator();

  /**
   * Static and shared like labelGenerator. It is used on the X axis only when there is neither a
   * history column nor a category column.
   */
  protected static final JCChartLabelGenerator defLabelGenerator = new JCChartLabelGenerator();

  /**
   * Builds the chart, wraps it in a scroll pane inside basePane and gives both scroll bars
   * accessible names and descriptions from the message bundle. Any exception, including a missing
   * bundle key, is traced and turned into a bare InstantiationException.
   */
  public JCChartAdapter()
    throws InstantiationException
  {
    Function f = unit.entry(entryOf.Public, "JCChartAdapter()");
    try {
      this.chart = new JCChart();
      this.isPreview = isPreview();
      this.isHistorical = isHistorical();

      this.chart.setTrigger(0, new EventTrigger(8, 0));

      this.chart.setTrigger(1, new EventTrigger(1, 5));

      // Starts with user edits off. Only an Alt double-click on a desktop client in
      // leftMouseDoubleClick turns them on.
      this.chart.setAllowUserChanges(false);

      this.scrollPane = new JScrollPane(this.chart);

      this.scrollPane.getHorizontalScrollBar().getAccessibleContext().setAccessibleName(ResourceBundle.getBundle("candle.fw.resources.KfwMessageBundle").getString("ACC_HORIZONTAL_SCROLLBAR"));

      this.scrollPane.getHorizontalScrollBar().getAccessibleContext().setAccessibleDescription(ResourceBundle.getBundle("candle.fw.resources.KfwMessageBundle").getString("ACC_USE_ARROW_KEYS"));

      this.scrollPane.getVerticalScrollBar().getAccessibleContext().setAccessibleName(ResourceBundle.getBundle("candle.fw.resources.KfwMessageBundle").getString("ACC_VERTICAL_SCROLLBAR"));

      this.scrollPane.getVerticalScrollBar().getAccessibleContext().setAccessibleDescription(ResourceBundle.getBundle("candle.fw.resources.KfwMessageBundle").getString("ACC_USE_ARROW_KEYS"));

      this.basePane = new JPanel(new BorderLayout());
      // basePane is the component handed out for layout. The chart itself stays reachable through
      // getComponent.
      this.basePane.add(this.scrollPane, "Center");
    } catch (Exception e) {
      if (f.isTracing(classOf.Error)) {
        f.print(new StringBuffer().append("EXCEPTION: JCChart object construction failed: ").append(e.toString()).toString());
      }

      throw new InstantiationException();
    }

    f.exit();
  }

  /**
   * Main-view form, as used by setUp for view 0.
   */
  public void setUpView(int viewIndex)
  {
    setUpView(viewIndex, true);
  }

  /**
   * Sets buffering, fast update, automatic labels, an empty name and grid colours on one data
   * view, and does nothing when the index has no view. The main view also recomputes the category
   * id and picks the X label generator: labelGenerator when the data is historical or a category
   * column exists, defLabelGenerator otherwise. The Y axis always gets labelGenerator.
   */
  public void setUpView(int viewIndex, boolean isMainView)
  {
    Function f = unit.entry(entryOf.Public, "setUpView(int, boolean)");

    ChartDataView view = this.chart.getDataView(viewIndex);
    if (view != null)
    {
      view.setBufferPlotData(true);
      view.setFastUpdate(true);

      view.setAutoLabel(true);

      view.setName(new String(""));

      JCAxis xAxis = view.getXAxis();

      JCAxis yAxis = view.getYAxis();
      xAxis.getGridStyle().setLineColor(Colors.chartGrid());
      yAxis.getGridStyle().setLineColor(Colors.chartGrid());
      if (isMainView)
      {
        // Recomputes categoryColumnId and hasCategoryLabel, and through requestHistoryColumnId the
        // history fields, before the generator choice below reads them.
        getCategoryId(true);

        // Assignment inside the test: isHistorical is refreshed here before it chooses the
        // generator.
        if (this.isHistorical = isHistorical())
          xAxis.setLabelGenerator(this.labelGenerator);
        else if (!this.hasCategoryLabel)
          xAxis.setLabelGenerator(this.defLabelGenerator);
        else {
          xAxis.setLabelGenerator(this.labelGenerator);
        }
        yAxis.setLabelGenerator(this.labelGenerator);
      }
    }

    f.exit();
  }

  /**
   * Applies the whole stored look in order: chart type and 3D angles, the preview's copied 3D
   * angles, header, footer, legend, axes, then the overlay. The overlay comes last because
   * setUpOverlay reads the main view's inversion and its Y axis.
   */
  public void setUp()
  {
    Function f = unit.entry(entryOf.Public, "setUp()");

    MutablePBased state = getState();
    // The helper is built only on the first setUp, so a later change of the "-3005" time span does
    // not rebuild it. The default of -1 is passed when the key is missing.
    if (this.requestHelper == null) {
      int timeSpan = ((Integer)state.getProperty("-3005", new Integer(-1))).intValue();

      this.requestHelper = new RequestHelper(this, timeSpan);
    }
    this.requestHelper.setScrollPane(this.scrollPane);

    setUpView(0);

    setInfoFromState();

    // A preview with the 3D flag set copies the angles of the adapter stored under "-4066", so the
    // preview shows the same depth, rotation and elevation.
    if (isPreview()) {
      boolean is3D = ((Boolean)state.getProperty("-4202", true)).booleanValue();

      if (is3D) {
        JCChartAdapter sourceAdapter = (JCChartAdapter)state.getProperty("-4066", true);

        copy3DEffect(sourceAdapter);
      }

    }

    setHeaderFromState();

    setFooterFromState();

    setLegendFromState();

    setAxesFromState();

    setUpOverlay();

    f.exit();
  }

  /**
   * Bare chart, for callers that work on the chart itself. getLayoutComponent returns the wrapping
   * panel instead.
   */
  public Object getComponent()
  {
    return this.chart;
  }

  /**
   * Returns basePane until cleanup clears it, and only then the chart field, which cleanup also
   * clears.
   */
  public Object getLayoutComponent()
  {
    if (this.basePane != null) {
      return this.basePane;
    }
    return this.chart;
  }

  public boolean isExportable()
  {
    return true;
  }

  /**
   * Re-runs the full setUp, so every stored setting is applied again rather than only the changed
   * one.
   */
  public void updateComponentFromState()
  {
    Function f = unit.entry(entryOf.Public, "updateComponentFromState()");

    setUp();

    f.exit();
  }

  public boolean getAttributesOnFirstDrop()
  {
    return true;
  }

  /**
   * Copies depth, rotation and elevation from another adapter's chart area between
   * setBatched(true) and setBatched(false). Nothing happens when the source or this chart is null,
   * or when either chart area is missing.
   */
  public void copy3DEffect(JCChartAdapter source)
  {
    Function f = unit.entry(entryOf.Public, "copy3DEffect()");

    if ((source != null) && (this.chart != null)) {
      this.chart.setBatched(true);

      JCChartArea sourceArea = ((JCChart)source.getComponent()).getChartArea();

      JCChartArea area = this.chart.getChartArea();

      if ((sourceArea != null) && (area != null))
      {
        // The INVALID_ starting values are overwritten by the copies and only reach the trace
        // output.
        int depth = INVALID_DEPTH; int rotation = INVALID_ROTATION; int elevation = INVALID_ELEVATION;

        area.setDepth(depth = sourceArea.getDepth());

        area.setRotation(rotation = sourceArea.getRotation());

        area.setElevation(elevation = sourceArea.getElevation());

        if (f.isTracing(classOf.Detail)) {
          f.print(new StringBuffer().append("depth: ").append(depth).toString());

          f.print(new StringBuffer().append("rotation: ").append(rotation).toString());

          f.print(new StringBuffer().append("elevation: ").append(elevation).toString());
        }
      }

      this.chart.setBatched(false);
    }

    f.exit();
  }

  /**
   * Writes the current rotation, elevation and depth back as Integers under "-4248", "-4249" and
   * "-4250". These are the same keys set3DEffectFromState(int,int,int) reads.
   */
  public void updateStateFromComponent()
  {
    Function f = unit.entry(entryOf.Public, "updateStateFromComponent()");

    MutablePBased state = getState();
    if ((state != null) && (this.chart != null)) {
      JCChartArea area = this.chart.getChartArea();
      if (area != null)
      {
        state.putProperty("-4248", new Integer(area.getRotation()));

        state.putProperty("-4249", new Integer(area.getElevation()));

        state.putProperty("-4250", new Integer(area.getDepth()));
      }

    }

    f.exit();
  }

  /**
   * Decides whether the per-series list stored under "-4220" still matches the table's data
   * columns and the chart's series. It compares counts first and then, by position, model name
   * against stored and chart names and stored label against chart label. With no stored list it
   * reports a change when the table has at least one series, or when the chart still has series
   * the table lacks. With a stored list it reports one when the table is null or the chart has no
   * series.
   */
  public boolean isLegendLabelChanged(PBasedTable table)
  {
    Function f = unit.entry(entryOf.Public, "isLegendLabelChanged(PBasedTable)");

    PBasedModel state = (PBasedModel)getState();

    Vector storedSeries = (Vector)state.getProperty("-4220", true);

    JCLegend legend = this.chart.getLegend();

    ChartDataView mainView = this.chart.getDataView(0);
    int chartSeriesCount = mainView.getNumSeries();

    Sequence columns = null;
    int modelSeriesCount = 0;

    if (table != null) {
      columns = table.getColumns();
      if (columns != null) {
        // The series count is the column count less the history column and a category column
        // distinct from it. Both are subtracted only while hasCategoryLabel is set. Example: 5
        // columns with history at 0 and a separate category at 1 give 3 series.
        modelSeriesCount = columns.size();
        if (this.hasCategoryLabel) {
          if (this.historyFilteredIndex >= 0) {
            modelSeriesCount--;
          }
          if ((this.categoryColumnId != null) && (this.categoryColumnId.length() > 0) && (!this.categoryColumnId.equals(this.historyColumnId)) && (this.categoryFilteredIndex >= 0))
          {
            modelSeriesCount--;
          }
        }
      }

      if (f.isTracing(classOf.Detail))
        f.print(new StringBuffer().append("model has ").append(modelSeriesCount).append(" columns").toString());
    }

    boolean changed = false;

    if (storedSeries == null) {
      if (table == null) {
        if (chartSeriesCount > 0)
          changed = true;
      } else if (table != null) {
        if (modelSeriesCount >= 1) {
          changed = true;
        } else if ((modelSeriesCount == 0) && (chartSeriesCount > 0)) {
          changed = true;
        }
      }
    } else if (storedSeries != null)
    {
      if (table == null) {
        changed = true;
      } else if (table != null)
      {
        if (chartSeriesCount == 0) {
          changed = true;
        } else {
          Vector modelNames = new Vector();

          // Names ("-1022") are taken from the first modelSeriesCount columns by position. They
          // match series order only when the excluded columns come after the data columns.
          for (int k = 0; k < modelSeriesCount; k++) {
            modelNames.addElement(((Attribute)columns.at(k)).getProperty("-1022"));
          }

          if (f.isTracing(classOf.Detail)) {
            for (int k = 0; k < modelSeriesCount; k++) {
              f.print(new StringBuffer().append("seriesNames[").append(k).append("]=").append(modelNames.elementAt(k)).toString());
            }

          }

          int modelCount = modelNames.size();
          int storedCount = storedSeries.size();
          if ((modelCount == storedCount) && (modelCount == chartSeriesCount)) {
            ChartSeries stored = null;
            String storedName = null;
            String storedLabel = null;
            String modelName = null;
            ChartDataViewSeries series = null;
            String chartName = null;
            String chartLabel = null;

            for (int i = 0; i < modelCount; i++) {
              stored = (ChartSeries)storedSeries.elementAt(i);

              if (stored == null) {
                changed = true;

                break;
              }

              storedName = stored.getName();
              // The stored label is resolved and stripped the same way updateStateFromLegendLabel
              // and setLegendLabelFromState do before they set a chart label, so an unchanged
              // label compares equal.
              storedLabel = ChartUtility.removeControlCharacters(NamedAttributeHelper.resolveText(stored.getLabel()), true);

              modelName = (String)modelNames.elementAt(i);

              series = mainView.getSeries(i);
              chartName = series.getName();

              chartLabel = series.getLabel();

              if (f.isTracing(classOf.Detail)) {
                f.print(new StringBuffer().append("series[").append(i).append("] name in state: ").append(storedName).toString());

                f.print(new StringBuffer().append("series[").append(i).append("] label in state: ").append(storedLabel).toString());

                f.print(new StringBuffer().append("series[").append(i).append("] name in model: ").append(modelName).toString());

                f.print(new StringBuffer().append("series[").append(i).append("] name in chart: ").append(chartName).toString());

                f.print(new StringBuffer().append("series[").append(i).append("] label in chart: ").append(chartLabel).toString());
              }

              // Any mismatch ends the loop at once. Example: stored name "A", model name "A",
              // chart name "B" counts as changed at that index.
              if ((!modelName.equals(storedName)) || (!modelName.equals(chartName)) || (!storedLabel.equals(chartLabel)))
              {
                changed = true;

                break;
              }
            }
          } else {
            changed = true;

            if (f.isTracing(classOf.Detail))
              f.print(new StringBuffer().append("model: ").append(modelCount).append(" chart: ").append(chartSeriesCount).append(" state: ").append(storedCount).toString());
          }
        }
      }

    }

    return f.exitFunction(changed);
  }

  /**
   * Rebuilds the "-4220" list from the chart's current series. Each series keeps the label and
   * colour of a stored entry with the same name and applies them to the chart. Series without a
   * stored colour get one in a second pass. When the chart has no series the key is removed
   * instead.
   */
  public void updateStateFromLegendLabel()
  {
    Function f = unit.entry(entryOf.Public, "updateStateFromLegendLabel()");

    ChartDataView mainView = this.chart.getDataView(0);
    int seriesCount = mainView.getNumSeries();

    PBasedModel state = (PBasedModel)getState();

    if (seriesCount > 0) {
      Vector storedSeries = (Vector)state.getProperty("-4220", true);

      ChartDataViewSeries series = null;
      String name = null;
      String label = null;

      String colorString = null;
      Color color = null;

      Vector newSeries = new Vector();
      Array usedColors = new Array();

      boolean needsColors = false;
      int j = 0;
      while (j < seriesCount) {
        series = mainView.getSeries(j);
        name = series.getName();
        label = series.getLabel();

        colorString = null;

        // Linear search by name, and the first stored entry with an equal name wins. A series with
        // no match keeps the chart's own label and has a null colour.
        if (storedSeries != null) {
          int storedCount = storedSeries.size();
          for (int m = 0; m < storedCount; m++) {
            ChartSeries stored = (ChartSeries)storedSeries.elementAt(m);
            if (stored.getName().equals(name))
            {
              label = stored.getLabel();
              colorString = stored.getColor();
              break;
            }
          }
        }
        if (label != null) {
          label = ChartUtility.removeControlCharacters(NamedAttributeHelper.resolveText(label), true);

          series.setLabel(label);
        }

        if (colorString != null) {
          JCChartStyle style = series.getStyle();
          if (style != null) {
            color = Colors.parseColor(colorString);
            // Kept colours are collected so getAvailableColors can offer only colours not already
            // in use to the new series.
            usedColors.add(color);

            // LINE_CHART series are coloured by line. Every other type is coloured by fill.
            if (this.chartType == LINE_CHART)
              style.setLineColor(color);
            else
              style.setFillColor(color);
          }
        }
        else {
          // The entry is still added below, with a null colour, and the second pass fills it in by
          // its position in newSeries.
          needsColors = true;
        }
        newSeries.addElement(new ChartSeries(name, label, colorString));

        j++;
      }

      if (needsColors)
      {
        // Runs only if at least one series lacked a stored colour. Entries with colours are
        // skipped, and their position still matches the view's series index used by getSeries(i).
        Array freeColors = ChartSeries.getAvailableColors(usedColors);

        // freeIndex only advances for series that get a new colour. Once the free colours run out,
        // the full ChartSeries.SeriesColors palette is reused from its start.
        int freeIndex = 0;

        j = newSeries.size();
        for (int i = 0; i < j; i++) {
          ChartSeries entry = (ChartSeries)newSeries.elementAt(i);

          name = entry.getName();

          if ((name == null) && (f.isTracing(classOf.Detail))) {
            f.print(new StringBuffer().append("WARNING: no name in JChart for series in state, name=").append(entry.getName()).append(", label=").append(entry.getLabel()).toString());
          }

          colorString = entry.getColor();
          if (colorString == null)
          {
            Bundle kfwBundle = KfwBundle.getBundle();
            // A series whose name equals the bundle text KFWz001 is painted with the chart area's
            // background instead of taking a palette colour.
            if ((name != null) && (name.equals(kfwBundle.getString("KFWz001"))))
            {
              color = this.chart.getChartArea().getBackground();
            } else if (freeIndex < freeColors.size()) {
              color = (Color)freeColors.at(freeIndex);
            }

            // The chosen colour is stored as a string in the entry, so the state written below
            // holds a colour for every series.
            entry.setColor(Colors.buildColorString(color));

            series = mainView.getSeries(i);

            JCChartStyle seriesStyle = series.getStyle();
            if (seriesStyle != null) {
              if (this.chartType == LINE_CHART)
                seriesStyle.setLineColor(color);
              else {
                seriesStyle.setFillColor(color);
              }
            }
            freeIndex++;
            if (freeIndex >= freeColors.size()) {
              freeColors = ChartSeries.SeriesColors;
              freeIndex = 0;
            }

          }

        }

      }

      // The list is replaced as a whole, so property listeners see one change to "-4220".
      state.putProperty("-4220", newSeries);
    }
    else
    {
      state.removeProperty("-4220");
    }

    f.exit();
  }

  /**
   * Main refresh path. A table is clipped to nothing when no selection is stored. The category and
   * history columns are located, a JCLabelledChartModel is set on view 0, series names and the
   * legend state are synced, hover labels are rebuilt and the overlay is updated. A null or
   * non-table model instead installs an empty JCChartModel and detaches the overlay's data.
   */
  public void updateComponentFromModel(PBasedModel newModel)
  {
    Function f = unit.entry(entryOf.Public, "updateComponentFromModel(PBasedModel)");

    // The helper is told about a null model before the else branch below clears the chart.
    if ((newModel == null) && (this.requestHelper != null)) {
      this.requestHelper.updateComponentFromModel(null);
    }

    if ((this.toolBar == null) && (this.requestHelper != null)) {
      this.toolBar = this.requestHelper.buildToolBar();
    }

    if ((newModel != null) && ((newModel instanceof PBasedTable))) {
      try {
        this.filteredModel = ((PBasedTable)newModel);

        this.unfilteredModel = ((PBasedTable)getModel());

        PBasedModel state = (PBasedModel)getState();
        // Query settings "-4050" hold the selection "-4057". Missing settings, a null or empty
        // array, or a blank first entry mean there is nothing to plot. A missing selection is also
        // normalized to a one-element array holding an empty string.
        PropertySet querySettings = (PropertySet)state.getProperty("-4050", true);

        int nothingToPlot = 0;

        this.isPreview = isPreview();
        this.isHistorical = isHistorical();

        if (querySettings == null) {
          nothingToPlot = 1;
        } else {
          String[] selection = (String[])querySettings.getProperty("-4057");

          if ((selection == null) || (selection.length == 0) || (selection[0].trim().length() == 0))
          {
            nothingToPlot = 1;

            querySettings.putProperty("-4057", new String[] { "" });
          }
        }

        if (nothingToPlot != 0)
        {
          // Clears the passed table's rows and columns in place, then drops the overlay view and
          // empties the overlay list stored in state.
          this.filteredModel.clear();

          this.filteredModel.getColumns().clear();

          removeOverlay();
        }

        JCChartArea area = this.chart.getChartArea();

        JCAxis xAxis = area.getXAxis(0);

        // findCategoryColumnIndex calls getCategoryId(true), so categoryColumnId is recomputed
        // here before the checks below read it.
        this.categoryFilteredIndex = findCategoryColumnIndex(this.filteredModel);

        this.categoryUnfilteredIndex = findCategoryColumnIndex(this.unfilteredModel);

        // An empty id is folded to null and treated like no category. A real id gets
        // labelGenerator and annotation method 3 on the X axis.
        if (this.categoryColumnId != null) {
          if (this.categoryColumnId.length() == 0) {
            this.categoryColumnId = null;

            xAxis.setLabelGenerator(this.defLabelGenerator);
          } else {
            xAxis.setLabelGenerator(this.labelGenerator);

            xAxis.setAnnotationMethod(3);
          }
        } else {
          xAxis.setLabelGenerator(this.defLabelGenerator);
        }

        ChartDataView mainView = this.chart.getDataView(0);

        // On a series change both data views lose their sources first, so the new source below is
        // set on a view with no old series.
        if (isLegendLabelChanged(this.filteredModel))
        {
          mainView.setDataSource(null);

          ChartDataView overlayView = this.chart.getDataView(1);
          if (overlayView != null) {
            overlayView.setDataSource(null);
          }
        }

        // Only historical data locates the history column in both tables. Otherwise the history
        // fields are reset so the chart model gets null and -1.
        if (this.isHistorical) {
          this.historyFilteredIndex = findHistoryColumnIndex(this.filteredModel);

          this.historyUnfilteredIndex = findHistoryColumnIndex(this.unfilteredModel);
        }
        else
        {
          this.historyColumnId = null;
          this.historyFilteredIndex = -1;
          this.historyUnfilteredIndex = -1;
        }

        JCLabelledChartModel chartModel = new JCLabelledChartModel(this.filteredModel, this.unfilteredModel, this.categoryColumnId, this.categoryUnfilteredIndex, this.categoryFilteredIndex, this.historyColumnId, this.historyUnfilteredIndex, this.historyFilteredIndex, this.isPreview);
        // Truncation is only turned on for BAR_CHART and STACKBAR_CHART. buildFlyOverText turns it
        // off briefly to read full point labels.
        if ((this.chartType == BAR_CHART) || (this.chartType == STACKBAR_CHART)) {
          chartModel.setTruncate(true);
        }
        try
        {
          // Series names are copied from the chart model index by index just after the source is
          // set. The legend checks below compare these names.
          this.chart.getDataView(0).setDataSource(chartModel);

          setSeriesNames(chartModel);
        } catch (Exception e) {
          if (f.isTracing(classOf.Error)) {
            f.print(new StringBuffer().append("EXCEPTION: ").append(e.toString()).toString());
          }
        }
        // Three cases: no stored list, so one is created from the chart and applied back; a
        // changed list, which is merged with the new series; or an unchanged list, which is only
        // reapplied. isLegendLabelChanged now sees the new data source.
        if (((Vector)state.getProperty("-4220", true)) == null)
        {
          createStateFromLegendLabel();

          setLegendLabelFromState();
        }
        else if (isLegendLabelChanged(this.filteredModel))
          updateStateFromLegendLabel();
        else {
          setLegendLabelFromState();
        }
        // Hover labels are built only for a table with rows outside preview mode, and isPreview is
        // refreshed inside the test. Otherwise all labels are dropped, and preview mode also stops
        // mouse tracking.
        if ((this.filteredModel.getRowCount() != 0) && (!(this.isPreview = isPreview())))
        {
          if (this.isHistorical) {
            // Time labels must exist before buildFlyOverText, which reads getHistoricalTimeLabels
            // for each point.
            chartModel.buildHistoricalTimeLabels(this.filteredModel, this.unfilteredModel, this.historyUnfilteredIndex);

          }

          buildFlyOverText(chartModel, mainView);
        }
        else
        {
          JCChartLabelManager labelManager = this.chart.getChartLabelManager();

          if (labelManager != null) {
            labelManager.removeAllChartLabels();

            this.displayedLabelIndex = -1;

            this.displayedLabel = null;
          }

          if (this.isPreview) {
            this.chart.removeMouseMotionListener(this);
          }
        }

        if (this.requestHelper != null) {
          this.requestHelper.updateComponentFromModel(this.filteredModel);
        }

        // Runs after the main view because createOverlayModel reads the tables and history index
        // set above.
        updateOverlayFromModel();
      }
      catch (Exception e) {
        if (f.isTracing(classOf.Error)) {
          f.print(new StringBuffer().append("EXCEPTION: Unable to update Chart from model: ").append(e.toString()).toString());

          f.print(new StringBuffer().append("EXCEPTION: filteredModel: ").append(this.filteredModel.toString()).toString());
        }
      }

    }
    else
    {
      this.chart.getDataView(0).setDataSource(new JCChartModel());

      ChartDataView overlayView = this.chart.getDataView(1);
      if (overlayView != null) {
        overlayView.setDataSource(null);
      }
    }
    f.exit();
  }

  /**
   * Kept for callers that pass a time column. The index is not used, and the call goes to the
   * two-argument form.
   */
  public boolean buildFlyOverText(JCLabelledChartModel chartModel, ChartDataView view, int timeColumnIndex)
  {
    Function f = unit.entry(entryOf.Public, "buildFlyOverText(with index)");

    buildFlyOverText(chartModel, view);

    if (f.isTracing(classOf.Detail)) {
      f.print("WARNING: time column index is ignored.");
    }
    return f.exitFunction(true);
  }

  /**
   * Clears every existing label before rebuilding, unlike the overlay call, which passes false.
   */
  public boolean buildFlyOverText(JCLabelledChartModel chartModel, ChartDataView view)
  {
    Function f = unit.entry(entryOf.Public, "buildFlyOverText(JCLabelledChartModel,ChartDataView)");

    return f.exitFunction(buildFlyOverText(chartModel, view, true));
  }

  /**
   * Forwards the move to the chart, then picks in view 0. An exact hit (distance 0) turns that
   * point's hover label into a fixed, highlighted label at the pointer. Any miss turns the
   * previously fixed label back into an ordinary hover label. Labels are looked up by position in
   * the label manager, in the order buildFlyOverText added them.
   */
  public void mouseMoved(MouseEvent event)
  {
    this.chart.mouseMoved(event);

    Point point = event.getPoint();

    JCDataIndex hit = this.chart.pick(point, this.chart.getDataView(0));

    if (hit != null) {
      int distance = hit.getDistance();

      JCChartLabelManager labelManager = this.chart.getChartLabelManager();

      // A near miss restores the previously fixed label as a hover label and clears the tracking
      // fields.
      if (distance != 0) {
        if ((this.displayedLabelIndex != -1) && (this.displayedLabel != null))
        {
          this.displayedLabel.setDwellLabel(true);

          labelManager.setChartLabels(this.displayedLabelIndex, this.displayedLabel);

          this.displayedLabel = null;
          this.displayedLabelIndex = -1;
        }
      }
      else {
        // Batching groups the label changes below into one update.
        this.chart.setBatched(true);

        ChartDataViewSeries series = hit.getSeries();
        int seriesIndex = hit.getSeriesIndex();
        int pointIndex = hit.getPoint();
        int firstPoint = series.getFirstPoint();
        int lastPoint = series.getLastPoint();

        int pointsPerSeries = lastPoint - firstPoint + 1;

        // Labels are stored series by series. Example: 10 points per series, series 2, point 3
        // gives index 2*10+3 = 23. In preview mode there are no labels, so nothing is shown.
        if (labelManager.getNumChartLabels() > 0) {
          // labels are stored series by series, one per point
          int labelIndex = pointsPerSeries * seriesIndex + pointIndex;

          JCChartLabel label = labelManager.getChartLabels(labelIndex);

          // Moving within the same point does nothing, so the fixed label is not rebuilt on every
          // mouse event.
          if (labelIndex != this.displayedLabelIndex) {
            Point leftOffset = new Point(-5, 5);

            Point rightOffset = new Point(5, -5);

            // The old fixed label becomes a hover label again before the new one takes its place.
            if ((this.displayedLabelIndex != -1) && (this.displayedLabel != null))
            {
              this.displayedLabel.setDwellLabel(true);

              labelManager.setChartLabels(this.displayedLabelIndex, this.displayedLabel);

              this.displayedLabel = null;
              this.displayedLabelIndex = -1;
            }

            if (labelIndex != -1)
            {
              JComponent labelComponent = (JComponent)label.getComponent();

              labelComponent.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

              labelComponent.setOpaque(true);
              // Background is the series fill colour made brighter, the same as buildFlyOverText
              // uses.
              labelComponent.setBackground(series.getStyle().getFillColor().brighter());

              label.setComponent(labelComponent);

              label.setDataView(this.chart.getDataView(0));

              label.setDwellLabel(false);

              // The label is attached to the pointer position with anchor 8 and offset (-5, 5).
              label.setAttachMethod(1);

              label.setCoord(point);

              label.setAnchor(8);

              label.setOffset(leftOffset);

              Point coord = label.getCoord();
              int width = labelComponent.getWidth();
              // If the label's width would reach past the left edge it switches to anchor 1 and
              // offset (5, -5). Example: x 30 and width 80 give -50, so it flips.
              if (coord.x - width < 0) {
                label.setAnchor(1);

                label.setOffset(rightOffset);
              }

              labelManager.setChartLabels(labelIndex, label);

              this.displayedLabel = label;
              this.displayedLabelIndex = labelIndex;
            }
          }
        }

        this.chart.setBatched(false);
      }
    }
  }

  public void mouseDragged(MouseEvent event)
  {
    this.chart.mouseDragged(event);
  }

  /**
   * Rebuilds the toolbar from the helper on every call. Without a helper it returns the existing
   * toolbar, which may be null.
   */
  public ToolBarAdapter buildToolBar()
  {
    Function f = unit.entry(entryOf.Public, "buildToolBar()");

    if (this.requestHelper != null) {
      this.toolBar = this.requestHelper.buildToolBar();
    }
    return (ToolBarAdapter)f.exitFunction(this.toolBar);
  }

  /**
   * Adds the property listener, triggers 2 and 3, the pick listener and mouse motion tracking.
   * deregisterComponentListeners removes the same set.
   */
  public void registerComponentListeners()
  {
    super.registerComponentListeners();

    addPBasedListener(this.chartPropListener = new ChartPropertyListener());

    if (this.chart != null) {
      this.chart.setTrigger(2, new EventTrigger(0, 4));

      this.chart.setTrigger(3, new EventTrigger(4, 4));

      this.chart.addPickListener(this.chartPickListener = new ChartPickListener());

      this.chart.addMouseMotionListener(this);
    }
  }

  /**
   * Triggers 2 and 3 are removed only when a pick listener was registered, because both are
   * installed together.
   */
  public void deregisterComponentListeners()
  {
    if (this.chartPropListener != null) {
      removePBasedListener(this.chartPropListener);
    }
    if (this.chartPickListener != null) {
      this.chart.removeTrigger(2);

      this.chart.removeTrigger(3);

      this.chart.removePickListener(this.chartPickListener);
    }

    if (this.chart != null) {
      this.chart.removeMouseMotionListener(this);
    }
    super.deregisterComponentListeners();
  }

  /**
   * Turns a mouse event into the current context. Without a workspace or model context it returns
   * early, before pushCurrentContext. Otherwise it picks at the event point and publishes the
   * point under "" and the row under "kfw.CurrentObject". On a missed pick setPickObject is not
   * called, so the previous pick's objects are used.
   */
  public void captureCurrentContext(MouseEvent event)
  {
    Function f = unit.entry(entryOf.Public, "captureCurrentContext(MouseEvent)");

    PropertyContextPool modelContext = null;

    Workspace ws = getWorkspace();
    if (ws == null) {
      if (f.isTracing(classOf.Error)) {
        f.print("Error: associated workspace is null");
      }

      f.exit();

      return;
    }
    try
    {
      modelContext = ws.getModelContext();
    } catch (Exception e) {
      if (f.isTracing(classOf.Error)) {
        f.print(new StringBuffer().append("EXCEPTION: ModelContext not available: ").append(e).toString());
      }

      f.exit();

      return;
    }

    pushCurrentContext();

    if (modelContext != null) {
      JCDataIndex hit = this.chart.pick(event.getPoint(), this.chart.getDataView(0));

      if (hit != null) {
        setPickObject(hit);
      }
      if ((this.pickedObject instanceof PBased))
      {
        modelContext.addChildContext("", (PBased)this.pickedPoint);

        modelContext.addChildContext("kfw.CurrentObject", (PBased)this.pickedObject);
      }

    }

    // Runs whether or not a model context was found, with whatever pickedObject holds.
    setCursoredObject(this.pickedObject);

    f.exit();
  }

  /**
   * An Alt double-click on a desktop client enables user changes and installs trigger 4. Apart
   * from the constructor's initial setting, nothing here turns user changes off again. The
   * superclass handler runs in every case.
   */
  protected void leftMouseDoubleClick(AdapterInputEvent event)
  {
    Function f = unit.entry(entryOf.Public, "leftMouseDoubleClick(AdapterInputEvent)");

    InputEvent inputEvent = event.getEvent();
    if ((CNPGlobalAppContext.isDesktopClient()) && (inputEvent.isAltDown()) && (this.chart != null))
    {
      this.chart.setAllowUserChanges(true);

      this.chart.setTrigger(4, new EventTrigger(4, 6));
    }

    super.leftMouseDoubleClick(event);

    f.exit();
  }

  /**
   * Clears the previous pick, then sets new objects only for an exact hit (distance 0) on a series
   * in the chart area. The point PropertySet has type "kfw.ChartPoint", the series label under
   * "-1022", its name under "-1020" and the Y value under "-15040".
   */
  public void setPickObject(JCDataIndex dataIndex)
  {
    Function f = unit.entry(entryOf.Public, "setPickObject(JCDataIndex)");

    this.pickedObject = null;
    this.pickedPoint = null;

    if (dataIndex != null) {
      Object target = dataIndex.getObject();
      ChartDataView view = dataIndex.getDataView();
      ChartDataViewSeries series = dataIndex.getSeries();
      int seriesIndex = dataIndex.getSeriesIndex();
      int pointIndex = dataIndex.getPoint();

      int distance = dataIndex.getDistance();

      if ((view != null) && (seriesIndex >= 0) && ((target instanceof JCChartArea)) && (distance == 0))
      {
        // The point index is used as the filtered row index. getPickedObject maps it back to a row
        // of the full table.
        Object pickedRow = getPickedObject(pointIndex);

        PropertySet point = new PropertySet();

        point.putProperty("-1021A", "kfw.ChartPoint");

        point.putProperty("-1022", series.getLabel());

        point.putProperty("-1020", series.getName());

        point.putProperty("-15040", new Double(series.getY(pointIndex)));

        this.pickedObject = pickedRow;
        this.pickedPoint = point;

        if (f.isTracing(classOf.Detail)) {
          f.print(new StringBuffer().append("pick object: ").append(this.pickedObject).toString());

          f.print(new StringBuffer().append("pick point name: ").append(point.getProperty("-1022", "<undefined>")).toString());

          f.print(new StringBuffer().append("pick point id  : ").append(point.getProperty("-1020", "<undefined>")).toString());

          f.print(new StringBuffer().append("pick point value: ").append(point.getProperty("-15040", "<undefined>")).toString());
        }

      }

    }

    f.exit();
  }

  /**
   * Tears the adapter down: the superclass first, then toolbar, helper, pick listener and
   * triggers, panes, property listener and chart, and finally every reference is cleared. After
   * this, chart is null, so any method that uses it would throw a NullPointerException.
   */
  public void cleanup()
  {
    Function f = unit.entry(entryOf.Public, "cleanup()");

    super.cleanup();

    if (this.toolBar != null) {
      this.toolBar.cleanup();
    }

    if (this.requestHelper != null) {
      this.requestHelper.cleanup();
    }

    if (this.chartPickListener != null) {
      this.chart.removePickListener(this.chartPickListener);

      this.chart.removeTrigger(2);

      this.chart.removeTrigger(3);
    }

    if (this.scrollPane != null) {
      this.scrollPane.removeAll();

      this.scrollPane.setUI(null);
    }
    if (this.basePane != null) {
      this.basePane.removeAll();
    }

    if (this.chartPropListener != null) {
      removePBasedListener(this.chartPropListener);
    }

    // Second pass over toolbar, panes and helper. It repeats their teardown and nulls each
    // reference as it goes.
    if (this.toolBar != null) {
      this.toolBar.cleanup();

      this.toolBar = null;
    }

    if (this.scrollPane != null) {
      this.scrollPane.removeAll();

      this.scrollPane = null;
    }

    if (this.basePane != null) {
      this.basePane.removeAll();

      this.basePane = null;
    }

    if (this.requestHelper != null) {
      this.requestHelper.cleanup();

      this.requestHelper = null;
    }

    if (this.chart != null) {
      // Removes view 0 and clears the data views before stripping the chart's children and mouse
      // tracking.
      this.chart.removeDataView(0);

      this.chart.setDataView(null);

      this.chart.removeMouseMotionListener(this);

      this.chart.removeAll();

      this.chart = null;
    }

    this.categoryColumnId = null;

    this.historyColumnId = null;

    this.displayedLabel = null;

    this.historyAttr = null;
    this.pickedObject = null;
    this.pickedPoint = null;

    this.toolBar = null;
    this.requestHelper = null;

    this.scrollPane = null;
    this.basePane = null;

    this.chartPropListener = null;
    this.chartPickListener = null;

    this.toolBar = null;
    this.scrollPane = null;
    this.basePane = null;
    this.requestHelper = null;
    this.chart = null;

    f.exit();
  }

  /**
   * Maps an adapter chart type to a data-view chart type and returns true. An unknown type
   * restores the previous value and returns false. setChartTypeFromState assigns chartType before
   * calling, so there the previous value already is the stored type.
   */
  public boolean setChartType(int type)
  {
    Function f = unit.entry(entryOf.Public, "setChartType(int)");

    int previousType = this.chartType;

    boolean known = true;

    this.chartType = type;

    ChartDataView mainView = this.chart.getDataView(0);
    switch (type) {
    // Maps this adapter's chart type codes to data-view chart types. BAR_CHART and DELTABAR_CHART
    // share one view type.
    case AREA_CHART:
      mainView.setChartType(8);

      break;
    case BAR_CHART:
      mainView.setChartType(9);

      break;
    case DELTABAR_CHART:
      mainView.setChartType(9);

      break;
    case LINE_CHART:
      mainView.setChartType(0);

      break;
    case STACKBAR_CHART:
      mainView.setChartType(10);

      break;
    case PIE_CHART:
      mainView.setChartType(11);

      break;
    default:
      this.chartType = previousType;

      known = false;
    }

    return f.exitFunction(known);
  }

  /**
   * Chart type first, then the 3D hook. In this class the no-argument set3DEffectFromState only
   * traces.
   */
  public void setInfoFromState()
  {
    Function f = unit.entry(entryOf.Public, "setInfoFromState()");

    setChartTypeFromState();

    set3DEffectFromState();

    f.exit();
  }

  /**
   * Updates the header only when it is a JLabel. Text goes through resolveExpression, and a null
   * result becomes an empty string, while null input text shows a single space. The font changes
   * only for a non-null name with non-negative style and size, so size 0 is accepted here. The
   * border is set only while the header is shown.
   */
  public void setHeader(boolean show, boolean showBorder, String text, String fontName, int fontStyle, int fontSize)
  {
    Function f = unit.entry(entryOf.Public, "setHeader(boolean,boolean,String,String,int,int)");

    JComponent header = this.chart.getHeader();
    if ((header instanceof JLabel)) {
      if (header != null) {
        if (text != null) {
          try {
            // Resolution errors are ignored, and the text keeps its unresolved value.
            text = resolveExpression(text);
          }
          catch (Exception e)
          {
          }
          if (text == null) {
            text = "";
          }

          ((JLabel)header).setText(text);

          if ((fontName != null) && (fontStyle >= 0) && (fontSize >= 0)) {
            Font font = new Font(fontName, fontStyle, fontSize);

            ((JLabel)header).setFont(font);
          }
        } else {
          ((JLabel)header).setText(new String(" "));
        }

        ((JLabel)header).setVisible(show);
        if (show) {
          if (showBorder)
            ((JLabel)header).setBorder(HEADER_BORDER_TYPE);
          else
            ((JLabel)header).setBorder(null);
        }
      }
    }
    this.chart.setHeader(header);

    f.exit();
  }

  /**
   * Fills missing keys with defaults before calling setHeader: hidden, no border, empty text,
   * TimesRoman, BOLD, 16. The text comes from NamedAttributeHelper rather than from a state key.
   */
  public void setHeaderFromState()
  {
    Function f = unit.entry(entryOf.Public, "setHeaderFromState()");

    PBasedModel state = (PBasedModel)getState();
    Boolean show = (Boolean)state.getProperty(FW_Properties.SHOW_HEADER, true);

    if (show == null) {
      show = new Boolean(false);
    }
    Boolean showBorder = (Boolean)state.getProperty("-4204", true);

    if (showBorder == null) {
      showBorder = new Boolean(false);
    }
    String text = NamedAttributeHelper.getNAMEorOverride(this);

    if (text == null) {
      text = new String("");
    }
    String fontName = (String)state.getProperty("-4206", true);

    if (fontName == null) {
      fontName = new String("TimesRoman");
    }
    Integer fontStyle = (Integer)state.getProperty("-4208", true);

    if (fontStyle == null) {
      fontStyle = new Integer(BOLD);
    }
    Integer fontSize = (Integer)state.getProperty("-4207", true);

    if (fontSize == null) {
      fontSize = new Integer(16);
    }
    setHeader(show.booleanValue(), showBorder.booleanValue(), text, fontName, fontStyle.intValue(), fontSize.intValue());

    f.exit();
  }

  /**
   * Footer counterpart of setHeader, without border handling. Here resolveExpression runs
   * unguarded, the font size must be above 0, and visibility is set on the footer even when it is
   * not a JLabel, so the footer must not be null.
   */
  public void setFooter(boolean show, String text, String fontName, int fontStyle, int fontSize)
  {
    Function f = unit.entry(entryOf.Public, "setFooter(boolean,String,String,int,int)");

    JComponent footer = this.chart.getFooter();
    if ((footer instanceof JLabel)) {
      if (footer != null) {
        if (text != null) {
          text = resolveExpression(text);
          if (text == null) {
            text = "";
          }

          ((JLabel)footer).setText(text);

          if ((fontName != null) && (fontStyle >= 0) && (fontSize > 0)) {
            Font font = new Font(fontName, fontStyle, fontSize);

            ((JLabel)footer).setFont(font);
          }
        } else {
          ((JLabel)footer).setText(new String(" "));
        }

      }

    }

    footer.setVisible(show);
    this.chart.setFooter(footer);

    f.exit();
  }

  /**
   * No defaults here: the Boolean and both Integers are unboxed directly, so "-4209", "-4212" and
   * "-4213" must be present in the state.
   */
  public void setFooterFromState()
  {
    Function f = unit.entry(entryOf.Public, "setFooterFromState()");

    PBasedModel state = (PBasedModel)getState();
    Boolean show = (Boolean)state.getProperty("-4209", true);

    String text = NamedAttributeHelper.getFOOTER_TEXTorOverride(state);

    String fontName = (String)state.getProperty("-4211", true);

    Integer fontStyle = (Integer)state.getProperty("-4213", true);

    Integer fontSize = (Integer)state.getProperty("-4212", true);

    setFooter(show.booleanValue(), text, fontName, fontStyle.intValue(), fontSize.intValue());

    f.exit();
  }

  /**
   * Names the main view's series from the chart model.
   */
  public void setSeriesNames(JCLabelledChartModel chartModel)
  {
    setSeriesNames(chartModel, this.chart.getDataView(0));
  }

  /**
   * Applies anchor, visibility, border and font to the legend, then sets it back on the chart even
   * when the legend is null. The border is changed only while shown, and the font only for a
   * non-null name, style of at least 0 and size above 0.
   */
  public void setLegend(boolean show, boolean showBorder, int position, String fontName, int fontStyle, int fontSize)
  {
    Function f = unit.entry(entryOf.Public, "setLegend(boolean,boolean,int,String,int,int)");

    JCLegend legend = this.chart.getLegend();
    int anchor = 1;
    // Translates the stored legend position code RIGHT to LOWER_RIGHT into a JCLegend anchor. Any
    // other code keeps anchor 1, the same as RIGHT. setLegendPositionFromState repeats this table,
    // so both must change together.
    if (position == TOP) {
      anchor = 16;
    } else if (position == UPPER_RIGHT) {
      anchor = 17;
    } else if (position == RIGHT) {
      anchor = 1;
    } else if (position == LOWER_RIGHT) {
      anchor = 33;
    } else if (position == BOTTOM) {
      anchor = 32;
    } else if (position == LOWER_LEFT) {
      anchor = 34;
    } else if (position == LEFT) {
      anchor = 2;
    } else if (position == UPPER_LEFT) {
      anchor = 18;
    }

    if (legend != null) {
      legend.setAnchor(anchor);

      legend.setVisible(show);
      if (show) {
        if (showBorder)
          legend.setBorder(LEGEND_BORDER_TYPE);
        else {
          legend.setBorder(null);
        }
      }
      if ((fontName != null) && (fontStyle >= 0) && (fontSize > 0)) {
        Font font = new Font(fontName, fontStyle, fontSize);

        legend.setFont(font);
      }
    }
    this.chart.setLegend(legend);

    f.exit();
  }

  /**
   * All six legend keys are unboxed without defaults, so each must be present in the state.
   */
  public void setLegendFromState()
  {
    Function f = unit.entry(entryOf.Public, "setLegendFromState()");

    PBasedModel state = (PBasedModel)getState();
    Boolean show = (Boolean)state.getProperty("-4214", true);

    Boolean showBorder = (Boolean)state.getProperty("-4215", true);

    Integer position = (Integer)state.getProperty("-4216", true);

    String fontName = (String)state.getProperty("-4217", true);

    Integer fontStyle = (Integer)state.getProperty("-4219", true);

    Integer fontSize = (Integer)state.getProperty("-4218", true);

    setLegend(show.booleanValue(), showBorder.booleanValue(), position.intValue(), fontName, fontStyle.intValue(), fontSize.intValue());

    f.exit();
  }

  /**
   * Applies one stored label or colour to the main-view series with the given name. It needs a
   * name and at least a label or a colour. A view with no series hides the legend, and the -1 font
   * values skip the font change. An unknown name is ignored.
   */
  public void setLegendLabel(String name, String label, String color)
  {
    Function f = unit.entry(entryOf.Public, "setLegendLabel(String,String,String)");

    if ((name != null) && ((label != null) || (color != null)))
    {
      ChartDataView mainView = this.chart.getDataView(0);

      ChartDataViewSeries series = null;

      if (f.isTracing(classOf.Detail)) {
        f.print(new StringBuffer().append("name: ").append(name).append(", label: ").append(label).append(", color: ").append(color).toString());
      }

      if (mainView != null) {
        if (mainView.getNumSeries() == 0)
        {
          setLegend(false, false, RIGHT, null, -1, -1);
        }
        else {
          int seriesIndex = mainView.getSeriesIndex(name);

          if (seriesIndex < 0) {
            series = null;
          } else {
            series = mainView.getSeries(seriesIndex);
          }

          if (f.isTracing(classOf.Detail)) {
            f.print(new StringBuffer().append("series index: ").append(seriesIndex).append(", found series: ").append(series != null).toString());
          }

          if (series != null) {
            if (label != null) {
              series.setLabel(label);
            }

            if (color != null) {
              Color seriesColor = Colors.parseColor(color);

              JCChartStyle style = series.getStyle();

              // LINE_CHART series are coloured by line, with a brighter symbol. Every other type is
              // coloured by fill.
              if (this.chartType == LINE_CHART) {
                style.setLineColor(seriesColor);

                style.setSymbolColor(style.getLineColor().brighter());
              }
              else {
                style.getFillStyle().setColor(seriesColor);
              }
            }
          }
        }
      }
      f.exit();
    } else {
      f.exit();
    }
  }

  /**
   * Replays each stored series onto the chart through setLegendLabel. The name is stripped with
   * flag false, and the label is resolved and stripped with flag true, the same label treatment
   * isLegendLabelChanged compares against.
   */
  public void setLegendLabelFromState()
  {
    Function f = unit.entry(entryOf.Public, "setLegendLabelFromState()");

    PBasedModel state = (PBasedModel)getState();
    Vector storedSeries = (Vector)state.getProperty("-4220", true);

    if (storedSeries != null) {
      int count = storedSeries.size();
      String name = null;

      String label = null;

      String color = null;

      for (int j = 0; j < count; j++) {
        ChartSeries stored = (ChartSeries)storedSeries.elementAt(j);

        if (f.isTracing(classOf.Detail)) {
          f.print(new StringBuffer().append(stored.getName()).append(" / ").append(stored.getLabel()).toString());
        }

        name = ChartUtility.removeControlCharacters(stored.getName(), false);
        label = ChartUtility.removeControlCharacters(NamedAttributeHelper.resolveText(stored.getLabel()), true);

        color = stored.getColor();

        setLegendLabel(name, label, color);
      }

    }

    f.exit();
  }

  /**
   * Builds the first "-4220" list from the chart's series, one palette colour per position. The
   * KFWz001 series takes the chart background. A series with both name and label null gets no
   * entry, and a missing one of the two becomes the text "null".
   */
  public void createStateFromLegendLabel()
  {
    Function f = unit.entry(entryOf.Public, "createStateFromLegendLabel()");

    ChartDataView mainView = this.chart.getDataView(0);
    if (mainView != null) {
      int seriesCount = mainView.getNumSeries();

      if (seriesCount > 0) {
        Vector seriesList = new Vector();

        int colorIndex = 0;

        for (int k = 0; k < seriesCount; k++) {
          ChartDataViewSeries series = mainView.getSeries(k);
          String name = series.getName();
          String label = series.getLabel();

          Bundle kfwBundle = KfwBundle.getBundle();
          if ((name != null) && (name.equals(kfwBundle.getString("KFWz001"))))
          {
            Color background = this.chart.getChartArea().getBackground();

            seriesList.addElement(new ChartSeries(name, label, Colors.buildColorString(background)));
          }
          else if (((name == null) && (label != null)) || ((name != null) && (label == null)) || ((name != null) && (label != null)))
          {
            if (name == null) {
              name = new String("null");
            }
            if (label == null) {
              label = new String("null");
            }
            seriesList.addElement(new ChartSeries(name, label, Colors.buildColorString((Color)ChartSeries.SeriesColors.at(colorIndex))));
          }

          // The colour index advances for every series, including skipped ones, so a colour stays
          // tied to the series position. It wraps at DefaultColors.length; with 8 entries, the
          // ninth series takes entry 0 again.
          colorIndex++;

          if (colorIndex >= ChartSeries.DefaultColors.length) {
            colorIndex = 0;
          }
        }
        // Written only when the view has at least one series, so an empty chart leaves the key
        // absent.
        getState().putProperty("-4220", seriesList);
      }

    }

    f.exit();
  }

  /**
   * Applies grid, title and tick settings to an axis and returns the same axis. Grid style is set
   * only when the grid is shown. A null title shows a single space. Each font changes only for a
   * non-null name, style of at least 0 and size above 0.
   */
  public JCAxis setAxis(JCAxis axis, boolean showGrid, boolean showTitle, String titleText, String titleFontName, int titleFontStyle, int titleFontSize, int titleOrient, String tickFontName, int tickFontStyle, int tickFontSize, int tickOrient)
  {
    Function f = unit.entry(entryOf.Public, "setAxis(JCAxis,boolean,boolean,String,...)");

    JCChartStyle gridStyle = axis.getGridStyle();

    JCChartArea area = this.chart.getChartArea();

    JCAxisTitle title = axis.getTitle();

    if (showGrid) {
      gridStyle.setLineWidth(1);
      gridStyle.setLineColor(Colors.chartGrid());
    }

    axis.setGridVisible(showGrid);

    if (titleText != null) {
      title.setText(titleText);
    } else {
      title.setText(new String(" "));
    }

    if ((titleFontName != null) && (titleFontStyle >= 0) && (titleFontSize > 0)) {
      Font titleFont = new Font(titleFontName, titleFontStyle, titleFontSize);

      title.setFont(titleFont);
    }

    title.setVisible(showTitle);

    // HORIZONTAL sets rotation 0 and VERTICAL sets rotation 1. Other values leave the rotation
    // unchanged. The tick orientation below follows the same rule.
    if (titleOrient == HORIZONTAL)
      title.setRotation(0);
    else if (titleOrient == VERTICAL) {
      title.setRotation(1);
    }

    axis.setTitle(title);
    if ((tickFontName != null) && (tickFontStyle >= 0) && (tickFontSize > 0)) {
      Font tickFont = new Font(tickFontName, tickFontStyle, tickFontSize);

      axis.setFont(tickFont);
    }

    if (tickOrient == HORIZONTAL)
      axis.setAnnotationRotation(0);
    else if (tickOrient == VERTICAL) {
      axis.setAnnotationRotation(1);
    }

    return (JCAxis)f.exitFunction(axis);
  }

  /**
   * Reads all X axis keys without defaults, so each must be present, and the title orientation
   * must be present before it is unboxed. Title placement is chosen after setAxis, once the view's
   * inversion is known.
   */
  public void setXAxisFromState()
  {
    Function f = unit.entry(entryOf.Public, "setXAxisFromState()");

    PBasedModel state = (PBasedModel)getState();
    Boolean showGrid = (Boolean)state.getProperty("-4221", true);

    Boolean showTitle = (Boolean)state.getProperty("-4223", true);

    String titleText = NamedAttributeHelper.getXAXIS_TITLE_TEXTorOverride(state);

    String titleFontName = (String)state.getProperty("-4225", true);

    Integer titleFontStyle = (Integer)state.getProperty("-4227", true);

    Integer titleFontSize = (Integer)state.getProperty("-4226", true);

    Integer titleOrient = (Integer)state.getProperty("-4228", true);

    String tickFontName = (String)state.getProperty("-4229", true);

    Integer tickFontStyle = (Integer)state.getProperty("-4231", true);

    Integer tickFontSize = (Integer)state.getProperty("-4230", true);

    Integer tickOrient = (Integer)state.getProperty("-4232", true);

    int orient = titleOrient.intValue();

    ChartDataView mainView = this.chart.getDataView(0);

    JCAxis xAxis = setAxis(mainView.getXAxis(), showGrid.booleanValue(), showTitle.booleanValue(), titleText, titleFontName, titleFontStyle.intValue(), titleFontSize.intValue(), orient, tickFontName, tickFontStyle.intValue(), tickFontSize.intValue(), tickOrient.intValue());

    JCAxisTitle title = xAxis.getTitle();
    // When inverted, HORIZONTAL and VERTICAL choose title placement 18 and 2. When not inverted,
    // the X title always gets placement 32.
    if (mainView.isInverted()) {
      if (orient == HORIZONTAL) {
        title.setPlacement(18);
      } else if (orient == VERTICAL) {
        title.setPlacement(2);
      }
    }
    else {
      title.setPlacement(32);
    }

    mainView.setXAxis(xAxis);

    f.exit();
  }

  /**
   * Y counterpart of setXAxisFromState. Its placement rule is the reverse: an inverted view always
   * gets 32, and an upright view uses 18 or 2 by orientation, leaving other values as they are.
   */
  public void setYAxisFromState()
  {
    Function f = unit.entry(entryOf.Public, "setYAxisFromState()");

    PBasedModel state = (PBasedModel)getState();
    Boolean showGrid = (Boolean)state.getProperty("-4222", true);

    Boolean showTitle = (Boolean)state.getProperty("-4233", true);

    String titleText = NamedAttributeHelper.getYAXIS_TITLE_TEXTorOverride(state);

    String titleFontName = (String)state.getProperty("-4235", true);

    Integer titleFontStyle = (Integer)state.getProperty("-4237", true);

    Integer titleFontSize = (Integer)state.getProperty("-4236", true);

    Integer titleOrient = (Integer)state.getProperty("-4238", true);

    String tickFontName = (String)state.getProperty("-4239", true);

    Integer tickFontStyle = (Integer)state.getProperty("-4241", true);

    Integer tickFontSize = (Integer)state.getProperty("-4240", true);

    Integer tickOrient = (Integer)state.getProperty("-4242", true);

    ChartDataView mainView = this.chart.getDataView(0);

    JCAxis yAxis = mainView.getYAxis();

    int orient = titleOrient.intValue();

    yAxis = setAxis(yAxis, showGrid.booleanValue(), showTitle.booleanValue(), titleText, titleFontName, titleFontStyle.intValue(), titleFontSize.intValue(), orient, tickFontName, tickFontStyle.intValue(), tickFontSize.intValue(), tickOrient.intValue());

    JCAxisTitle title = yAxis.getTitle();
    if (mainView.isInverted())
      title.setPlacement(32);
    else if (orient == HORIZONTAL)
      title.setPlacement(18);
    else if (orient == VERTICAL) {
      title.setPlacement(2);
    }

    mainView.setYAxis(yAxis);

    f.exit();
  }

  /**
   * Inversion is set first because both axis setters pick the title placement from isInverted.
   */
  public void setAxesFromState()
  {
    Function f = unit.entry(entryOf.Public, "setAxesFromState()");

    setInvertXYAxisFromState();

    setXAxisFromState();

    setYAxisFromState();

    f.exit();
  }

  public int getChartType()
  {
    return this.chartType;
  }

  /**
   * Updated only by set3D. It is the flag passed in, not read back from the chart.
   */
  public boolean getChartEffect()
  {
    return this.effect;
  }

  /**
   * Reads "-4201" without a default, so the key must be present. The value is stored even if
   * setChartType later rejects it.
   */
  public void setChartTypeFromState()
  {
    Function f = unit.entry(entryOf.Public, "setChartTypeFromState()");

    PBasedModel state = (PBasedModel)getState();
    this.chartType = ((Integer)state.getProperty("-4201", true)).intValue();

    setChartType(this.chartType);

    f.exit();
  }

  /**
   * Records the 3D flag and sets each angle on the chart area, all in one batch. The flag itself
   * is not applied to the chart, so a flat chart comes only from callers passing zeros, as
   * set3DEffectFromState does.
   */
  public void set3D(boolean is3D, int depth, int rotation, int elevation)
  {
    Function f = unit.entry(entryOf.Public, "set3D(boolean, int, int, int)");

    this.chart.setBatched(true);

    this.effect = is3D;
    JCChartArea area = this.chart.getChartArea();

    // INVALID_DEPTH, INVALID_ROTATION or INVALID_ELEVATION means "not set", and that angle is left
    // as the chart has it.
    if (depth != INVALID_DEPTH) {
      area.setDepth(depth);
    }
    if (rotation != INVALID_ROTATION) {
      area.setRotation(rotation);
    }
    if (elevation != INVALID_ELEVATION) {
      area.setElevation(elevation);
    }

    if (f.isTracing(classOf.Detail)) {
      f.print(new StringBuffer().append("effect: ").append(this.effect).toString());

      f.print(new StringBuffer().append("depth: ").append(depth).toString());

      f.print(new StringBuffer().append("rotation: ").append(rotation).toString());

      f.print(new StringBuffer().append("elevation: ").append(elevation).toString());
    }

    this.chart.setBatched(false);

    f.exit();
  }

  /**
   * Hook that only traces in this class. A change of "-4202" routed here by the listener therefore
   * leads only to the listener's revalidate and repaint.
   */
  protected void set3DEffectFromState()
  {
    Function f = unit.entry(entryOf.Public, "set3DEffectFromState()");

    f.exit();
  }

  /**
   * Reads the 3D flag and stored angles and applies them through set3D. Example: flag false gives
   * 0, 0, 0. Flag true with all three stored as 0, or all missing, gives the caller's defaults.
   * Flag true with only depth 20 stored gives depth 20 and leaves rotation and elevation
   * unchanged.
   */
  public void set3DEffectFromState(int defaultDepth, int defaultRotation, int defaultElevation)
  {
    Function f = unit.entry(entryOf.Public, "set3DEffectFromState()");

    int depth = INVALID_DEPTH; int rotation = INVALID_ROTATION; int elevation = INVALID_ELEVATION;

    boolean is3D = false;

    Integer storedDepth = null;
    Integer storedRotation = null;
    Integer storedElevation = null;

    PBasedModel state = (PBasedModel)getState();

    Boolean stored3D = (Boolean)state.getProperty("-4202", true);

    if (stored3D != null) {
      is3D = stored3D.booleanValue();
    }
    if (f.isTracing(classOf.Detail)) {
      f.print(new StringBuffer().append("3D effect: ").append(is3D).toString());
    }

    if (!is3D) {
      depth = rotation = elevation = 0;
    }
    else {
      storedDepth = (Integer)state.getProperty("-4250", true);

      storedRotation = (Integer)state.getProperty("-4248", true);

      storedElevation = (Integer)state.getProperty("-4249", true);

      if (storedDepth != null) {
        depth = storedDepth.intValue();
      }
      if (storedRotation != null) {
        rotation = storedRotation.intValue();
      }
      if (storedElevation != null) {
        elevation = storedElevation.intValue();
      }

      // All three stored values at 0 (2D) or all three absent (still at their INVALID_ values)
      // count as unusable, and the caller's defaults are used instead. A mix, such as depth set and
      // rotation missing, is passed on as it is, and set3D skips each INVALID_ value.
      if (((depth == 0) && (rotation == 0) && (elevation == 0)) || ((depth == INVALID_DEPTH) && (rotation == INVALID_ROTATION) && (elevation == INVALID_ELEVATION)))
      {
        depth = defaultDepth;
        rotation = defaultRotation;
        elevation = defaultElevation;
        if (f.isTracing(classOf.Detail)) {
          f.print("Warning: 2D effect or invalid settings; use default 3D settings.");
        }

      }

    }

    if (f.isTracing(classOf.Detail)) {
      f.print(new StringBuffer().append("effect: ").append(is3D).toString());

      f.print(new StringBuffer().append("depth: ").append(depth).toString());

      f.print(new StringBuffer().append("rotation: ").append(rotation).toString());

      f.print(new StringBuffer().append("elevation: ").append(elevation).toString());
    }

    set3D(is3D, depth, rotation, elevation);

    f.exit();
  }

  /**
   * Only visibility changes. The header is set back on the chart even when null.
   */
  public void setShowHeaderFromState()
  {
    Function f = unit.entry(entryOf.Public, "setShowHeaderFromState()");

    PBasedModel state = (PBasedModel)getState();
    boolean show = ((Boolean)state.getProperty(FW_Properties.SHOW_HEADER, true)).booleanValue();

    JComponent header = this.chart.getHeader();
    if (header != null) {
      header.setVisible(show);
    }
    this.chart.setHeader(header);

    f.exit();
  }

  /**
   * Unlike setHeader, the border is applied whether or not the header is shown. Both keys must be
   * present because they are unboxed directly.
   */
  public void setShowHeaderBorderFromState()
  {
    Function f = unit.entry(entryOf.Public, "setShowHeaderBorderFromState()");

    PBasedModel state = (PBasedModel)getState();

    boolean showBorder = ((Boolean)state.getProperty("-4204", true)).booleanValue();

    boolean show = ((Boolean)state.getProperty(FW_Properties.SHOW_HEADER, true)).booleanValue();

    JComponent header = this.chart.getHeader();
    if (header != null) {
      header.setBorder(showBorder ? HEADER_BORDER_TYPE : null);
      header.setVisible(show);
    }

    this.chart.setHeader(header);

    f.exit();
  }

  /**
   * resolveExpression runs unguarded here, and its result is set even when null, whereas setHeader
   * turns null into an empty string.
   */
  public void setHeaderTextFromState()
  {
    Function f = unit.entry(entryOf.Public, "setHeaderTextFromState()");

    String rawText = NamedAttributeHelper.getNAMEorOverride(this);

    JComponent header = this.chart.getHeader();
    if ((header instanceof JLabel) && (header != null)) {
      if (rawText != null) {
        String text = resolveExpression(rawText);

        ((JLabel)header).setText(text);
      } else {
        ((JLabel)header).setText(new String(" "));
      }
    }
    this.chart.setHeader(header);

    f.exit();
  }

  /**
   * Font size 0 passes, matching setHeader. The header is set back only when the font changed.
   */
  public void setHeaderFontFromState()
  {
    Function f = unit.entry(entryOf.Public, "setHeaderFontFromState()");

    PBasedModel state = (PBasedModel)getState();
    String fontName = (String)state.getProperty("-4206", true);

    int style = ((Integer)state.getProperty("-4208", true)).intValue();

    int size = ((Integer)state.getProperty("-4207", true)).intValue();

    JComponent header = this.chart.getHeader();
    if (((header instanceof JLabel)) && 
      (header != null) && (fontName != null) && (style >= 0) && (size >= 0))
    {
      Font font = new Font(fontName, style, size);

      ((JLabel)header).setFont(font);

      this.chart.setHeader(header);
    }

    f.exit();
  }

  /**
   * Visibility only, and only for a JLabel footer.
   */
  public void setShowFooterFromState()
  {
    Function f = unit.entry(entryOf.Public, "setShowFooterFromState()");

    PBasedModel state = (PBasedModel)getState();
    boolean show = ((Boolean)state.getProperty("-4209", true)).booleanValue();

    JComponent footer = this.chart.getFooter();
    if (((footer instanceof JLabel)) && 
      (footer != null)) {
      footer.setVisible(show);

      this.chart.setFooter(footer);
    }

    f.exit();
  }

  /**
   * The footer text is set as returned by NamedAttributeHelper, without the resolveExpression step
   * that setFooter applies.
   */
  public void setFooterTextFromState()
  {
    Function f = unit.entry(entryOf.Public, "setFooterTextFromState()");

    String text = NamedAttributeHelper.getFOOTER_TEXTorOverride((PBasedModel)getState());

    JComponent footer = this.chart.getFooter();
    if ((footer instanceof JLabel)) {
      if (footer != null) {
        if (text != null) {
          ((JLabel)footer).setText(text);
        } else {
          ((JLabel)footer).setText(new String(" "));
        }

        this.chart.setFooter(footer);
      }

    }

    f.exit();
  }

  /**
   * Unlike the text setter this accepts any non-null footer, not only a JLabel, and it needs a
   * size above 0.
   */
  public void setFooterFontFromState()
  {
    Function f = unit.entry(entryOf.Public, "setFooterFontFromState()");

    PBasedModel state = (PBasedModel)getState();
    String fontName = (String)state.getProperty("-4211", true);

    int style = ((Integer)state.getProperty("-4213", true)).intValue();

    int size = ((Integer)state.getProperty("-4212", true)).intValue();

    JComponent footer = this.chart.getFooter();
    if ((footer != null) && (fontName != null) && (style >= 0) && (size > 0))
    {
      Font font = new Font(fontName, style, size);

      footer.setFont(font);
    }

    this.chart.setFooter(footer);

    f.exit();
  }

  /**
   * Legend visibility only. The legend must not be null here.
   */
  public void setShowLegendFromState()
  {
    Function f = unit.entry(entryOf.Public, "setShowLegendFromState()");

    PBasedModel state = (PBasedModel)getState();
    boolean show = ((Boolean)state.getProperty("-4214", true)).booleanValue();

    JCLegend legend = this.chart.getLegend();
    legend.setVisible(show);

    this.chart.setLegend(legend);

    f.exit();
  }

  /**
   * The border is applied regardless of the legend's visibility, unlike setLegend.
   */
  public void setShowLegendBorderFromState()
  {
    Function f = unit.entry(entryOf.Public, "setShowLegendBorderFromState()");

    PBasedModel state = (PBasedModel)getState();
    boolean showBorder = ((Boolean)state.getProperty("-4215", true)).booleanValue();

    JCLegend legend = this.chart.getLegend();
    if (showBorder) {
      legend.setBorder(LEGEND_BORDER_TYPE);
    }
    else {
      legend.setBorder(null);
    }
    this.chart.setLegend(legend);

    f.exit();
  }

  /**
   * The font is changed only for a non-null name, style of at least 0 and size above 0. All three
   * keys must be present.
   */
  public void setLegendFontFromState()
  {
    Function f = unit.entry(entryOf.Public, "setLegendFontFromState()");

    PBasedModel state = (PBasedModel)getState();
    String fontName = (String)state.getProperty("-4217", true);

    int style = ((Integer)state.getProperty("-4219", true)).intValue();

    int size = ((Integer)state.getProperty("-4218", true)).intValue();

    JCLegend legend = this.chart.getLegend();
    if ((fontName != null) && (style >= 0) && (size > 0)) {
      legend.setFont(new Font(fontName, style, size));
    }

    this.chart.setLegend(legend);

    f.exit();
  }

  /**
   * Position only. "-4216" is auto-unboxed, so it must be present. The anchor table mirrors the
   * one in setLegend.
   */
  public void setLegendPositionFromState()
  {
    Function f = unit.entry(entryOf.Public, "setLegendPositionFromState()");

    PBasedModel state = (PBasedModel)getState();
    int position = (Integer)state.getProperty("-4216", true);

    JCLegend legend = this.chart.getLegend();
    int anchor = 1;
    if (position == TOP) {
      anchor = 16;
    } else if (position == UPPER_RIGHT) {
      anchor = 17;
    } else if (position == RIGHT) {
      anchor = 1;
    } else if (position == LOWER_RIGHT) {
      anchor = 33;
    } else if (position == BOTTOM) {
      anchor = 32;
    } else if (position == LOWER_LEFT) {
      anchor = 34;
    } else if (position == LEFT) {
      anchor = 2;
    } else if (position == UPPER_LEFT) {
      anchor = 18;
    }

    legend.setAnchor(anchor);

    this.chart.setLegend(legend);

    f.exit();
  }

  /**
   * Missing orientation defaults to HORIZONTAL for the X title. Placement follows the same rule as
   * setXAxisFromState, and rotation follows setAxis.
   */
  public void setXAxisTitleOrientFromState()
  {
    Function f = unit.entry(entryOf.Public, "setXAxisTitleOrientFromState()");

    PBasedModel state = (PBasedModel)getState();
    int orient = HORIZONTAL;
    Integer storedOrient = (Integer)state.getProperty("-4228", true);
    if (storedOrient != null) {
      orient = storedOrient.intValue();
    }
    ChartDataView mainView = this.chart.getDataView(0);
    JCAxis xAxis = mainView.getXAxis();

    JCAxisTitle title = xAxis.getTitle();
    if (mainView.isInverted()) {
      if (orient == HORIZONTAL) {
        title.setPlacement(18);
      } else if (orient == VERTICAL) {
        title.setPlacement(2);
      }
    }
    else {
      title.setPlacement(32);
    }

    if (orient == HORIZONTAL)
      title.setRotation(0);
    else if (orient == VERTICAL) {
      title.setRotation(1);
    }
    xAxis.setTitle(title);

    mainView.setXAxis(xAxis);

    f.exit();
  }

  /**
   * X tick labels default to HORIZONTAL. Other orientation codes leave the rotation unchanged.
   */
  public void setXAxisTickOrientFromState()
  {
    Function f = unit.entry(entryOf.Public, "setXAxisTickOrientFromState()");

    PBasedModel state = (PBasedModel)getState();
    int orient = HORIZONTAL;
    Integer storedOrient = (Integer)state.getProperty("-4232", true);
    if (storedOrient != null) {
      orient = storedOrient.intValue();
    }
    ChartDataView mainView = this.chart.getDataView(0);
    JCAxis xAxis = mainView.getXAxis();

    if (orient == HORIZONTAL)
      xAxis.setAnnotationRotation(0);
    else if (orient == VERTICAL) {
      xAxis.setAnnotationRotation(1);
    }
    mainView.setXAxis(xAxis);

    f.exit();
  }

  /**
   * Grid visibility only. Grid line width and colour are left as setAxis or setUpView set them.
   */
  public void setShowXAxisGridFromState()
  {
    Function f = unit.entry(entryOf.Public, "setShowXAxisGridFromState()");

    PBasedModel state = (PBasedModel)getState();
    boolean showGrid = ((Boolean)state.getProperty("-4221", true)).booleanValue();

    ChartDataView mainView = this.chart.getDataView(0);
    JCAxis xAxis = mainView.getXAxis();
    xAxis.setGridVisible(showGrid);

    mainView.setXAxis(xAxis);

    f.exit();
  }

  /**
   * Title visibility only. The text is left as it is.
   */
  public void setShowXAxisTitleFromState()
  {
    Function f = unit.entry(entryOf.Public, "setShowXAxisTitleFromState()");

    PBasedModel state = (PBasedModel)getState();
    boolean showTitle = ((Boolean)state.getProperty("-4223", true)).booleanValue();

    ChartDataView mainView = this.chart.getDataView(0);
    JCAxis xAxis = mainView.getXAxis();

    JCAxisTitle title = xAxis.getTitle();
    title.setVisible(showTitle);

    xAxis.setTitle(title);

    mainView.setXAxis(xAxis);

    f.exit();
  }

  /**
   * Sets the title text, with a single space for null, and reapplies visibility from "-4223",
   * which must be present.
   */
  public void setXAxisTitleTextFromState()
  {
    Function f = unit.entry(entryOf.Public, "setShowXAxisTitleFromState()");

    PBasedModel state = (PBasedModel)getState();

    String text = NamedAttributeHelper.getXAXIS_TITLE_TEXTorOverride(state);

    boolean showTitle = ((Boolean)state.getProperty("-4223", true)).booleanValue();

    ChartDataView mainView = this.chart.getDataView(0);
    JCAxis xAxis = mainView.getXAxis();

    JCAxisTitle title = xAxis.getTitle();
    if (text != null) {
      title.setText(text);
    } else {
      title.setText(new String(" "));
    }

    title.setVisible(showTitle);

    xAxis.setTitle(title);

    mainView.setXAxis(xAxis);

    f.exit();
  }

  /**
   * Title font only, under the same name, style and size checks as setAxis.
   */
  public void setXAxisTitleFontFromState()
  {
    Function f = unit.entry(entryOf.Public, "setXAxisTitleFontFromState()");

    PBasedModel state = (PBasedModel)getState();

    String fontName = (String)state.getProperty("-4225", true);

    int style = ((Integer)state.getProperty("-4227", true)).intValue();

    int size = ((Integer)state.getProperty("-4226", true)).intValue();

    ChartDataView mainView = this.chart.getDataView(0);
    JCAxis xAxis = mainView.getXAxis();

    JCAxisTitle title = xAxis.getTitle();

    if ((fontName != null) && (style >= 0) && (size > 0)) {
      Font font = new Font(fontName, style, size);

      title.setFont(font);
    }

    xAxis.setTitle(title);

    mainView.setXAxis(xAxis);

    f.exit();
  }

  /**
   * Tick font only, under the same checks as the title font.
   */
  public void setXAxisTickFontFromState()
  {
    Function f = unit.entry(entryOf.Public, "setXAxisTickFontFromState()");

    PBasedModel state = (PBasedModel)getState();

    String fontName = (String)state.getProperty("-4229", true);

    int style = ((Integer)state.getProperty("-4231", true)).intValue();

    int size = ((Integer)state.getProperty("-4230", true)).intValue();

    ChartDataView mainView = this.chart.getDataView(0);
    JCAxis xAxis = mainView.getXAxis();
    if ((fontName != null) && (style >= 0) && (size > 0)) {
      Font font = new Font(fontName, style, size);

      xAxis.setFont(font);
    }

    mainView.setXAxis(xAxis);

    f.exit();
  }

  /**
   * Applies inversion to every data view, overlay included. Title placements are not recomputed
   * here, so they change only on the next full setAxesFromState or overlay axis setup.
   */
  public void setInvertXYAxisFromState()
  {
    Function f = unit.entry(entryOf.Public, "setInvertXYAxisFromState()");

    PBasedModel state = (PBasedModel)getState();
    boolean inverted = ((Boolean)state.getProperty("-4243", true)).booleanValue();

    for (int j = 0; j < this.chart.getNumData(); j++) {
      ChartDataView view = this.chart.getDataView(j);
      view.setInverted(inverted);
    }

    f.exit();
  }

  /**
   * Missing orientation defaults to VERTICAL for the Y title, the reverse of the X default.
   * Placement follows setYAxisFromState.
   */
  public void setYAxisTitleOrientFromState()
  {
    Function f = unit.entry(entryOf.Public, "setYAxisLabelOrientFromState()");

    PBasedModel state = (PBasedModel)getState();
    int orient = VERTICAL;
    Integer storedOrient = (Integer)state.getProperty("-4238", true);
    if (storedOrient != null) {
      orient = storedOrient.intValue();
    }
    ChartDataView mainView = this.chart.getDataView(0);
    JCAxis yAxis = mainView.getYAxis();

    JCAxisTitle title = yAxis.getTitle();
    if (mainView.isInverted())
      title.setPlacement(32);
    else if (orient == HORIZONTAL)
      title.setPlacement(18);
    else if (orient == VERTICAL) {
      title.setPlacement(2);
    }

    if (orient == HORIZONTAL)
      title.setRotation(0);
    else if (orient == VERTICAL) {
      title.setRotation(1);
    }
    yAxis.setTitle(title);

    mainView.setYAxis(yAxis);

    f.exit();
  }

  /**
   * Y tick labels default to VERTICAL. Other codes leave the rotation unchanged.
   */
  public void setYAxisTickOrientFromState()
  {
    Function f = unit.entry(entryOf.Public, "setYAxisTickOrientFromState()");

    PBasedModel state = (PBasedModel)getState();
    int orient = VERTICAL;
    Integer storedOrient = (Integer)state.getProperty("-4242", true);
    if (storedOrient != null) {
      orient = storedOrient.intValue();
    }
    ChartDataView mainView = this.chart.getDataView(0);
    JCAxis yAxis = mainView.getYAxis();

    if (orient == HORIZONTAL)
      yAxis.setAnnotationRotation(0);
    else if (orient == VERTICAL) {
      yAxis.setAnnotationRotation(1);
    }
    mainView.setYAxis(yAxis);

    f.exit();
  }

  /**
   * Grid visibility only.
   */
  public void setShowYAxisGridFromState()
  {
    Function f = unit.entry(entryOf.Public, "setShowYAxisGridFromState()");

    PBasedModel state = (PBasedModel)getState();
    boolean showGrid = ((Boolean)state.getProperty("-4222", true)).booleanValue();

    ChartDataView mainView = this.chart.getDataView(0);
    JCAxis yAxis = mainView.getYAxis();
    yAxis.setGridVisible(showGrid);

    mainView.setYAxis(yAxis);

    f.exit();
  }

  /**
   * Besides visibility this reapplies placement and rotation from the stored orientation,
   * defaulting to VERTICAL.
   */
  public void setShowYAxisTitleFromState()
  {
    Function f = unit.entry(entryOf.Public, "setShowYAxisTitleFromState()");

    PBasedModel state = (PBasedModel)getState();
    boolean showTitle = ((Boolean)state.getProperty("-4233", true)).booleanValue();

    int orient = VERTICAL;
    Integer storedOrient = (Integer)state.getProperty("-4238", true);
    if (storedOrient != null) {
      orient = storedOrient.intValue();
    }
    ChartDataView mainView = this.chart.getDataView(0);
    JCAxis yAxis = mainView.getYAxis();

    JCAxisTitle title = yAxis.getTitle();
    if (mainView.isInverted())
      title.setPlacement(32);
    else if (orient == HORIZONTAL)
      title.setPlacement(18);
    else if (orient == VERTICAL) {
      title.setPlacement(2);
    }

    if (orient == HORIZONTAL)
      title.setRotation(0);
    else if (orient == VERTICAL) {
      title.setRotation(1);
    }
    title.setVisible(showTitle);

    yAxis.setTitle(title);

    mainView.setYAxis(yAxis);

    f.exit();
  }

  /**
   * Sets title text and visibility together, with a single space for null text.
   */
  public void setYAxisTitleTextFromState()
  {
    Function f = unit.entry(entryOf.Public, "setShowYAxisTitleFromState()");

    PBasedModel state = (PBasedModel)getState();

    String text = NamedAttributeHelper.getYAXIS_TITLE_TEXTorOverride(state);

    boolean showTitle = ((Boolean)state.getProperty("-4233", true)).booleanValue();

    ChartDataView mainView = this.chart.getDataView(0);
    JCAxis yAxis = mainView.getYAxis();

    JCAxisTitle title = yAxis.getTitle();
    if (text != null) {
      title.setText(text);
    } else {
      title.setText(new String(" "));
    }

    title.setVisible(showTitle);

    yAxis.setTitle(title);

    mainView.setYAxis(yAxis);

    f.exit();
  }

  /**
   * Title font only, under the usual checks.
   */
  public void setYAxisTitleFontFromState()
  {
    Function f = unit.entry(entryOf.Public, "setYAxisTitleFontFromState()");

    PBasedModel state = (PBasedModel)getState();

    String fontName = (String)state.getProperty("-4235", true);

    int style = ((Integer)state.getProperty("-4237", true)).intValue();

    int size = ((Integer)state.getProperty("-4236", true)).intValue();

    ChartDataView mainView = this.chart.getDataView(0);
    JCAxis yAxis = mainView.getYAxis();

    JCAxisTitle title = yAxis.getTitle();

    if ((fontName != null) && (style >= 0) && (size > 0)) {
      Font font = new Font(fontName, style, size);

      title.setFont(font);
    }

    yAxis.setTitle(title);

    mainView.setYAxis(yAxis);

    f.exit();
  }

  /**
   * Tick font only, under the usual checks.
   */
  public void setYAxisTickFontFromState()
  {
    Function f = unit.entry(entryOf.Public, "setYAxisTickFontFromState()");

    PBasedModel state = (PBasedModel)getState();

    String fontName = (String)state.getProperty("-4239", true);

    int style = ((Integer)state.getProperty("-4241", true)).intValue();

    int size = ((Integer)state.getProperty("-4240", true)).intValue();

    ChartDataView mainView = this.chart.getDataView(0);
    JCAxis yAxis = mainView.getYAxis();
    if ((fontName != null) && (style >= 0) && (size > 0)) {
      Font font = new Font(fontName, style, size);

      yAxis.setFont(font);
    }

    mainView.setYAxis(yAxis);

    f.exit();
  }

  public String getDefaultColumnId()
  {
    Function f = unit.entry(entryOf.Public, "getDefaultColumnId");

    String columnId = RequestHelper.getDefaultColumnItem();

    if (f.isTracing(classOf.Detail)) {
      f.print(new StringBuffer().append("default column id: ").append(columnId).toString());
    }
    return (String)f.exitFunction(columnId);
  }

  /**
   * Works out and caches the category column name, recomputing when none is cached or when asked.
   * A non-empty category id from query settings is used as is, except DEFAULT_CATEGORY_LABEL,
   * which becomes the history column for historical data (or the default column item) and null
   * otherwise. With no category id, historical data uses the history column in the same way. The
   * result is normalized by ChartUtility.getColumnName and sets hasCategoryLabel.
   */
  public String getCategoryId(boolean recompute)
  {
    Function f = unit.entry(entryOf.Public, "getCategoryId");

    if ((this.categoryColumnId == null) || (recompute)) {
      PropertySet querySettings = (PropertySet)getState().getProperty("-4050", true);

      String categoryId = (querySettings != null) ? (String)querySettings.getProperty("-4052") : null;

      // Side effect: refreshes isHistorical, and on success historyAttr and historyColumnId.
      this.isHistorical = requestHistoryColumnId();

      if (f.isTracing(classOf.Detail)) {
        f.print(new StringBuffer().append("categoryId: ").append(categoryId).append(", isHistorical: ").append(this.isHistorical).toString());
      }

      if ((categoryId != null) && (categoryId.length() > 0)) {
        this.categoryColumnId = categoryId;

        if (categoryId.equals(ChartConstants.DEFAULT_CATEGORY_LABEL)) {
          if (this.isHistorical) {
            if (this.historyColumnId != null)
              this.categoryColumnId = this.historyColumnId;
            else
              this.categoryColumnId = getDefaultColumnId();
          }
          else {
            this.categoryColumnId = null;
          }

        }

      }
      else if (this.isHistorical) {
        if (this.historyColumnId != null)
          this.categoryColumnId = this.historyColumnId;
        else
          this.categoryColumnId = getDefaultColumnId();
      }
      else {
        this.categoryColumnId = null;
      }

      if (f.isTracing(classOf.Detail)) {
        f.print(new StringBuffer().append("category table.colume id: ").append(this.categoryColumnId).toString());
      }

      this.categoryColumnId = ChartUtility.getColumnName(this.categoryColumnId);
      if (f.isTracing(classOf.Detail)) {
        f.print(new StringBuffer().append("category colume id: ").append(this.categoryColumnId).toString());
      }

      if ((this.categoryColumnId != null) && (this.categoryColumnId.length() > 0)) {
        this.hasCategoryLabel = true;
      }
      else {
        this.hasCategoryLabel = false;
      }
    }
    return (String)f.exitFunction(this.categoryColumnId);
  }

  /**
   * Returns the index of the last column whose normalized "-1020" id equals the category name, or
   * -1 for a null table, no columns or no category. The search runs from the end, so a later
   * duplicate wins.
   */
  public int findCategoryColumnIndex(PBasedTable table)
  {
    Function f = unit.entry(entryOf.Public, "findCategoryColumnIndex");

    int index = -1;

    int columnCount = 0;

    Sequence columns = null;
    if (table != null) {
      columns = table.getColumns();
      if (columns != null) {
        columnCount = columns.size();

        // Recomputed on every call, so categoryColumnId reflects the current query settings before
        // matching.
        getCategoryId(true);
        if ((this.categoryColumnId != null) && (this.categoryColumnId.length() > 0)) {
          for (int k = columnCount - 1; k >= 0; k--) {
            String columnName = ChartUtility.getColumnName((String)((Attribute)columns.at(k)).getProperty("-1020"));

            if (f.isTracing(classOf.Detail)) {
              f.print(new StringBuffer().append("model column id: ").append(columnName).append(", categoryColumnId: ").append(this.categoryColumnId).toString());
            }

            if (columnName.equals(this.categoryColumnId)) {
              index = k;

              break;
            }
          }
        }
      }
    }
    return f.exitFunction(index);
  }

  /**
   * Returns the index of the first column whose normalized id equals the history name, or -1 when
   * no history attribute is known. The name comes from the attribute's "-16003", with the default
   * column name mapped to the default column item. On a match historyAttr is replaced by the
   * table's own column. The table must not be null once historyAttr is set.
   */
  public int findHistoryColumnIndex(PBasedTable table)
  {
    Function f = unit.entry(entryOf.Public, "findHistoryColumnIndex");

    int index = -1;
    if (this.historyAttr != null) {
      String attributeName = (String)this.historyAttr.getProperty("-16003");
      if (attributeName.equals(RequestHelper.getDefaultColumnName())) {
        this.historyColumnId = RequestHelper.getDefaultColumnItem();
      }
      else {
        this.historyColumnId = attributeName;
      }

      Sequence columns = table.getColumns();
      int columnCount = columns.size();
      for (int k = 0; k < columnCount; k++) {
        Attribute column = (Attribute)columns.at(k);
        String columnName = ChartUtility.getColumnName((String)column.getProperty("-1020"));

        if (f.isTracing(classOf.Detail)) {
          f.print(new StringBuffer().append("model column id: ").append(columnName).append(", historyColumnId: ").append(this.historyColumnId).toString());
        }

        if (columnName.equals(this.historyColumnId)) {
          index = k;
          this.historyAttr = column;
          break;
        }
      }

    }

    return f.exitFunction(index);
  }

  public String getHistoryColumnId()
  {
    Function f = unit.entry(entryOf.Public, "getHistoryColumnId");

    return (String)f.exitFunction(this.historyColumnId);
  }

  /**
   * Asks the model request for the history attribute against filteredModel, which is still null
   * before the first update. On success it sets historyAttr and derives historyColumnId from the
   * attribute's "-1020", with the default column name mapped to the default column item.
   */
  public boolean requestHistoryColumnId()
  {
    Function f = unit.entry(entryOf.Public, "requestHistoryColumnId");

    boolean found = false;

    Context ctx = getContext();

    if (ctx != null) {
      PBasedRequest request = ctx.getModelRequest();

      if (request != null) {
        Attribute historyAttribute = RequestHelper.getAttributeForHistoryQuery(request, this.filteredModel);

        if (historyAttribute != null) {
          this.historyAttr = historyAttribute;

          String tableColumnId = (String)this.historyAttr.getProperty("-1020");

          this.historyColumnId = ChartUtility.getColumnName(tableColumnId);

          if (this.historyColumnId.equals(RequestHelper.getDefaultColumnName())) {
            this.historyColumnId = RequestHelper.getDefaultColumnItem();
          }
          if (f.isTracing(classOf.Detail)) {
            f.print(new StringBuffer().append("history table.column Id: ").append(tableColumnId).append(", column id: ").append(this.historyColumnId).toString());
          }

          found = true;
        }
      }

    }

    return f.exitFunction(found);
  }

  /**
   * The same request lookup as requestHistoryColumnId, but it sets only historyAttr and leaves
   * historyColumnId as it was.
   */
  public boolean isHistorical()
  {
    Function f = unit.entry(entryOf.Public, "isHistorical");

    boolean historical = false;

    Context ctx = getContext();

    if (ctx != null) {
      PBasedRequest request = ctx.getModelRequest();

      if (request != null) {
        Attribute historyAttribute = RequestHelper.getAttributeForHistoryQuery(request, this.filteredModel);

        if (historyAttribute != null) {
          this.historyAttr = historyAttribute;

          historical = true;
        }
      }

    }

    return f.exitFunction(historical);
  }

  /**
   * True only when the adapter property "-4064" holds Boolean TRUE. A missing or false value means
   * not preview.
   */
  public boolean isPreview()
  {
    Function f = unit.entry(entryOf.Public, "isPreview");

    boolean preview = false;
    Boolean previewFlag = (Boolean)getProperty("-4064");

    if ((previewFlag != null) && (previewFlag.booleanValue())) {
      preview = true;
    }

    return f.exitFunction(preview);
  }

  /**
   * Writes every cell of a table to the trace. The loops run over all rows and columns even when
   * detail tracing is off.
   */
  public void dumpModel(PBasedModel tableModel, String title)
  {
    Function f = unit.entry(entryOf.Public, "dumpModel");

    if ((tableModel instanceof PBasedTable)) {
      PBasedTable table = (PBasedTable)tableModel;

      int columnCount = table.getColumnCount();
      int rowCount = table.getRowCount();

      if (f.isTracing(classOf.Detail)) {
        f.print(new StringBuffer().append("*************** ").append(title).append(" ***************").toString());
      }

      for (int k = 0; k < columnCount; k++) {
        Attribute column = (Attribute)table.getColumn(k);

        if (column != null)
        {
          if (f.isTracing(classOf.Detail)) {
            f.print(new StringBuffer().append("*** Attr Name: ").append(column.getProperty("-1022")).toString());
          }

          for (int m = 0; m < rowCount; m++) {
            if (f.isTracing(classOf.Detail)) {
              f.print(new StringBuffer().append("value[").append(m).append("][").append(k).append("] = ").append(table.getCell(m, k)).toString());
            }

          }

        }

      }

      if (f.isTracing(classOf.Detail))
        f.print(new StringBuffer().append("************ End - ").append(title).append(" ************").toString());
    }
    else
    {
      if (f.isTracing(classOf.Detail)) {
        f.print("Warning: The model is not a PBasedTable; no data was dumped.");
      }
    }

    f.exit();
  }

  /**
   * Like every overlay axis setter here, it acts only when both views exist and the overlay has
   * its own Y axis, not the main view's. Grid visibility defaults to false.
   */
  public void setShowOverlayAxisGridFromState()
  {
    Function f = unit.entry(entryOf.Public, "setShowOverlayAxisGridFromState()");

    PBasedModel state = (PBasedModel)getState();

    Boolean showGrid = (Boolean)state.getProperty("-4609", Boolean.FALSE);

    ChartDataView mainView = this.chart.getDataView(0);
    ChartDataView overlayView = this.chart.getDataView(1);
    JCAxis mainAxis;
    JCAxis overlayAxis;
    if ((mainView != null) && (overlayView != null)) {
      mainAxis = mainView.getYAxis();
      overlayAxis = overlayView.getYAxis();
      if ((overlayAxis != null) && (overlayAxis != mainAxis)) {
        overlayAxis.setGridVisible(showGrid.booleanValue());

        overlayView.setYAxis(overlayAxis);
      }
    }

    f.exit();
  }

  /**
   * Keys are read without defaults and as Number. Nothing changes unless name, style of at least 0
   * and size above 0 are all present.
   */
  public void setOverlayAxisTickFontFromState()
  {
    Function f = unit.entry(entryOf.Public, "setOverlayAxisTickFontFromState()");

    PBasedModel state = (PBasedModel)getState();

    String fontName = (String)state.getProperty("-4616");

    Number style = (Number)state.getProperty("-4618");

    Number size = (Number)state.getProperty("-4617");

    ChartDataView mainView = this.chart.getDataView(0);
    ChartDataView overlayView = this.chart.getDataView(1);
    JCAxis mainAxis;
    JCAxis overlayAxis;
    if ((mainView != null) && (overlayView != null)) {
      mainAxis = mainView.getYAxis();
      overlayAxis = overlayView.getYAxis();
      if ((overlayAxis != null) && (overlayAxis != mainAxis) && (fontName != null) && (style != null) && (style.intValue() >= 0) && (size != null) && (size.intValue() > 0))
      {
        overlayAxis.setFont(new Font(fontName, style.intValue(), size.intValue()));

        overlayView.setYAxis(overlayAxis);
      }
    }

    f.exit();
  }

  /**
   * Title font counterpart of the tick font setter, with the same checks.
   */
  public void setOverlayAxisTitleFontFromState()
  {
    Function f = unit.entry(entryOf.Public, "setOverlayAxisTitleFontFromState()");

    PBasedModel state = (PBasedModel)getState();

    String fontName = (String)state.getProperty("-4612");

    Number style = (Number)state.getProperty("-4614");

    Number size = (Number)state.getProperty("-4613");

    ChartDataView mainView = this.chart.getDataView(0);
    ChartDataView overlayView = this.chart.getDataView(1);
    JCAxis mainAxis;
    JCAxis overlayAxis;
    JCAxisTitle title;
    if ((mainView != null) && (overlayView != null)) {
      mainAxis = mainView.getYAxis();
      overlayAxis = overlayView.getYAxis();
      if ((overlayAxis != null) && (overlayAxis != mainAxis) && (fontName != null) && (style != null) && (style.intValue() >= 0) && (size != null) && (size.intValue() > 0))
      {
        title = overlayAxis.getTitle();

        title.setFont(new Font(fontName, style.intValue(), size.intValue()));

        overlayAxis.setTitle(title);

        overlayView.setYAxis(overlayAxis);
      }
    }

    f.exit();
  }

  /**
   * Defaults to VERTICAL when "-4619" is missing, while setOverlayAxisFromState defaults the same
   * key to HORIZONTAL.
   */
  public void setOverlayAxisTickOrientFromState()
  {
    Function f = unit.entry(entryOf.Public, "setOverlayAxisTickOrientFromState()");

    PBasedModel state = (PBasedModel)getState();
    int orient = VERTICAL;
    Number storedOrient = (Number)state.getProperty("-4619");

    if (storedOrient != null) {
      orient = storedOrient.intValue();
    }
    ChartDataView mainView = this.chart.getDataView(0);
    ChartDataView overlayView = this.chart.getDataView(1);
    JCAxis mainAxis;
    JCAxis overlayAxis;
    if ((mainView != null) && (overlayView != null)) {
      mainAxis = mainView.getYAxis();
      overlayAxis = overlayView.getYAxis();
      if ((overlayAxis != null) && (overlayAxis != mainAxis)) {
        if (orient == HORIZONTAL)
          overlayAxis.setAnnotationRotation(0);
        else if (orient == VERTICAL) {
          overlayAxis.setAnnotationRotation(1);
        }
        overlayView.setYAxis(overlayAxis);
      }
    }

    f.exit();
  }

  /**
   * For each entry of the overlay list (" -4600", spelled with the leading space everywhere in
   * this class), it finds the overlay series with the same name and applies the label, line
   * pattern, colour and width, symbol shape, colour and size. Missing entry values take the
   * DEFAULT_OVERLAY_ values. Only series indices below the entry count are searched, and the first
   * name match ends the search.
   */
  public void setOverlayStyleFromState()
  {
    Function f = unit.entry(entryOf.Public, "setOverlayStyleFromState()");

    ChartDataView overlayView = this.chart.getDataView(1);

    if ((hasOverlay()) && (overlayView != null)) {
      Sequence overlayEntries = (Sequence)getState().getProperty(" -4600");

      int entryCount = overlayEntries.size();
      for (int j = 0; j < entryCount; j++) {
        PBased entry = (PBased)overlayEntries.at(j);

        String name = (String)entry.getProperty("-4601");

        String label = (String)entry.getProperty("-4602");

        Integer linePatternIndex = (Integer)entry.getProperty("-4603", DEFAULT_OVERLAY_LINE_PATTERN);

        String lineColorString = (String)entry.getProperty("-4604", DEFAULT_OVERLAY_COLOR);

        Integer lineWidth = (Integer)entry.getProperty("-4605", DEFAULT_OVERLAY_LINE_WIDTH);

        Integer symbolShapeIndex = (Integer)entry.getProperty("-4606", DEFAULT_OVERLAY_SYMBOL_SHAPE);

        String symbolColorString = (String)entry.getProperty("-4607", DEFAULT_OVERLAY_COLOR);

        Integer symbolSize = (Integer)entry.getProperty("-4608", DEFAULT_OVERLAY_SYMBOL_SIZE);

        for (int k = 0; k < entryCount; k++) {
          ChartDataViewSeries series = overlayView.getSeries(k);

          if (series != null) {
            String seriesName = series.getName();

            if ((seriesName != null) && (name != null) && (name.equals(seriesName)))
            {
              JCChartStyle style = series.getStyle();
              JCChartStyle holeStyle = series.getHoleStyle();
              if (holeStyle == null) {
                holeStyle = new JCChartStyle();
              }

              series.setLabel(label);

              int linePattern = DEFAULT_OVERLAY_LINE_PATTERN;
              int patternIndex = linePatternIndex.intValue();
              // A pattern index at or past the table length falls back to the default. Example:
              // with 4 patterns, index 6 gives DEFAULT_OVERLAY_LINE_PATTERN.
              if (patternIndex < linePatterns.length) {
                linePattern = linePatterns[patternIndex];
              }

              JCLineStyle lineStyle = style.getLineStyle();

              Color lineColor = Colors.parseColor(lineColorString);

              if (lineStyle != null) {
                lineStyle.setWidth(lineWidth.intValue());

                lineStyle.setColor(lineColor);

                lineStyle.setPattern(linePattern);
              }
              else {
                // A series without a line style gets a new one built from the same width, colour
                // and pattern.
                lineStyle = new JCLineStyle(lineWidth.intValue(), lineColor, linePattern);
              }
              style.setLineStyle(lineStyle);

              style.setFillColor(lineColor);

              // The hole style gets the same line style and fill colour as the series. It is
              // created fresh when the series has none and set back on the series below.
              holeStyle.setLineStyle(lineStyle);

              holeStyle.setFillColor(lineColor);

              int symbolShape = DEFAULT_OVERLAY_SYMBOL_SHAPE;
              int shapeIndex = symbolShapeIndex.intValue();
              // Shape indices at or past the table length fall back to
              // DEFAULT_OVERLAY_SYMBOL_SHAPE, as line patterns do.
              if (shapeIndex < symbolShapes.length) {
                symbolShape = symbolShapes[shapeIndex];
              }

              Color symbolColor = Colors.parseColor(symbolColorString).brighter();

              style.setSymbolShape(symbolShape);

              style.setSymbolColor(symbolColor);

              style.setSymbolSize(symbolSize.intValue());

              JCSymbolStyle holeSymbolStyle = new JCSymbolStyle(0, symbolColor, 0);

              holeStyle.setSymbolStyle(holeSymbolStyle);

              series.setHoleStyle(holeStyle);
              break;
            }

          }

        }

      }

    }

    f.exit();
  }

  /**
   * Sets overlay title text, with a single space for null, and visibility defaulting to false,
   * only on an overlay axis separate from the main one.
   */
  public void setOverlayAxisTitleTextFromState()
  {
    Function f = unit.entry(entryOf.Public, "setOverlayAxisTitleTextFromState()");

    PBasedModel state = (PBasedModel)getState();

    String text = (String)state.getProperty("-4611");

    Boolean showTitle = (Boolean)state.getProperty("-4610", Boolean.FALSE);

    ChartDataView mainView = this.chart.getDataView(0);
    ChartDataView overlayView = this.chart.getDataView(1);
    JCAxis mainAxis;
    JCAxis overlayAxis;
    JCAxisTitle title;
    if ((mainView != null) && (overlayView != null)) {
      mainAxis = mainView.getYAxis();
      overlayAxis = overlayView.getYAxis();
      if ((overlayAxis != null) && (overlayAxis != mainAxis)) {
        title = overlayAxis.getTitle();
        if (text != null) {
          title.setText(text);
        }
        else {
          title.setText(new String(" "));
        }

        title.setVisible(showTitle.booleanValue());

        overlayAxis.setTitle(title);

        overlayView.setYAxis(overlayAxis);
      }
    }

    f.exit();
  }

  /**
   * Placement follows the overlay view's own inversion: 32 when inverted, otherwise 18 or 2 by
   * orientation. Orientation defaults to VERTICAL when "-4615" is missing.
   */
  public void setOverlayAxisTitleOrientFromState()
  {
    Function f = unit.entry(entryOf.Public, "setOverlayAxisTitleOrientFromState()");

    PBasedModel state = (PBasedModel)getState();
    int orient = VERTICAL;
    Number storedOrient = (Number)state.getProperty("-4615");

    if (storedOrient != null) {
      orient = storedOrient.intValue();
    }
    ChartDataView mainView = this.chart.getDataView(0);
    ChartDataView overlayView = this.chart.getDataView(1);
    JCAxis mainAxis;
    JCAxis overlayAxis;
    JCAxisTitle title;
    if ((mainView != null) && (overlayView != null)) {
      mainAxis = mainView.getYAxis();
      overlayAxis = overlayView.getYAxis();
      if ((overlayAxis != null) && (overlayAxis != mainAxis)) {
        title = overlayAxis.getTitle();
        if (overlayView.isInverted())
          title.setPlacement(32);
        else if (orient == HORIZONTAL)
          title.setPlacement(18);
        else if (orient == VERTICAL) {
          title.setPlacement(2);
        }
        if (orient == HORIZONTAL)
          title.setRotation(0);
        else if (orient == VERTICAL) {
          title.setRotation(1);
        }
        overlayAxis.setTitle(title);

        overlayView.setYAxis(overlayAxis);
      }
    }

    f.exit();
  }

  /**
   * Same steps as setOverlayAxisTitleTextFromState: text and visibility are applied together.
   */
  public void setShowOverlayAxisTitleFromState()
  {
    Function f = unit.entry(entryOf.Public, "setShowOverlayAxisTitleFromState()");

    PBasedModel state = (PBasedModel)getState();

    String text = (String)state.getProperty("-4611");

    Boolean showTitle = (Boolean)state.getProperty("-4610", Boolean.FALSE);

    ChartDataView mainView = this.chart.getDataView(0);
    ChartDataView overlayView = this.chart.getDataView(1);
    JCAxis mainAxis;
    JCAxis overlayAxis;
    JCAxisTitle title;
    if ((mainView != null) && (overlayView != null)) {
      mainAxis = mainView.getYAxis();
      overlayAxis = overlayView.getYAxis();
      if ((overlayAxis != null) && (overlayAxis != mainAxis)) {
        title = overlayAxis.getTitle();
        if (text != null) {
          title.setText(text);
        }
        else {
          title.setText(new String(" "));
        }

        title.setVisible(showTitle.booleanValue());

        overlayAxis.setTitle(title);

        overlayView.setYAxis(overlayAxis);
      }
    }

    f.exit();
  }

  /**
   * With overlay entries and view 1 present, it either gives the overlay its own Y axis or, when
   * "-4620" is true, folds it back onto the main axis through removeOverlayAxis. The own axis is
   * set up with setAxis using defaults for missing keys. It is made vertical unless the view is
   * inverted, given placement 2 and labelGenerator, and registered as chart area Y axis 1.
   */
  public void setOverlayAxisFromState()
  {
    Function f = unit.entry(entryOf.Public, "setOverlayAxisFromState()");

    if (hasOverlay()) {
      ChartDataView overlayView = this.chart.getDataView(1);
      if (overlayView != null) {
        PBased state = getState();
        boolean noOwnAxis = ((Boolean)state.getProperty("-4620", Boolean.FALSE)).booleanValue();

        if (!noOwnAxis)
        {
          Boolean showGrid = (Boolean)state.getProperty("-4609", Boolean.FALSE);

          Boolean showTitle = (Boolean)state.getProperty("-4610", Boolean.FALSE);

          String titleText = (String)state.getProperty("-4611", "");

          // Defaults when keys are missing: font "Dialog" with style PLAIN, and HORIZONTAL
          // orientation for title and ticks.
          String titleFontName = (String)state.getProperty("-4612", "Dialog");

          Integer titleFontStyle = (Integer)state.getProperty("-4614", new Integer(PLAIN));

          Integer titleFontSize = (Integer)state.getProperty("-4613", DEFAULT_OVERLAY_FONT_SIZE);

          Integer titleOrient = (Integer)state.getProperty("-4615", new Integer(HORIZONTAL));

          String tickFontName = (String)state.getProperty("-4616", "Dialog");

          Integer tickFontStyle = (Integer)state.getProperty("-4618", new Integer(PLAIN));

          Integer tickFontSize = (Integer)state.getProperty("-4617", DEFAULT_OVERLAY_FONT_SIZE);

          Integer tickOrient = (Integer)state.getProperty("-4619", new Integer(HORIZONTAL));

          int orient = titleOrient.intValue();

          JCAxis overlayAxis = overlayView.getYAxis();
          JCAxis mainAxis = null;

          ChartDataView mainView = this.chart.getDataView(0);
          if (mainView != null) {
            mainAxis = mainView.getYAxis();
          }
          // the overlay needs its own axis, not the one shared with the main view
          if ((overlayAxis == null) || ((overlayAxis != null) && (mainAxis != null) && (overlayAxis == mainAxis)))
          {
            overlayAxis = new JCAxis();
          }

          overlayAxis = setAxis(overlayAxis, showGrid.booleanValue(), showTitle.booleanValue(), titleText, titleFontName, titleFontStyle.intValue(), titleFontSize.intValue(), orient, tickFontName, tickFontStyle.intValue(), tickFontSize.intValue(), tickOrient.intValue());

          JCAxisTitle title = overlayAxis.getTitle();
          // An inverted overlay lays its axis horizontal with title placement 32. An upright one
          // is vertical with placement by orientation.
          if (overlayView.isInverted()) {
            overlayAxis.setVertical(false);
            title.setPlacement(32);
          }
          else {
            overlayAxis.setVertical(true);
            if (orient == HORIZONTAL)
              title.setPlacement(18);
            else if (orient == VERTICAL) {
              title.setPlacement(2);
            }
          }
          overlayAxis.setPlacement(2);

          overlayAxis.setLabelGenerator(this.labelGenerator);

          overlayView.setYAxis(overlayAxis);

          // Registering the axis on the chart area makes it a second drawn axis. removeOverlayAxis
          // later takes it out of the same list.
          this.chart.getChartArea().setYAxis(1, overlayAxis);
        } else {
          removeOverlayAxis();
        }
      }
      else if (f.isTracing(classOf.Detail)) {
        f.print("skipping overlay axis setup, no ChartDataView exists for the overlay");
      }

    }

    f.exit();
  }

  /**
   * Copies the chart model's series names onto the view by index. Null arguments or null series
   * are skipped.
   */
  public void setSeriesNames(JCLabelledChartModel chartModel, ChartDataView view)
  {
    if ((chartModel != null) && (view != null)) {
      int count = view.getNumSeries();
      for (int j = 0; j < count; j++) {
        ChartDataViewSeries series = view.getSeries(j);
        if (series != null)
          series.setName(chartModel.getSeriesName(j));
      }
    }
  }

  /**
   * True only when the state holds a non-empty Sequence under " -4600". Other types count as no
   * overlay.
   */
  public boolean hasOverlay()
  {
    Function f = unit.entry(entryOf.Public, "hasOverlay");

    boolean found = false;
    PBased state = getState();

    if (state != null) {
      Object entries = state.getProperty(" -4600");

      if ((entries != null) && ((entries instanceof Sequence)) && 
        (!((Sequence)entries).isEmpty())) {
        found = true;
      }

    }

    return f.exitFunction(found);
  }

  /**
   * Only when view 1 exists: removes its axis first, while the view can still be read, then
   * detaches its data, removes the view and empties the stored overlay list. The Sequence is
   * cleared in place rather than replaced.
   */
  public void removeOverlay()
  {
    Function f = unit.entry(entryOf.Public, "removeOverlay()");

    ChartDataView overlayView = this.chart.getDataView(1);
    if (overlayView != null) {
      removeOverlayAxis();

      overlayView.setDataSource(null);

      this.chart.removeDataView(1);

      MutablePBased state = getState();

      if (state != null) {
        Object entries = state.getProperty(" -4600");

        if ((entries != null) && ((entries instanceof Sequence))) {
          Sequence entrySequence = (Sequence)entries;
          if (!entrySequence.isEmpty()) {
            entrySequence.clear();
          }
        }
      }
    }
    f.exit();
  }

  /**
   * When the overlay has its own Y axis, removes every occurrence of it from the chart area's Y
   * axes and points the overlay view at the main view's axis. The loop runs backwards so a removal
   * does not shift entries still to be visited.
   */
  public void removeOverlayAxis()
  {
    Function f = unit.entry(entryOf.Public, "removeOverlayAxis()");

    ChartDataView overlayView = this.chart.getDataView(1);
    JCAxis overlayAxis;
    JCAxis mainAxis;
    if (overlayView != null) {
      overlayAxis = overlayView.getYAxis();
      mainAxis = null;

      ChartDataView mainView = this.chart.getDataView(0);
      if (mainView != null) {
        mainAxis = mainView.getYAxis();
      }
      if ((overlayAxis != null) && (mainAxis != null) && (overlayAxis != mainAxis)) {
        JCChartArea area = this.chart.getChartArea();
        List yAxes = area.getYAxes();
        for (int i = yAxes.size() - 1; i >= 0; i--) {
          if (overlayAxis == yAxes.get(i)) {
            yAxes.remove(i);
          }
        }
        area.setYAxes(yAxes);

        overlayView.setYAxis(mainAxis);

        this.chart.setDataView(1, overlayView);

        overlayAxis = null;
        mainAxis = null;
      }
    }

    f.exit();
  }

  /**
   * Creates view 1 only when overlay entries exist and the view is missing. It uses the view type
   * that setChartType gives LINE_CHART, copies the stored inversion (a non-Boolean counts as
   * false), then sets up the axis and the view settings without main-view handling.
   */
  public void setUpOverlay()
  {
    Function f = unit.entry(entryOf.Public, "setUpOverlay()");

    if ((hasOverlay()) && (this.chart.getDataView(1) == null)) {
      ChartDataView overlayView = this.chart.addDataView(1);
      // Same view type that setChartType uses for LINE_CHART.
      overlayView.setChartType(0);

      boolean inverted = false;
      Object storedInverted = getState().getProperty("-4243", true);
      if ((storedInverted instanceof Boolean)) {
        inverted = ((Boolean)storedInverted).booleanValue();
      }
      if (inverted) {
        overlayView.setInverted(inverted);
      }

      setOverlayAxisFromState();

      setUpView(1, false);
    }

    f.exit();
  }

  /**
   * Builds a table with one column per overlay entry, plus the history column last for historical
   * data, and fills one row per filtered row with cells from the matching unfiltered row. Example:
   * 2 entries and history give 3 columns, with history at index 2. It returns null without
   * entries, without both tables, or when the filtered table has no rows.
   */
  protected PBasedTable createOverlayModel()
  {
    Function f = unit.entry(entryOf.Public, "createOverlayModel()");

    PBasedTable overlayModel = null;

    if ((hasOverlay()) && ((this.filteredModel instanceof PBasedTable)) && ((this.unfilteredModel instanceof PBasedTable)))
    {
      Sequence overlayEntries = (Sequence)getState().getProperty(" -4600");

      int entryCount = overlayEntries.size();

      Sequence columns = null;
      if ((this.isHistorical) && (this.historyUnfilteredIndex >= 0))
        columns = new Array(entryCount + 1);
      else {
        columns = new Array(entryCount);
      }
      int[] columnIndices = new int[entryCount];
      Arrays.fill(columnIndices, -1);

      for (int j = 0; j < entryCount; j++) {
        String name = (String)((PBased)overlayEntries.at(j)).getProperty("-4601");

        Attribute column = ChartUtility.getAttribute(this.unfilteredModel, name);

        // A name missing from the full table leaves that column slot unset. A missing index makes
        // that cell null in every row.
        if (column != null)
          columns.put(j, column);
        else if (f.isTracing(classOf.Detail)) {
          f.print(new StringBuffer().append("WARNING: error constructing overlay model, Attribute ").append(name).append(" not found in unfilteredmodel").toString());
        }

        int columnIndex = ChartUtility.findColumnIndex(this.unfilteredModel, name);

        if (columnIndex >= 0)
          columnIndices[j] = columnIndex;
        else if (f.isTracing(classOf.Detail))
        {
          f.print(new StringBuffer().append("WARNING: error constructing overlay model, index for Attribute ").append(name).append(" not found in unfilteredmodel").toString());
        }

      }

      if ((this.isHistorical) && (this.historyUnfilteredIndex >= 0)) {
        columns.put(entryCount, (Attribute)this.unfilteredModel.getColumn(this.historyUnfilteredIndex));
      }

      int rowCount = this.filteredModel.getRowCount();
      if (rowCount > 0) {
        overlayModel = new PBasedTable(columns);
        for (int n = 0; n < rowCount; n++) {
          int modelRow = -1;
          Sequence filteredRow = this.filteredModel.getRow(n);
          // Rows that are not both PBased and a Sequence are skipped entirely, so the overlay can
          // have fewer rows than the filtered table.
          if (!(filteredRow instanceof PBased)) {
            continue;
          }
          if (!(filteredRow instanceof Sequence)) {
            continue;
          }
          PBasedArray overlayRow = new PBasedArray();
          overlayRow.setProperties(((PBased)filteredRow).getProperties());

          // Maps the filtered row back to its row in the full table. With no match (-1) the row is
          // still added, holding only the copied properties and no cells.
          modelRow = ChartUtility.getModelIndex((PBased)filteredRow, this.unfilteredModel);

          if (modelRow >= 0) {
            for (int i2 = 0; i2 < entryCount; i2++) {
              overlayRow.add((columnIndices[i2] >= 0) ? this.unfilteredModel.getCell(modelRow, columnIndices[i2]) : null);
            }

            if ((this.isHistorical) && (this.historyUnfilteredIndex >= 0)) {
              overlayRow.add(this.unfilteredModel.getCell(modelRow, this.historyUnfilteredIndex));
            }

          }

          overlayModel.addRow(overlayRow);
        }
      }
    }

    return (PBasedTable)f.exitFunction(overlayModel);
  }

  /**
   * Keeps view 1 in step with the current tables. Without overlay entries or both tables the
   * overlay is removed. Otherwise the view is created if missing, filled from createOverlayModel,
   * named, styled from state and given hover labels. Styling and labels run only when the view's
   * series count equals the model's.
   */
  public void updateOverlayFromModel()
  {
    Function f = unit.entry(entryOf.Public, "updateOverlayFromModel()");

    if ((!hasOverlay()) || (!(this.filteredModel instanceof PBasedTable)) || (!(this.unfilteredModel instanceof PBasedTable)))
    {
      removeOverlay();
      f.exit();
      return;
    }

    ChartDataView overlayView = null;
    boolean existed = false;

    // existed records whether view 1 was already there before this update.
    overlayView = this.chart.getDataView(1);
    if (overlayView != null) {
      existed = true;
    } else {
      existed = false;
      setUpOverlay();

      overlayView = this.chart.getDataView(1);
    }

    PBasedTable overlayModel = createOverlayModel();
    if (overlayModel != null) {
      JCLabelledChartModel chartModel = null;
      if ((this.isHistorical) && (this.historyUnfilteredIndex >= 0)) {
        // History sits in the overlay table's last column, hence getColumnCount() - 1 as its
        // filtered index.
        chartModel = new JCLabelledChartModel(overlayModel, this.unfilteredModel, null, -1, -1, this.historyColumnId, this.historyUnfilteredIndex, overlayModel.getColumnCount() - 1, this.isPreview);

      }
      else
      {
        chartModel = new JCLabelledChartModel(overlayModel, this.unfilteredModel, null, -1, -1, null, -1, -1, this.isPreview);

      }

      // Marks this model as the overlay, unlike the main view's model.
      chartModel.setOverlay(true);

      if ((this.isHistorical) && (this.historyUnfilteredIndex >= 0)) {
        chartModel.buildHistoricalTimeLabels(overlayModel, this.unfilteredModel, this.historyUnfilteredIndex);

      }

      overlayView.setDataSource(chartModel);

      setSeriesNames(chartModel, overlayView);

      int viewSeriesCount = overlayView.getNumSeries();
      int modelSeriesCount = chartModel.getNumSeries();
      if (viewSeriesCount == modelSeriesCount) {
        setOverlayStyleFromState();

        // Passes false so the main view's labels stay and the overlay's are appended after them.
        buildFlyOverText(chartModel, overlayView, false);

        // When a new overlay is added to a BAR_CHART or STACKBAR_CHART, the 3D flag is switched off
        // in the state.
        if (!existed)
        {
          if ((this.chartType == BAR_CHART) || (this.chartType == STACKBAR_CHART)) {
            MutablePBased state = getState();
            Object stored3D = state.getProperty("-4202", true);

            if ((stored3D instanceof Boolean)) {
              boolean is3D = ((Boolean)stored3D).booleanValue();
              if (is3D) {
                state.putProperty("-4202", false);
              }
            }
          }
        }

      }
      else if (f.isTracing(classOf.Error)) {
        f.print(new StringBuffer().append("Error constructing chart overlay, number of series in state: ").append(modelSeriesCount).append("number of series in chart: ").append(viewSeriesCount).toString());
      }

    }
    else if (f.isTracing(classOf.Error)) {
      f.print("Warning:  error constructing model for chart overlay");
    }

    f.exit();
  }

  /**
   * Rebuilds hover labels for one view, first clearing all labels when asked, even if it then
   * returns false. It needs as many attributes as series. Each point's label is its enum text or
   * formatted number, followed by " (category)" and by "(time)" when the time differs from the
   * category. Returns false for null arguments or a count mismatch.
   */
  public boolean buildFlyOverText(JCLabelledChartModel chartModel, ChartDataView view, boolean clearLabels)
  {
    Function f = unit.entry(entryOf.Public, "buildFlyOverText(JCLabelledChartModel,ChartDataView,boolean)");

    JCChartLabelManager labelManager = this.chart.getChartLabelManager();

    if ((labelManager != null) && (clearLabels))
    {
      labelManager.removeAllChartLabels();
      this.displayedLabelIndex = -1;
      this.displayedLabel = null;
    }

    if ((chartModel == null) || (view == null)) {
      return f.exitFunction(false);
    }

    boolean built = true;

    Vector attributes = chartModel.getAttributeList();

    JCChartArea area = this.chart.getChartArea();
    JCAxis yAxis = area.getYAxis(0);

    int seriesCount = view.getNumSeries();
    int attributeCount = attributes.size();

    if (attributeCount != seriesCount) {
      if (f.isTracing(classOf.Error)) {
        f.print(new StringBuffer().append("WARNING: Number of attribute is: ").append(attributeCount).append(" but number of chart series is: ").append(seriesCount).toString());

        f.print("WARNING: Can not display fly-over text");
      }

      built = false;
    }
    else {
      this.chart.setBatched(true);

      String[] pointLabels = null;

      if (chartModel.getTruncate()) {
        chartModel.setTruncate(false);

        pointLabels = chartModel.getPointLabels();

        chartModel.setTruncate(true);
      }
      else {
        pointLabels = chartModel.getPointLabels();
      }

      Vector timeLabels = chartModel.getHistoricalTimeLabels();
      for (int k = 0; k < seriesCount; k++) {
        ChartDataViewSeries series = view.getSeries(k);

        int firstPoint = series.getFirstPoint();
        int lastPoint = series.getLastPoint();

        Object columnEntry = attributes.elementAt(k);
        // A non-Attribute entry skips its whole series, so that series gets no labels and later
        // labels shift in the label manager.
        if (!(columnEntry instanceof Attribute))
          continue;
        Attribute attribute = (Attribute)columnEntry;

        boolean enumerated = attribute.isEnumerated();

        PBasedModel localeContext = null;
        String localeId = null;
        // The locale id "-1655" from the chart model's table is passed to mapEnum for each
        // enumerated value.
        if (chartModel.getModel() != null) {
          localeId = (String)chartModel.getModel().getProperty("-1655");
        }

        if (localeId != null) {
          localeContext = new PBasedModel();
          localeContext.putProperty("-1655", localeId);
        }

        for (int pointIndex = firstPoint; pointIndex <= lastPoint; pointIndex++)
        {
          double value = series.getY(pointIndex);
          String labelText = null;

          String enumText = null;

          Double boxedValue = null;

          boxedValue = new Double(value);

          if (enumerated) {
            // Enumerations are looked up by the integer part of the value, so 2.7 maps as 2.
            enumText = attribute.mapEnum(new Integer(boxedValue.intValue()), true, localeContext);

          }

          if (enumText != null) {
            labelText = enumText;
          }

          if ((!enumerated) || (enumText == null)) {
            String valueText = null;
            int decimals;
            // without a declared scale, use as many decimals as the value has
            if (attribute.getProperty("-16016") == null) {
              valueText = Double.toString(value);
              int dotIndex = valueText.indexOf(".");

              if (dotIndex >= 0) {
                decimals = valueText.length() - 1 - dotIndex;
                if (decimals < 0) {
                  decimals = 0;
                }
              }
              else
              {
                decimals = 0;
              }
            }
            else {
              decimals = attribute.getScale();
            }
            labelText = (String)this.labelGenerator.makeLabel(value, decimals);

          }

          if (f.isTracing(classOf.Detail)) {
            f.print(new StringBuffer().append("value from chart: ").append(value).toString());

            f.print(new StringBuffer().append("enumerated: ").append(enumerated).toString());

            f.print(new StringBuffer().append("enumerated string: ").append(enumText).toString());

            f.print(new StringBuffer().append("label text: ").append(labelText).toString());
          }

          // Category text comes from the chart model's point label at the same index and is added
          // with a leading space.
          if ((this.hasCategoryLabel) && (pointLabels != null))
          {
            String category = pointLabels[pointIndex];

            if (f.isTracing(classOf.Detail)) {
              f.print(new StringBuffer().append("category label: ").append(category).toString());
            }

            if (category != null) {
              labelText = new StringBuffer().append(labelText).append(" (").append(category).append(")").toString();
            }

          }

          // A time equal to the category text is not repeated. Example: category "10:00" and time
          // "10:00" give only "12.5 (10:00)".
          if ((timeLabels != null) && (timeLabels.size() > 0))
          {
            Object time = timeLabels.elementAt(pointIndex);
            String timeLabel = null;

            if ((time != null) && (this.historyAttr != null) && ((this.historyAttr instanceof Attribute)))
            {
              timeLabel = this.historyAttr.format(time, false);
              if (f.isTracing(classOf.Detail)) {
                f.print(new StringBuffer().append("historical time: ").append(time.toString()).append(", time label: ").append(timeLabel).toString());
              }

            }

            String categoryText = null;
            if ((this.hasCategoryLabel) && (pointLabels != null))
            {
              categoryText = pointLabels[pointIndex];
            }

            if ((timeLabel != null) && (timeLabel.length() > 0))
            {
              if ((categoryText == null) || ((categoryText != null) && (!categoryText.equals(timeLabel))))
              {
                labelText = new StringBuffer().append(labelText).append("(").append(timeLabel).append(")").toString();
              }

            }

          }

          // Each label starts as a dwell label tied to its data point with attach method 3, which
          // mouseMoved turns into a fixed label for the hovered point.
          JCChartLabel label = new JCChartLabel(labelText);

          JLabel labelComponent = (JLabel)label.getComponent();

          label.setDataView(view);

          label.setDataIndex(new JCDataIndex(pointIndex, series));

          label.setAttachMethod(3);

          label.setDwellLabel(true);

          labelComponent.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

          labelComponent.setOpaque(true);
          labelComponent.setBackground(series.getStyle().getFillColor().brighter());

          label.setComponent(labelComponent);

          labelManager.addChartLabel(label);
        }

      }

      this.chart.setBatched(false);
    }

    return f.exitFunction(built);
  }

  /**
   * Sends each changed adapter property to the narrow setter that applies just that setting. Query
   * settings and overlay list changes go to refreshFromModel. Additions and removals are handled
   * like changes.
   */
  protected class ChartPropertyListener
    implements PBasedModel.Listener
  {
    protected ChartPropertyListener()
    {
    }

    public void propertyAdded(PBasedEvent event)
    {
      propertyChanged(event);
    }

    public void propertyRemoved(PBasedEvent event)
    {
      propertyChanged(event);
    }

    public void propertyChanged(PBasedEvent event)
    {
      Function f = JCChartAdapter.unit.entry(entryOf.Public, "propertyChanged(PBasedEvent)");

      String propertyName = null;
      if (event != null) {
        // The changed key is read from the event's "-15030" element. Each key matches at most one
        // branch of the chain below.
        propertyName = (String)event.getPropertyElement("-15030").getValue();

        if (f.isTracing(classOf.Detail)) {
          f.print(new StringBuffer().append("propertyName: ").append(propertyName).toString());
        }

        if (propertyName.equals("-4201"))
          JCChartAdapter.this.setChartTypeFromState();
        else if (propertyName.equals("-4202"))
          JCChartAdapter.this.set3DEffectFromState();
        else if (propertyName.equals(FW_Properties.SHOW_HEADER))
          JCChartAdapter.this.setShowHeaderFromState();
        else if (propertyName.equals("-4204"))
          JCChartAdapter.this.setShowHeaderBorderFromState();
        else if (propertyName.equals("-1022"))
          JCChartAdapter.this.setHeaderTextFromState();
        else if ((propertyName.equals("-4206")) || (propertyName.equals("-4207")) || (propertyName.equals("-4208")))
        {
          JCChartAdapter.this.setHeaderFontFromState();
        } else if (propertyName.equals("-4209"))
          JCChartAdapter.this.setShowFooterFromState();
        else if (propertyName.equals("-4210"))
          JCChartAdapter.this.setFooterTextFromState();
        else if ((propertyName.equals("-4211")) || (propertyName.equals("-4212")) || (propertyName.equals("-4213")))
        {
          JCChartAdapter.this.setFooterFontFromState();
        } else if (propertyName.equals("-4214"))
          JCChartAdapter.this.setShowLegendFromState();
        else if (propertyName.equals("-4215"))
          JCChartAdapter.this.setShowLegendBorderFromState();
        else if ((propertyName.equals("-4217")) || (propertyName.equals("-4218")) || (propertyName.equals("-4219")))
        {
          JCChartAdapter.this.setLegendFontFromState();
        } else if (propertyName.equals("-4216"))
          JCChartAdapter.this.setLegendPositionFromState();
        else if (propertyName.equals("-4220"))
          JCChartAdapter.this.setLegendLabelFromState();
        else if (propertyName.equals("-4221"))
          JCChartAdapter.this.setShowXAxisGridFromState();
        else if (propertyName.equals("-4223"))
          JCChartAdapter.this.setShowXAxisTitleFromState();
        else if (propertyName.equals("-4224"))
          JCChartAdapter.this.setXAxisTitleTextFromState();
        else if ((propertyName.equals("-4225")) || (propertyName.equals("-4226")) || (propertyName.equals("-4227")))
        {
          JCChartAdapter.this.setXAxisTitleFontFromState();
        } else if ((propertyName.equals("-4229")) || (propertyName.equals("-4230")) || (propertyName.equals("-4231")))
        {
          JCChartAdapter.this.setXAxisTickFontFromState();
        } else if (propertyName.equals("-4228"))
          JCChartAdapter.this.setXAxisTitleOrientFromState();
        else if (propertyName.equals("-4232"))
          JCChartAdapter.this.setXAxisTickOrientFromState();
        else if (propertyName.indexOf("-4052") != -1) {
          // "-4052" and "-4050" are matched with indexOf, so any key containing them also
          // refreshes from the model.
          JCChartAdapter.this.refreshFromModel();
        }
        else if (propertyName.indexOf("-4050") != -1)
          JCChartAdapter.this.refreshFromModel();
        else if (propertyName.equals("-4243"))
          JCChartAdapter.this.setInvertXYAxisFromState();
        else if (propertyName.equals("-4222"))
          JCChartAdapter.this.setShowYAxisGridFromState();
        else if (propertyName.equals("-4233"))
          JCChartAdapter.this.setShowYAxisTitleFromState();
        else if (propertyName.equals("-4234"))
          JCChartAdapter.this.setYAxisTitleTextFromState();
        else if ((propertyName.equals("-4235")) || (propertyName.equals("-4236")) || (propertyName.equals("-4237")))
        {
          JCChartAdapter.this.setYAxisTitleFontFromState();
        } else if ((propertyName.equals("-4239")) || (propertyName.equals("-4240")) || (propertyName.equals("-4241")))
        {
          JCChartAdapter.this.setYAxisTickFontFromState();
        } else if (propertyName.equals("-4238"))
          JCChartAdapter.this.setYAxisTitleOrientFromState();
        else if (propertyName.equals("-4242"))
          JCChartAdapter.this.setYAxisTickOrientFromState();
        else if (propertyName.equals("-4620"))
          JCChartAdapter.this.setOverlayAxisFromState();
        else if ((propertyName.equals(" -4600")) || (propertyName.equals("-4601")) || (propertyName.equals("-4602")))
        {
          // Changes to the overlay list or an entry's name or label need a new overlay model. The
          // style keys below only restyle the existing series.
          JCChartAdapter.this.refreshFromModel();
        }
        else if ((propertyName.equals("-4603")) || (propertyName.equals("-4604")) || (propertyName.equals("-4605")) || (propertyName.equals("-4606")) || (propertyName.equals("-4607")) || (propertyName.equals("-4608")))
        {
          JCChartAdapter.this.setOverlayStyleFromState();
        } else if (propertyName.equals("-4609"))
          JCChartAdapter.this.setShowOverlayAxisGridFromState();
        else if ((propertyName.equals("-4616")) || (propertyName.equals("-4617")) || (propertyName.equals("-4618")))
        {
          JCChartAdapter.this.setOverlayAxisTickFontFromState();
        } else if (propertyName.equals("-4619"))
          JCChartAdapter.this.setOverlayAxisTickOrientFromState();
        else if (propertyName.equals("-4610"))
          JCChartAdapter.this.setShowOverlayAxisTitleFromState();
        else if (propertyName.equals("-4611"))
          JCChartAdapter.this.setOverlayAxisTitleTextFromState();
        else if ((propertyName.equals("-4612")) || (propertyName.equals("-4613")) || (propertyName.equals("-4614")))
        {
          JCChartAdapter.this.setOverlayAxisTitleFontFromState();
        } else if (propertyName.equals("-4615"))
          JCChartAdapter.this.setOverlayAxisTitleOrientFromState();
      }
      // The chart is revalidated and repainted after every event, including a null one or a key
      // that matched no branch.
      JCChartAdapter.this.chart.invalidate();

      JCChartAdapter.this.chart.validate();

      JCChartAdapter.this.chart.repaint();

      f.exit();
    }
  }

  /**
   * Passes each pick result to setPickObject, so pickedObject and pickedPoint follow the last
   * pick.
   */
  protected class ChartPickListener
    implements JCPickListener
  {
    protected ChartPickListener()
    {
    }

    public void pick(JCPickEvent event)
    {
      Function f = JCChartAdapter.unit.entry(entryOf.Public, "pick(JCPickEvent)");

      JCDataIndex hit = event.getPickResult();
      JCChartAdapter.this.setPickObject(hit);

      f.exit();
    }
  }

  /**
   * Index -1 means no point, so the adapter itself becomes the picked object. Any other index is
   * mapped to a table row.
   */
  protected Object getPickedObject(int pointIndex)
  {
    Function f = unit.entry(entryOf.Public, "getPickedObject(int)");

    Object picked = null;
    if (pointIndex != -1) {
      picked = getTableRow(pointIndex);
    } else {
      picked = this;
    }
    return f.exitFunction(picked);
  }

  /**
   * Maps a filtered row index to a row of the adapter's full table. It uses the row's numeric
   * "-1020" id when present and falls back to the filtered index. Example: 10 rows and id
   * Integer.MAX_VALUE - 2 give ordinal 10 - 1 - 2 = 7. A negative result also falls back.
   */
  protected PBasedTable.Row getTableRow(int filteredIndex)
  {
    Function f = unit.entry(entryOf.Public, "getTableRow(int)");

    PBasedTable.Row tableRow = null;
    int ordinal = -1;
    if (this.filteredModel != null) {
      Sequence filteredRow = this.filteredModel.getRow(filteredIndex);
      // The row count comes from the full table, the one the ordinal indexes into below.
      int rowCount = ((PBasedTable)getModel()).getRowCount();
      if ((filteredRow instanceof PBased)) {
        Object rowId = ((PBased)filteredRow).getProperty("-1020");
        if ((rowId != null) && ((rowId instanceof Number))) {
          // the row id counts down from Integer.MAX_VALUE; map it back to the original ordinal
          ordinal = rowCount - 1 - (Integer.MAX_VALUE - ((Number)rowId).intValue());
          if (ordinal < 0) {
            ordinal = -1;
          }
        }
      }
    }
    if (ordinal == -1) {
      if (f.isTracing(classOf.Detail)) {
        f.print("WARNING: Selected table row original ordinal unknown, using filteredModel index");
      }
      ordinal = filteredIndex;
    }
    PBasedTable table = (PBasedTable)getModel();
    if (table != null) {
      Object rowData = table.at(ordinal);
      tableRow = new PBasedTable.Row(table, rowData);
    }
    return (PBasedTable.Row)f.exitFunction(tableRow);
  }

  /**
   * Wraps a row object, copying its "-1020" and "-1022" properties when it is Typed. It reports
   * type "kfw.ChartRow" and returns the wrapped object from getObject.
   */
  public static class ChartRow extends PropertySet
    implements Typed, ObjectWrapper
  {
    Object row;

    public ChartRow(Object rowObject)
    {
      this.row = rowObject;
      if ((rowObject instanceof Typed)) {
        putProperty("-1020", ObjectTypeMgr.getProperty((Typed)rowObject, "-1020"));

        putProperty("-1022", ObjectTypeMgr.getProperty((Typed)rowObject, "-1022"));
      }
    }

    public String getType()
    {
      Function f = JCChartAdapter.unit.entry(entryOf.Public, "getType()");

      return (String)f.exitFunction("kfw.ChartRow");
    }

    public Object getObject()
    {
      Function f = JCChartAdapter.unit.entry(entryOf.Public, "getObject()");

      return f.exitFunction(this.row);
    }
  }
}
