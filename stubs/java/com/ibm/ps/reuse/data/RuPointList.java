// Stand-in for the outside topology-viewer helper library (com.ibm.ps.reuse): a list of points (the bends of a line).
package com.ibm.ps.reuse.data;

import java.util.ArrayList;

public class RuPointList extends ArrayList<RuPoint> {
}
