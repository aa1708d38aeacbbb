/*
 * Wraps one displayable topology viewer element as a property-based object. The constructor copies
 * chosen fields into properties under numeric-string keys, taking them from the element's resource
 * or, when there is none, from its connection link. It then marks the first-class keys with
 * property attribute 1. getType reports either a fixed topology object type or the copied type
 * value, depending on a flag. getSubstitutableItems turns each property name into a launch
 * substitution item labelled from the resource bundle.
 */
package candle.fw.pres.adapters.topo;

import candle.fw.model.PropertyElement;
import candle.fw.pres.adapters.TopologyAdapter;
import candle.fw.pres.dialogs.LaunchApplicationSubstitutableItem;
import candle.fw.resources.KfwBundle;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.tv.api.ATvMetaDataBasedInstance;
import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.tv.api.TvConnectionLink;
import com.ibm.ps.tv.api.TvRes;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class TopologyObject extends ATopologyObject {

   private static final String COPYRIGHT_NOTICE =
      "\nLicensed Materials - Property of Example Corp.\n5724-C04\nCopyright Example Corp. 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

   /**
    * Fields
    */
   private boolean actAsTopologyObject_ = false;
   private final ITvDisplayableElementInfo dei_;
   private static final Unit unit = new Unit(RuRasUtil.classOf(TopologyObject.topologyObjectClass == null ?
            TopologyObject.topologyObjectClass = classForName("candle.fw.pres.adapters.topo.TopologyObject") : TopologyObject.topologyObjectClass), RuRasUtil.packageOf(TopologyObject.topologyObjectClass == null ?
            TopologyObject.topologyObjectClass = classForName("candle.fw.pres.adapters.topo.TopologyObject") : TopologyObject.topologyObjectClass), "1.11");

   public TopologyObject(ITvDisplayableElementInfo dei_) {
      super();
      this.dei_ = dei_;
      List firstClass = new ArrayList();
      TvRes res = dei_.getRes();
      // With no resource, the element is treated as a connection link, and only its tag and ref.rt
      // fields are copied.
      if (res == null) {
         TvConnectionLink link = (TvConnectionLink)dei_.getElement();
         copyField(link, "tag", "-1020", firstClass);
         copyField(link, "ref.rt", "-1021A", firstClass);
         // ref.rt is copied twice: once as a first-class key, and again under -5603, which getType
         // reads. The second copy is not marked.
         copyField(link, "ref.rt", "-5603");
      }
      else {
         copyField(res, "tag", "-1020", firstClass);
         copyField(res, "ref.rt", "-1021A", firstClass);
         copyField(res, "ref.rt", "-5603");
         copyField(res, "-1032");
         copyField(res, "-1071");
         copyField(res, "-1070");
         copyField(res, "loc", "-1038");
         copyField(res, "NODE", firstClass);
         copyField(res, "-1077");
         copyField(res, "-1073");
      }
      // The unedited name is stored in both branches and is always counted as first-class.
      putProperty("-1022", dei_.getUnEditedName());
      firstClass.add("-1022");

      // Set attribute 1 on the properties copied from the TV API.
      Iterator iter = firstClass.iterator();
      while (iter.hasNext()) {
         String key = (String)iter.next();
         setPropertyAttribute(key, 1);
      }
   }

   /**
    * Copies the one property in the "from" object to this object.
    */
   private void copyField(ATvMetaDataBasedInstance from_, String sourceFieldName_) {
      copyField(from_, sourceFieldName_, sourceFieldName_, null);
   }

   private void copyField(ATvMetaDataBasedInstance from_, String sourceFieldName_, List saveList_) {
      copyField(from_, sourceFieldName_, sourceFieldName_, saveList_);
   }

   /**
    * Copies the one property in the "from" object to this object.
    */
   private void copyField(ATvMetaDataBasedInstance from_, String sourceFieldName_, String targetFieldName_) {
      copyField(from_, sourceFieldName_, targetFieldName_, null);
   }

   /**
    * If the source lacks the field, nothing is stored and the key is not recorded, so an absent
    * field leaves no property at all. For example, a resource without loc gets no -1038.
    */
   private void copyField(ATvMetaDataBasedInstance from_, String sourceFieldName_, String targetFieldName_, List saveList_) {
      if (from_.containsKey(sourceFieldName_)) {
         putProperty(targetFieldName_, from_.getObject(sourceFieldName_));
         if (saveList_ != null) {
            saveList_.add(targetFieldName_);
         }
      }
   }

   /**
    * When the flag is set, every instance reports kfw.TopoObject. Otherwise the type is the ref.rt
    * value that was copied under -5603.
    */
   public final String getType() {
      // If this is a Topology Object instance, return that type.
      // Otherwise, return the object's type.
      return (actAsTopologyObject() ? "kfw.TopoObject" : getProperty("-5603"));
   }

   public final void setActAsTopologyObject(boolean b) {
      actAsTopologyObject_ = b;
   }

   public final boolean actAsTopologyObject() {
      return actAsTopologyObject_;
   }

   public final ITvDisplayableElementInfo wrappedObject() {
      return dei_;
   }

   public Vector getSubstitutableItems() {
      Function function = unit.entry(entryOf.Public, "getSubstitutableItems()");
      Vector vec = new Vector();
      Bundle rb = KfwBundle.getBundle();
      String key = "Topo";
      // Makes one item per stored property. Each item is named by the property key, labelled by
      // looking that key up in KfwBundle, and uses the topology icon key.
      for (Enumeration e = propertyElements(); e.hasMoreElements(); ) {
         PropertyElement pElem = (PropertyElement)e.nextElement();
         String subs = pElem.getName();
         vec.add(new LaunchApplicationSubstitutableItem(subs, rb.getString(subs), TopologyAdapter.getTopologyIconKey()));
      }
      return (Vector)function.exitFunction(vec);
   }

   static Class topologyObjectClass;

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
}
