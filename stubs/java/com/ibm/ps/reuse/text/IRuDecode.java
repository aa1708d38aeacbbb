// Stand-in for the outside topology-viewer helper library (com.ibm.ps.reuse): the default timestamp of a decoded value.
package com.ibm.ps.reuse.text;

import java.util.Date;

public class IRuDecode {
    public static final Date TIMESTAMP_DEFAULT = new Date(0L);
}
