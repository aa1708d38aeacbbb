package candle.fw.pres.adapters.topo;

import candle.fw.model.PropertySet;
import candle.fw.pres.adapters.TopologyAdapter;
import candle.fw.pres.adapters.topo.toolbar.FilterButtonGroup;
import candle.fw.pres.adapters.topo.toolbar.FilterImplementation;
import candle.fw.pres.adapters.topo.toolbar.Navigation;
import candle.fw.pres.adapters.topo.toolbar.QuickFindImplementation;

/**
 * Describes the user interface context of a topology base product.
 */
public class TopologyUIContext extends PropertySet {
    private final static String C =
        "\nLicensed Materials - Property of Example\n5724-C04\n"
        + "Copyright Example Corp. 2005, 2006 All Rights Reserved\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with\n"
        + "Example Corp.\n";
    /**
     * The class name serves as the key under which this context is stored.
     */
    public final static String UI_CONTEXT_KEY = TopologyUIContext.class.getName();


    /**
     * Returns the associated filter implementation. If none is available a new
     * one is created and setup in the context.
     * 
     * @return The filterImplementation value
     */
    public final FilterImplementation getFilterImplementation() {
        // Lazily created and stored through the setter, so later calls return the same instance.
        FilterImplementation fi = (FilterImplementation)getProperty(FilterImplementation.UI_CONTEXT_KEY);
        if (fi == null) {
            fi = new FilterImplementation();
            setFilterImplementation( fi );
        }
        return fi;
    }  /* getFilterImplementation */


    /**
     * Sets the associated filter implementation.
     * 
     * @param in_filterImplementation The new filterImplementation value
     * @return This
     */
    public final TopologyUIContext setFilterImplementation(FilterImplementation in_filterImplementation) {
        // The stored instance gets objectHouseKeeping before it is replaced or removed, even when
        // the same instance is passed in again.
        FilterImplementation fi = (FilterImplementation)getProperty(FilterImplementation.UI_CONTEXT_KEY);
        if (fi != null) {
            fi.objectHouseKeeping();
        }
        // Null removes the entry, so the next getter call creates a fresh instance.
        if (in_filterImplementation == null) {
            removeProperty(FilterImplementation.UI_CONTEXT_KEY);
        } else {
            putProperty(FilterImplementation.UI_CONTEXT_KEY, in_filterImplementation);
        }
        return this;
    }  /* setFilterImplementation */


    /**
     * Returns the associated filter button group. If none is available a
     * new one is created and setup in the context.
     * 
     * @param in_adapter The to be used adapter.
     * @return FilterButtonGroup to be used. If none present yet, a new one is
     *         created and associated with the context.
     */
    public final FilterButtonGroup getFilterButtonGroup(TopologyAdapter in_adapter) {
        // The adapter is used only when the group is first created; later calls ignore the
        // argument.
        FilterButtonGroup fbg = (FilterButtonGroup)getProperty(FilterButtonGroup.UI_CONTEXT_KEY);
        if (fbg == null) {
            fbg = new FilterButtonGroup(in_adapter);
            putProperty(FilterButtonGroup.UI_CONTEXT_KEY, fbg);
        }
        return fbg;
    }  /* getFilterButtonGroup */


    /**
     * Determines whether there is available a filter button group.
     * 
     * @return true There is a filter button group associated with this context.
     */
    public final boolean hasFilterButtonGroup() {
        // Unlike the getter, this check never creates a group.
        return containsProperty(FilterButtonGroup.UI_CONTEXT_KEY);
    }  /* hasFilterButtonGroup */


    /**
     * Returns the associated navigation object. If none is available a new
     * one is created and setup in the context.
     * 
     * @param in_adapter The to be used adapter.
     * @return Navigation object to be used. If none present yet, a new one is
     *         created and associated with the context.
     */
    public final Navigation getNavigation(TopologyAdapter in_adapter) {
        // The adapter is used only on first creation; later calls return the stored object
        // whatever adapter is passed.
        Navigation n = (Navigation)getProperty(Navigation.UI_CONTEXT_KEY);
        if (n == null) {
            n = new Navigation(in_adapter);
            putProperty(Navigation.UI_CONTEXT_KEY, n);
        }
        return n;
    }  /* getNavigation */


    /**
     * Determines whether there is available a navigation object.
     * 
     * @return true There is a navigation object associated with this context.
     */
    public final boolean hasNavigation() {
        // Unlike the getter, this check never creates a navigation object.
        return containsProperty(Navigation.UI_CONTEXT_KEY);
    }  /* hasNavigation */


    /**
     * Returns the associated quick find implementation. If none is available a
     * new one is created and setup in the context.
     * 
     * @return The quickFindImplementation value
     */
    public final QuickFindImplementation getQuickFindImplementation() {
        QuickFindImplementation qfi = (QuickFindImplementation)getProperty(QuickFindImplementation.UI_CONTEXT_KEY);
        if (qfi == null) {
            qfi = new QuickFindImplementation();
            setQuickFindImplementation( qfi );
        }
        return qfi;
    }  /* getQuickFindImplementation */


    /**
     * Sets the associated quick find implementation.
     * 
     * @param in_quickFindImplementation The quick find implementation to be
     *      used.
     * @return This
     */
    public final TopologyUIContext setQuickFindImplementation(QuickFindImplementation in_quickFindImplementation) {
        // As with the filter implementation, the old instance gets objectHouseKeeping first, and
        // null removes the entry.
        QuickFindImplementation qfi = (QuickFindImplementation)getProperty(QuickFindImplementation.UI_CONTEXT_KEY);
        if (qfi != null) {
            qfi.objectHouseKeeping();
        }
        if (in_quickFindImplementation == null) {
            removeProperty(QuickFindImplementation.UI_CONTEXT_KEY);
        } else {
            putProperty(QuickFindImplementation.UI_CONTEXT_KEY, in_quickFindImplementation);
        }
        return this;
    }  /* setQuickFindImplementation */

}  /* class TopologyUIContext */
