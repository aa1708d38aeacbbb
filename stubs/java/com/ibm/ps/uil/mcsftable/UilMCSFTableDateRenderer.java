// Stand-in for the outside table library (com.ibm.ps.uil): a table cell renderer for dates.
package com.ibm.ps.uil.mcsftable;

import java.text.SimpleDateFormat;
import java.util.Date;
import javax.swing.table.DefaultTableCellRenderer;

public class UilMCSFTableDateRenderer extends DefaultTableCellRenderer {
    private SimpleDateFormat format_ = new SimpleDateFormat();

    public void setCustomPattern(String pattern) { format_ = new SimpleDateFormat(pattern); }

    protected void setValue(Object value) { setText(value instanceof Date ? format_.format((Date) value) : value == null ? "" : value.toString()); }
}
