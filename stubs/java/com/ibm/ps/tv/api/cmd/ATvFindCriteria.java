// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): what a find looks for: which nodes match, and whether shown or hidden nodes count.
package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.api.TvRes;

public abstract class ATvFindCriteria {
    boolean shown_ = true;
    boolean hidden_ = true;

    abstract boolean matches(String name, TvRes res);
}
