// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): the base of table-column plug-ins.
package com.ibm.ps.tv.plugins.table;

import com.ibm.ps.tv.api.ITvTableColumnsPlugin;

public abstract class PiTableColumns implements ITvTableColumnsPlugin {
}
