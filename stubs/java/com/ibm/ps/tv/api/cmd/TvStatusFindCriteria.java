// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): finds nodes whose resource has one of the given statuses.
package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.api.TvRes;
import java.util.HashSet;
import java.util.Set;

public class TvStatusFindCriteria extends ATvFindCriteria {
    private final Set<Long> statuses_ = new HashSet<>();

    public void findThisStatus(long status) { statuses_.add(status); }

    public int getFindThisStatusCount() { return statuses_.size(); }

    boolean matches(String name, TvRes res) { return res != null && statuses_.contains(res.getStatus()); }
}
