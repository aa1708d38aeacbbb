package candle.fw.pres.adapters.topo;

import candle.fw.model.PropertySet;
import candle.fw.pres.adapters.TopologyAdapter;
import candle.fw.pres.adapters.topo.toolbar.FilterButtonGroup;
import candle.fw.pres.adapters.topo.toolbar.QuickFind;
import candle.fw.pres.adapters.topo.toolbar.ToolBarUtil;
import candle.fw.pres.adapters.topo.tv.TvTagList;

import com.ibm.ps.tv.api.ATvMetaDataInstanceList;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.api.cmd.ATvCmd;
import com.ibm.ps.tv.api.cmd.TvAnySelectVCL;
import com.ibm.ps.tv.api.cmd.TvAnySelectionQuery;
import com.ibm.ps.tv.api.cmd.TvAnySetVCL;
import com.ibm.ps.tv.api.cmd.TvCmdSequence;
import com.ibm.ps.tv.api.cmd.TvCmdUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Ordered list of cache entries for one adapter, stored in the adapter's cache under CACHE_KEY.
 * Only Cachable elements take part in saving and restoring; any other element is skipped.
 */
public class TopologyCache extends ArrayList {

   /**
    * This is a collection of cachable attributes of the Topology.
    */
   private static final String COPYRIGHT_NOTICE =
      "\nLicensed Materials - Property of Example Corp.\n5724-C04\nCopyright Example Corp. 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

   /**
    * The key is this class's fully qualified name. The Class object is looked up once and kept in
    * topologyCacheClass.
    */
   public static final String CACHE_KEY = (TopologyCache.topologyCacheClass == null ?
            TopologyCache.topologyCacheClass = classForName("candle.fw.pres.adapters.topo.TopologyCache") : TopologyCache.topologyCacheClass).getName();
   static Class topologyCacheClass;

   /**
    * This will ask all cachable attributes (if it has an instance of
    * the Cache in its adapter's cache) to save themselves away.
    */
   public static final void saveToCache(TopologyAdapter adapter_) {
      // Saving never creates the cache. With no adapter cache, or no entry under CACHE_KEY,
      // nothing is saved.
      if (hasCache(adapter_)) {
         Iterator iter = getCache(adapter_).iterator();
         while (iter.hasNext()) {
            Object obj = iter.next();
            if (obj instanceof Cachable) {
               ((Cachable)obj).saveToCache(adapter_);
            }
         }
      }
   }

   /**
    * This will ask all cachable attributes (if it has an instance of
    * the Cache in its adapter's cache) to restore themselves from the cache.
    */
   public static final void restoreFromCache(TopologyAdapter adapter_, boolean before) {
      if (hasCache(adapter_)) {
         Iterator iter = getCache(adapter_).iterator();
         while (iter.hasNext()) {
            Object obj = iter.next();
            if (obj instanceof Cachable) {
               Cachable cache = (Cachable)obj;
               // Only entries whose restoreAfter() equals the argument are restored. A call with
               // true handles entries built with the default (true); ViewContext, built with
               // false, is handled only by a call with false.
               if (cache.restoreAfter() == before) {
                  ((Cachable)obj).restoreFromCache(adapter_);
               }
            }
         }
      }
   }

   /**
    * This will retrieve the TopologyCache instance from the adapter's cache.  It will
    * be created if one does not exist.
    */
   public static final TopologyCache getCache(TopologyAdapter adapter_) {
      // Creates and stores an empty cache on first use; later calls return that same instance.
      // Unlike hasCache, this needs getAdapterCache() to be non-null.
      PropertySet cache = adapter_.getAdapterCache();
      TopologyCache tc = null;
      if (cache.containsProperty(CACHE_KEY)) {
         tc = (TopologyCache)cache.getProperty(CACHE_KEY);
      }
      else {
         tc = new TopologyCache();
         cache.putProperty(CACHE_KEY, tc);
      }
      return tc;
   }

   /**
    * Returns true if this adapter's cache holds a TopologyCache.
    */
   public static final boolean hasCache(TopologyAdapter adapter_) {
      PropertySet cache = adapter_.getAdapterCache();
      return (cache == null ? false : cache.containsProperty(CACHE_KEY));
   }

   /**
    * Turns the checked ClassNotFoundException into an error, so the lookup can run inside a static
    * field initializer.
    */
   static Class classForName(String className)
   {
      try
      {
         return Class.forName(className);
      }
      catch(ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * This is the parent class of all objects that would be cached.  It records
    * whether the cache must be restored after or before.
    */
   public static abstract class Cachable extends PropertySet {

      /**
       * KEY_DATA is the slot shared by subclasses for their saved value. KEY_RESTORE keeps the
       * restore flag in this property set itself, so it must never be removed.
       */
      protected static final String KEY_DATA = "myData";
      protected static final String KEY_RESTORE = "whenToRestore";

      /**
       * By default an entry is restored by a restoreFromCache call with true.
       */
      protected Cachable() {
         this(true);
      }

      protected Cachable(boolean restoreAfter) {
         super();
         putProperty(KEY_RESTORE, (restoreAfter ? Boolean.TRUE : Boolean.FALSE));
      }

      /**
       * Returns true if this instance must be restored AFTER the viewer has been activated.
       */
      public final boolean restoreAfter() {
         // Unboxes the flag set by the constructor. This fails if KEY_RESTORE has been removed.
         return (boolean)((Boolean)getProperty(KEY_RESTORE));
      }

      /**
       * Force subclasses to implement these two methods.
       */
      public abstract void saveToCache(TopologyAdapter adapter_);
      public abstract void restoreFromCache(TopologyAdapter adapter_);
   }

   /**
    * This caches the adapter's topology view context.
    */
   public static class ViewContext extends Cachable {

      private static final String COPYRIGHT_NOTICE =
         "\nLicensed Materials - Property of Example Corp.\n5724-C04\nCopyright Example Corp. 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

      public ViewContext() {
         // Built with false, so restoreFromCache(adapter, false) restores this context.
         super(false);
      }

      public void saveToCache(TopologyAdapter adapter) {
         TopologyViewContext tvc = adapter.getTopologyViewContext();
         // A null context leaves whatever was saved earlier in place.
         if (tvc != null) {
            putProperty(KEY_DATA, tvc);
         }
      }

      public void restoreFromCache(TopologyAdapter adapter) {
         // If nothing was ever saved, the adapter's current context is left unchanged.
         TopologyViewContext tvc = (TopologyViewContext)getProperty(KEY_DATA);
         if (tvc != null) {
            adapter.putTopologyViewContext(tvc);
         }
      }
   }

   /**
    * This is responsible for the selection state of the viewer.
    */
   public static class Selection extends Cachable {

      private static final String COPYRIGHT_NOTICE =
         "\nLicensed Materials - Property of Example Corp.\n5724-C04\nCopyright Example Corp. 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";
      private static final String KEY_CONNS = "conns";
      private static final String KEY_LINKS = "links";
      private static final String KEY_NODES = "nodes";

      public Selection() {
         super();
      }

      public void saveToCache(TopologyAdapter adapter_) {
         // Asks the viewer for the current selection. Each kind of element (connections, links,
         // nodes) is saved under its own key.
         TvViewerContentList selected = TvCmdUtil.getVCL(adapter_.getViewer().executeCmd(new TvAnySelectionQuery()));
         saveSelection(selected.getConnectionLinkList(), KEY_CONNS);
         saveSelection(selected.getLinkForResList(), KEY_LINKS);
         saveSelection(selected.getNodeForResList(), KEY_NODES);
      }

      /**
       * The key ends up present only when the list collapses to at least one tag. A null or empty
       * list therefore clears any earlier selection for that key.
       */
      private final void saveSelection(ATvMetaDataInstanceList list_, String key_) {
         // Even if saving a NULL list, we must first remove the old one.
         removeProperty(key_);
         if (list_ != null) {
            TvTagList tag_list = new TvTagList();
            tag_list.collapseTo(list_);
            if (tag_list.size() > 0) {
               putProperty(key_, tag_list);
            }
         }
      }

      /**
       * Restoring uses up the cached selection: all three keys are cleared at the end, even when
       * nothing matched. A second restore without a new save selects nothing.
       */
      public void restoreFromCache(TopologyAdapter adapter_) {
         // Restore this selection into the current model's data.
         TvViewerContentList selectThis = new TvViewerContentList();
         TvViewerContentList modelData = adapter_.getViewer().getModel().getModelData();
         restoreSelection(selectThis, modelData.getConnectionLinkList(), KEY_CONNS);
         restoreSelection(selectThis, modelData.getLinkForResList(), KEY_LINKS);
         restoreSelection(selectThis, modelData.getNodeForResList(), KEY_NODES);

         // If the selection has anything in it, then restore it.
         if (selectThis.totalSelectedCount(false) > 0) {
            // Sets the viewer content first and then selects it, in one sequence on the viewer.
            TvCmdSequence sequence = new TvCmdSequence(ATvCmd.SM_ANY_VIEWER).
                                              add(new TvAnySetVCL(selectThis)).
                                              add(new TvAnySelectVCL());
            // This will restore the viewer's selection.
            adapter_.getViewer().executeCmd(sequence);
         }
         // Clear the cached selection data.
         saveSelection(null, KEY_CONNS);
         saveSelection(null, KEY_LINKS);
         saveSelection(null, KEY_NODES);
      }

      private final void restoreSelection(TvViewerContentList vcl, ATvMetaDataInstanceList list_, String key_) {
         // Make sure that the cache had this type stored, and it is not NULL in the Model.
         if (containsProperty(key_)) {
            // A kind is skipped when it was not saved, or when the current model has no elements
            // of that kind.
            if ((list_ != null) && (list_.size() != 0)) {
               ((TvTagList)getProperty(key_)).expandFrom(list_, vcl);
            }
         }
      }
   }

   /**
    * This is responsible for retrieving the filter states, if any.
    */
   public static class FilterButtons extends Cachable {

      private static final String COPYRIGHT_NOTICE =
         "\nLicensed Materials - Property of Example Corp.\n5724-C04\nCopyright Example Corp. 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

      /**
       * Fixed at construction. When false, nothing is saved and restore resets the filters to
       * their defaults.
       */
      private final boolean autoSave_;

      /**
       * This will optionally save the Filter Buttons in a cache.  If
       * given TRUE, the save will succeed, and the restore will
       * work as expected.  However, if given false, the save
       * will be blank, and the restore will use the default
       * state.
       */
      public FilterButtons(boolean save) {
         super();
         autoSave_ = save;
      }

      public void saveToCache(TopologyAdapter adapter_) {
         String state = null;
         if (autoSave_) {
            FilterButtonGroup buttonGrp = getFilterButtonGroup(adapter_);
            if (buttonGrp != null) {
               state = buttonGrp.saveFilterState();
            }
         }
         // A null state removes the old value, so an earlier filter state is not reapplied later.
         if (state == null) {
            removeProperty(KEY_DATA);
         }
         else {
            putProperty(KEY_DATA, state);
         }
      }

      public void restoreFromCache(TopologyAdapter adapter_) {
         FilterButtonGroup buttonGrp = getFilterButtonGroup(adapter_);
         if (buttonGrp != null) {
         // Restore previous states, or reset to defaults.
            if (autoSave_) {
               // When nothing was saved, an empty string is passed. The data is not cleared here,
               // so a later restore applies the same state again.
               buttonGrp.applyFilterState((String)getProperty(KEY_DATA, ""));
            }
            else {
               // This will reset all filters to their default states/values.
               buttonGrp.resetAllFilters();
            }
         }
      }

      private final FilterButtonGroup getFilterButtonGroup(TopologyAdapter adapter_) {
         FilterButtonGroup group = null;
         TopologyUIContext tuic = adapter_.getTopologyUIContext();
         // The group is only fetched when the UI context reports one. With no group, save stores
         // nothing and restore does nothing.
         if (tuic.hasFilterButtonGroup()) {
            group = tuic.getFilterButtonGroup(adapter_);
         }
         return group;
      }
   }

   /**
    * This is used to save the data typed in the quick find component.  It is
    * only saved when constructed with true.
    */
   public static class Find extends Cachable {

      private static final String COPYRIGHT_NOTICE =
         "\nLicensed Materials - Property of Example Corp.\n5724-C04\nCopyright Example Corp. 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

      private final boolean autoSave_;

      public Find(boolean save) {
         super();
         autoSave_ = save;
      }

      public void saveToCache(TopologyAdapter adapter_) {
         String state = null;
         if (autoSave_) {
            QuickFind finder = getQuickFind(adapter_);
            if (finder != null) {
               state = finder.getText();
            }
         }
         // With saving off, or with no QuickFind on the toolbar, the old text is removed.
         if (state == null) {
            removeProperty(KEY_DATA);
         }
         else {
            putProperty(KEY_DATA, state);
         }
      }

      public void restoreFromCache(TopologyAdapter adapter_) {
         QuickFind finder = getQuickFind(adapter_);
         if (finder != null) {
            // Receives an empty string when no text was saved.
            finder.restoredFromCache((String)getProperty(KEY_DATA, ""));
         }
         // Blank the data now.
         removeProperty(KEY_DATA);
      }

      private final QuickFind getQuickFind(TopologyAdapter adapter_) {
         return (QuickFind)ToolBarUtil.findToolbarComponentByName(adapter_, QuickFind.NAME);
      }
   }

   /**
    * This will cache the current situation of the Navigation component.
    */
   public static class Navigation extends Cachable {

      private static final String COPYRIGHT_NOTICE =
         "\nLicensed Materials - Property of Example Corp.\n5724-C04\nCopyright Example Corp. 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

      public Navigation() {
         super();
      }

      public void saveToCache(TopologyAdapter adapter_) {
         // The toolbar Navigation writes its own state into this property set and reads it back.
         // The fully qualified name keeps it apart from this nested class.
         candle.fw.pres.adapters.topo.toolbar.Navigation navigation = getNavigation(adapter_);
         if (navigation != null) {
            navigation.saveToCache(this);
         }
      }

      public void restoreFromCache(TopologyAdapter adapter_) {
         candle.fw.pres.adapters.topo.toolbar.Navigation navigation = getNavigation(adapter_);
         if (navigation != null) {
            navigation.restoreFromCache(this);
         }
      }

      private final candle.fw.pres.adapters.topo.toolbar.Navigation getNavigation(TopologyAdapter adapter_) {
         TopologyUIContext tuic = adapter_.getTopologyUIContext();
         // Null when the UI context has no navigation, so save and restore then do nothing.
         return (tuic.hasNavigation() ? tuic.getNavigation(adapter_) : null);
      }
   }
}
