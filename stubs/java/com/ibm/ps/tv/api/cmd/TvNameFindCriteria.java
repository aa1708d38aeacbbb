// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): finds nodes by name, with * and ? wildcards, ignoring case.
package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.api.TvRes;
import java.util.regex.Pattern;

public class TvNameFindCriteria extends ATvFindCriteria {
    private final Pattern pattern_;

    public TvNameFindCriteria(String pattern) {
        StringBuilder re = new StringBuilder();
        for (char c : pattern.toCharArray()) re.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        pattern_ = Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE);
    }

    /** Which nodes count: shown ones, hidden ones (the other two kinds are not kept here). */
    public void findThisVisibility(boolean shown, boolean hidden, boolean ghosted, boolean filtered) {
        shown_ = shown;
        hidden_ = hidden;
    }

    boolean matches(String name, TvRes res) { return name != null && pattern_.matcher(name).matches(); }
}
