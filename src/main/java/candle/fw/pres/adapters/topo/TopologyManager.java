/*
 * Keeps one process-wide registry of TopologyBasedProduct objects, keyed by their tags. The single
 * instance is created on the first getSingleton call and handed to SingletonManager. Callers then
 * register products, look them up by tag, or ask which products accept view creation for an
 * adapter and model. Storage and tag lookup go through the private ProductList, and register and
 * findProduct are traced through one shared Unit.
 */
package candle.fw.pres.adapters.topo;

import candle.fw.model.PBasedModel;
import candle.fw.pres.Adapter;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.kjr.util.SingletonManager;

import com.ibm.ps.reuse.coll.RuTaggedList;
import com.ibm.ps.reuse.ras.RuRasUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TopologyManager {

   /**
    * This keeps track of all TopologyBasedProducts that have been
    * registered.
    */

   private static final String COPYRIGHT_NOTICE =
      "\nLicensed Materials - Property of Example Corp.\n5724-C04\nCopyright Example Corp. 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

   private TopologyManager() {
      super();
   }

   /**
    * Lazy creation: the first call builds the instance and adds it to SingletonManager, and later
    * calls return the stored instance.
    */
   public static final TopologyManager getSingleton() {
      if (singleton_ == null) {
         singleton_ = new TopologyManager();
         SingletonManager.add(singleton_);
      }
      return singleton_;
   }

   public final boolean register(TopologyBasedProduct product_) {
      Function function = unit.entry(entryOf.Public, "register");
      // A product is added only when no registered product already has its tag, so a second
      // product with the same tag leaves the list unchanged and yields false.
      boolean result = (list_.findProduct(product_.getTag()) == null);
      if (result) {
         list_.add(product_);
      }
      return function.exitFunction(result);
   }

   public final TopologyBasedProduct findProduct(String tag_) {
      Function function = unit.entry(entryOf.Public, "findProduct");
      return (TopologyBasedProduct)function.exitFunction(list_.findProduct(tag_));
   }

   public final Iterator getProducts() {
      return list_.iterator();
   }

   public final int getRegisteredCount() {
      return list_.size();
   }

   /**
    * Returns a new list, empty when no product accepts, holding each registered product whose
    * acceptViewCreation returns true for this adapter and model.
    */
   public final List productsAcceptingViewCreation(Adapter adapter_, PBasedModel model_) {
      List result = new ArrayList();

      Iterator iter = getProducts();
      while (iter.hasNext()) {
         TopologyBasedProduct obj = (TopologyBasedProduct)iter.next();
         if (obj.acceptViewCreation(adapter_, model_)) {
            result.add(obj);
         }
      }
      return result;
   }

   /**
    * Stores the products by their tag identifiers.
    */
   private static class ProductList extends RuTaggedList {

      private final TopologyManager manager;

      private ProductList(TopologyManager manager_) {
         super();
         manager = manager_;
      }

      private TopologyBasedProduct findProduct(String tag_) {
         return (TopologyBasedProduct)find(tag_);
      }
   }

   /**
    * Fields
    */
   private final ProductList list_ = new ProductList(this);
   /**
    * Trace unit built from this class and its package. The Class object is resolved once through
    * classForName and cached in topologyManagerClass.
    */
   private static final Unit unit = new Unit(RuRasUtil.classOf(TopologyManager.topologyManagerClass == null ?
            TopologyManager.topologyManagerClass = classForName("candle.fw.pres.adapters.topo.TopologyManager") : TopologyManager.topologyManagerClass), RuRasUtil.packageOf(TopologyManager.topologyManagerClass == null ?
            TopologyManager.topologyManagerClass = classForName("candle.fw.pres.adapters.topo.TopologyManager") : TopologyManager.topologyManagerClass), "1.2");
   private static TopologyManager singleton_;
   static Class topologyManagerClass;

   /**
    * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the same
    * message, so it can be called from static initializers.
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
}
