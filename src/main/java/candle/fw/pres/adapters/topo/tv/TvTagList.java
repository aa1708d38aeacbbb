/*
 * Keeps a selection as plain tag strings taken from metadata-based instances and later resolves
 * them back to instances by lookup in a metadata instance list. collapseTo appends the tags of a
 * list's instances. expandFrom and expandAt look tags up again and skip any tag the given list no
 * longer finds.
 */
package candle.fw.pres.adapters.topo.tv;

import com.ibm.ps.tv.api.ATvMetaDataBasedInstance;
import com.ibm.ps.tv.api.ATvMetaDataInstanceList;
import com.ibm.ps.tv.api.TvViewerContentList;

import java.util.ArrayList;
import java.util.Iterator;

/** A list of tags that is collapsed from, and expanded via, an
 * ATvMetaDataInstanceList instance.
 */

public class TvTagList extends ArrayList {
    private static final String C = "\n" +
			"Licensed Materials - Property of Example Vendor\n" +
			"5724-C04\n" +
			"Copyright Example Vendor 2005, 2006 All Rights Reserved\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with\n" +
			"Example Vendor\n";

    public final void
    collapseTo(ATvMetaDataInstanceList mdList_) {
	// A null list adds nothing; otherwise tags are appended to any already held, so repeated calls
	// can store duplicates.
	if ( mdList_ != null ) {
	    for (Iterator i=mdList_.iterator(); i.hasNext();) {
		ATvMetaDataBasedInstance mdbi = (ATvMetaDataBasedInstance)i.next();
		this.add( mdbi.getTag() );
	    }
	}
    }

    /**
     * Instances are added in tag order; unlike collapseTo, mdList_ must not be null.
     */
    public final void
    expandFrom(ATvMetaDataInstanceList mdList_, TvViewerContentList loadInto_) {
	for (Iterator _i=this.iterator(); _i.hasNext();) {
	    String tag = (String)_i.next();
	    ATvMetaDataBasedInstance mdbi = (ATvMetaDataBasedInstance)mdList_.find(tag);
	    if ( mdbi != null ) {
		loadInto_.addInstance(mdbi);
	    }
	}
    }

    /**
     * Returns a new list holding zero or one instance; an out-of-range which_ throws
     * IndexOutOfBoundsException from ArrayList.get.
     */
    public final TvViewerContentList
    expandAt(int which_, ATvMetaDataInstanceList mdList_) {
	TvViewerContentList mdl = new TvViewerContentList();
	ATvMetaDataBasedInstance mdbi = (ATvMetaDataBasedInstance)mdList_.find( (String)this.get(which_) );
	if ( mdbi != null ) {
	    mdl.addInstance(mdbi);
	}
	return mdl;
    }

}
