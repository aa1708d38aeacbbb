// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): external text forms of viewer data, by bucket.
package com.ibm.ps.tv.apputil;

import java.util.HashMap;
import java.util.Map;

public class TvExternalInstanceCache {
    private final Map<String, String> buckets_ = new HashMap<>();

    public void addToBucket(String bucket, String text) { buckets_.put(bucket, text); }

    public String get(String bucket) { return buckets_.get(bucket); }
}
