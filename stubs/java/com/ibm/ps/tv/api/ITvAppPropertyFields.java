// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): the application property field names (marker).
package com.ibm.ps.tv.api;

public interface ITvAppPropertyFields {
}
