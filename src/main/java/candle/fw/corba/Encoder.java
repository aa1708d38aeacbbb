package candle.fw.corba;

import candle.fw.corba.CTProperty.Property;
import candle.fw.corba.CTProperty.PropertyHelper;
import candle.fw.corba.CTProperty.PropertySequenceHelper;
import candle.fw.corba.CTProperty.PropertySequenceListHelper;
import candle.fw.corba.CTPublisherTypes.GraphEdgeDef;
import candle.fw.corba.CTPublisherTypes.GraphEdgeSequenceHelper;
import candle.fw.corba.CTPublisherTypes.GraphNodeDef;
import candle.fw.corba.CTPublisherTypes.GraphNodeSequenceHelper;
import candle.fw.corba.CTUtility.AnySequenceHelper;
import candle.fw.corba.CTUtility.IntegerSequenceHelper;
import candle.fw.corba.CTUtility.JavaSerializedObjectHolder;
import candle.fw.corba.CTUtility.OctetSequenceHelper;
import candle.fw.corba.CTUtility.StringSequenceHelper;
import candle.fw.model.PBased;
import candle.fw.model.PBasedContainer;
import candle.fw.model.PBasedGraph;
import candle.fw.model.PBasedList;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedTable;
import candle.fw.model.PBasedTree;
import candle.fw.model.PropertySet;
import candle.fw.model.SerializablePBased;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Sequence;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;

/**
 * Encodes Java objects into CORBA Any values.
 */
public final class Encoder { 

   public static final java.lang.String copyright = "\nLicensed Materials - Property of Samplesoft\n5724-C04\nCopyright Samplesoft 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nSamplesoft.\n";
 
   /** Trace unit.
    */
   static Unit unit = null;
   static {
     unit = new Unit("Encoder", "candle.fw.corba", "1.12");
   }
   
   /** Designates the member variable that stores the encoded value's original type. */
   private static final java.lang.String TYPE_MARKER = "TYPE_MARKER";
   
   
   /** Property keys for table data and columns. */
   private static final java.lang.String DATA = "$DATA$";
   private static final java.lang.String COLUMNS = "$COLUMNS$";
   
   /** Mapped from a Graph model to be able to reconstruct edges to match the source. */
   private static final java.lang.String NODES = "$NODES$";
   private static final java.lang.String EDGES = "$EDGES$";
   
   
   
   /**
    * Maps the input object to the Any type.
    * <p>Input object can be of the following basic types: Any, PBased and the wrapped primitives
    *    (i.e. String, Integer, Short, Byte, Long, Character, Float, Double, Boolean)
    *
    * @param          object to map
    * @return         mapped object or CORBA.Any
    * @throw          BAD_PARAM if unable to map Object
    * @throw          NullPointerException if argument is null
    */ 
   public static Any objectToAny(Object object) throws BAD_PARAM {
      Function function = unit.entry(entryOf.NoTrace,"objectToAny(Object)");
      
      // A null argument is rejected here. Callers that map property values or array elements
      // therefore get a NullPointerException for null entries, not BAD_PARAM.
      if (object == null) {
         throw new NullPointerException();
      }
         
      // An Any argument is returned as the same instance, not wrapped in a new Any.
      if (object instanceof Any) {
         return (Any) object;
      }
           
      // The no-argument ORB.init() gives the process-wide singleton ORB, which is enough for
      // creating Any values. IDL names differ from Java's: a Long goes in as longlong and an
      // Integer as long. String[] is tested ahead of Object[] because a String[] is also an
      // Object[]. Swapping them would send string arrays as generic Any sequences.
      Any any = ORB.init().create_any();
      
      // This is checked before PBased because insert_SerializablePBased casts its argument to
      // PBased and MutablePBased. These objects take the serialization path instead of the plain
      // property mapping.
      if (object instanceof SerializablePBased) {
         Encoder.insert_SerializablePBased((SerializablePBased) object, any);
      }
         
      else if (object instanceof PBased) {
         Encoder.insert_PBased((PBased) object, any);
      }
         
      else if (object instanceof java.lang.String) { 
         // carry the UTF-8 bytes as ISO-8859-1 characters
         java.lang.String updatedObject = null;
         java.lang.String string = (java.lang.String) object;
         byte[] bytes = null;
         try {
            // Each UTF-8 byte becomes one character in the range 0-255. For example "é" encodes to
            // the bytes 0xC3 0xA9 and is sent as the two characters "Ã©". The receiver gets the
            // text back by taking the ISO-8859-1 bytes and decoding them as UTF-8.
            bytes = string.getBytes("UTF-8");
            updatedObject = new java.lang.String(bytes, "ISO-8859-1");
            any.insert_string(updatedObject);
         } catch (UnsupportedEncodingException exception) {
            if (function.isTracing(classOf.Error)) {
               function.print("Unable to encode a String into a byte sequence: " +
                     exception.toString());
            }
            // Both charsets are required on every Java platform, so this branch is not expected to
            // run.
            throw new BAD_PARAM("Unable to convert Object argument to CORBA.Any type");
         } 
         
      }
      else if (object instanceof java.lang.Long)
         any.insert_longlong(((java.lang.Long)object).longValue());
      else if (object instanceof java.lang.Short)
         any.insert_short(((java.lang.Short)object).shortValue());
      else if (object instanceof java.lang.Integer)
         any.insert_long(((java.lang.Integer)object).intValue());
      else if (object instanceof java.lang.Float)
         any.insert_float(((java.lang.Float)object).floatValue());
      else if (object instanceof java.lang.Double)
         any.insert_double(((java.lang.Double)object).doubleValue());
      else if (object instanceof java.lang.Boolean)
         any.insert_boolean(((java.lang.Boolean)object).booleanValue());
      else if (object instanceof java.lang.Character)
         any.insert_char(((java.lang.Character)object).charValue());
      else if (object instanceof java.lang.Byte)
         any.insert_octet(((java.lang.Byte)object).byteValue());
      else if (object instanceof org.omg.CORBA.Object)
         any.insert_Object((org.omg.CORBA.Object)object);
      else if (object instanceof String[])
         StringSequenceHelper.insert(any, (String[]) object);
      else if (object instanceof int[])
         IntegerSequenceHelper.insert(any, (int[]) object);
      else if (object instanceof byte[])
         OctetSequenceHelper.insert(any, (byte[]) object);      
      else if (object instanceof Sequence)
         AnySequenceHelper.insert(any, (Any[]) mapElementsToSequence((Sequence) object));   
      else if (object instanceof Object[])
         insert_ObjectArray((Object[]) object, any);   
      else {         
         // Anything not listed above ends here as BAD_PARAM. That includes collections other than
         // Sequence and arrays of other primitive types such as long[].
         if (function.isTracing(classOf.Error)) {
            function.print("Unrecognized or unsupported object type: " +
                  object.getClass().getName() + object.toString());
         }
         throw new BAD_PARAM("Unable to convert Object argument to CORBA.Any type");
      }     
      return (Any) function.exitFunction(any);   
   }

  
   /** 
    * Extracts object from PBased, writes to byte array stream, deflates it, and lastly maps it to
    * an Any argument which is inserted to the caller-provided result Any object.
    *
    * @param object to map
    * @param any mapped object
    */ 
   public static void insert_SerializablePBased(SerializablePBased object, Any any)  throws BAD_PARAM {
      // The argument is changed: its -2051 property is replaced by the new Any. When -2051 already
      // exists it must also be a PropertySet, or a ClassCastException is thrown.
      Function function = unit.entry(entryOf.NoTrace,
             "insert_SerializablePBased(PBased,Any)");

      Any objectAny = null;
      // Get serialized object of self
      try{
         byte[] bytes = null;
         ObjectOutputStream objectOutputStream = null;
         ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
         Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, true);
         
         // Nowrap mode writes no zlib header or checksum, so the reader has to inflate with a
         // matching raw Inflater.
         try{
            // raw deflate with maximum compression and a 4K buffer
         DeflaterOutputStream deflaterOutputStream = new 
            DeflaterOutputStream(byteArrayOutputStream, deflater, 4096);
            
            objectOutputStream = new ObjectOutputStream(deflaterOutputStream);
            
            // When -2051 is already present, its value is serialized in place of the whole object.
            if (object.containsProperty("-2051")) {
               objectOutputStream.writeObject(object.getProperty("-2051"));
            } else {
               objectOutputStream.writeObject(object);
            }
         }finally {
            // This runs in finally so the stream is closed on every path: after a successful write
            // the deflater is finished before toByteArray reads the buffer, and a serialization
            // failure (e.g. NotSerializableException) still goes on to the outer handler below.
            if (objectOutputStream != null) {
               try {
                  objectOutputStream.close();
               } catch(IOException e) {
                  if (function.isTracing(classOf.Error)) {
                     function.print(""+e);
                  }
               }
               objectOutputStream = null;
            }
            deflater.end();
         }
      
         // the streams are closed first so the compressed data is complete
         bytes = byteArrayOutputStream.toByteArray();
         
         if (function.isTracing(classOf.Detail)) {
            function.print("Serialized object length: " + bytes.length);
         }
            
         // The compressed bytes travel as a streamable holder, so objectAny takes the holder's
         // type code rather than a plain octet sequence.
         JavaSerializedObjectHolder holder = new JavaSerializedObjectHolder(bytes);
         objectAny = ORB.init().create_any();
         objectAny.insert_Streamable(holder);
      } catch (Exception exception) {
         if (function.isTracing(classOf.Detail)) {
            function.print("EXCEPTION: Object serialization has failed, " +
               "serialized object may be too large for file system");
            function.print("           " + exception.toString());
            function.print(exception, true);
         }
         // Any failure while building the Any is reported as BAD_PARAM, so objectToAny callers see
         // one exception type.
         throw new BAD_PARAM("Unable to convert " +
            "SerializedPBased object argument to CORBA.Any type");
      }            
         
      // remove any pre-existing serialized value
      if (object.containsProperty("-2051")) {
         ((PropertySet) object).removeProperty("-2051");
      }
      object.putProperty("-2051", objectAny);
      
      // Copying into a new PropertySet gives the encoding the PropertySet type marker and a flat
      // property sequence. The -2051 entry is already an Any and is passed through unchanged.
      insert_PBased(new PropertySet().addProperties(object), any);
      function.exit();   
   }
   
   
   /**
    * Maps each property element mapping into an Any, and bundles
    * them into a property sequence which is inserted to the result Any argument.
    *
    * @param propertySet map
    * @param any output
    */  
   public static void insert_PBased(PBased propertySet, Any any) throws BAD_TYPECODE {
      // Graphs and tables are swapped for a copy that holds only their properties, plus node and
      // edge lists for graphs, before mapping.
      Function function = unit.entry(entryOf.NoTrace,"insert_PBased(PBased,Any)");

      // Special handling for graphs and tables
      if (propertySet instanceof PBasedGraph) {
         PBasedGraph graph = new PBasedGraph();
         insert_PBasedGraph((PBasedGraph) propertySet, graph, any);
         propertySet = graph;
      } else if (propertySet instanceof PBasedTable) {
         PBasedTable table = new PBasedTable();
         insert_PBasedTable((PBasedTable) propertySet, table, any);
         propertySet = table;
      }
      
      // Gather up the property mappings
      Vector corbaPropertySequence = new Vector();
      
      // The type marker, when present, is always the first entry in the sequence.
      Property property = makeTypeMarker(propertySet);
      if (property != null) {
         corbaPropertySequence.addElement(property);
      }
      
      // makeTypeMarker returns null for any other PBased type. Such an object is sent as an empty
      // Property sequence, whatever properties it holds.
      if (corbaPropertySequence.size() == 0) {
         if (function.isTracing(classOf.Detail)) {
            function.print("No properties found in PBased argument; returning zero length sequence");
         }
         PropertySequenceHelper.insert(any, new Property[0]);
         function.exit();
         return;
      }
      
      
      java.lang.String key = null;
      java.lang.Object value = null;
      java.util.Enumeration enumeration = propertySet.propertyNames();
      boolean isDone = false;
      // After a BAD_PARAM the outer loop resumes the same enumeration, so only the failing key is
      // dropped and the remaining keys are still mapped. Other exceptions, such as the
      // NullPointerException for a null value, end the whole call.
      while (isDone == false) {
         try {
            while (enumeration.hasMoreElements()) {
               // Property names must be Strings; any other key type throws ClassCastException.
               key = (java.lang.String) enumeration.nextElement();
               if (function.isTracing(classOf.Detail)) {
                  function.print("Property being mapped to CORBA.Any = " + key);
               }
               value = propertySet.getProperty(key);
               // Values that are already Any, such as the serialized form stored under -2051, are
               // kept as they are.
               if (value instanceof Any) {
                  corbaPropertySequence.addElement(new Property(key, (Any) value));
               } else {
                  corbaPropertySequence.addElement(new Property(key, objectToAny(value)));
               }
            }
         } catch (BAD_PARAM e) {
            // log a warning and move on to the next mapping
            if (function.isTracing(classOf.Error)) {
               function.print("Unable to map property " + key);
            }
         }
         
         if (enumeration.hasMoreElements() == false) {
            isDone = true;
         }
      }
      
           
      // Now bundle the mappings into a type-specific sequence
      Object realTypeSequence = mapElementsToSequence(propertySet);
      
      if (realTypeSequence == null) {
         Property[] array = new Property[corbaPropertySequence.size()];
         for (int index = 0; index < array.length; index++) {
            array[index] = (Property) corbaPropertySequence.elementAt(index);
         }
         // Flat form: the marker first, then one Property per mapped key in enumeration order.
         PropertySequenceHelper.insert(any, array);
         
      } else {
         ORB orb = ORB.init();
         Any realTypeAny = orb.create_any();
         // A container is sent as a list of property sequences, one Property[] per element, in
         // container order.
         PropertySequenceListHelper.insert(any, (Property[][]) realTypeSequence);
      }
      
      function.exit();
   }
   
   
   /**
    * Returns a TYPE_MARKER property whose value is the matching type name, or null for any other
    * type. The tests run in order, so an object matching several types gets the first name. For
    * example, a PropertySet subclass is always marked "PropertySet".
    */
   private static Property makeTypeMarker(PBased propertySet) {
      Function function = unit.entry(entryOf.NoTrace,"makeTypeMarker(PBased)");
      
      Property typeMarkerProperty = null;
      
      if (propertySet instanceof PropertySet) {
         Any stringAny = ORB.init().create_any();
         stringAny.insert_string("PropertySet");
         typeMarkerProperty = new Property(TYPE_MARKER, stringAny);
      
      } else if (propertySet instanceof PBasedList) {
         Any stringAny = ORB.init().create_any();
         stringAny.insert_string("PBasedList");
         typeMarkerProperty = new Property(TYPE_MARKER, stringAny);
         
      } else if (propertySet instanceof PBasedTable) {
         Any stringAny = ORB.init().create_any();
         stringAny.insert_string("PBasedTable");
         typeMarkerProperty = new Property(TYPE_MARKER, stringAny);
   
      } else if (propertySet instanceof PBasedTree) {
         Any stringAny = ORB.init().create_any();
         stringAny.insert_string("PBasedTree");
         typeMarkerProperty = new Property(TYPE_MARKER, stringAny);
   
      } else if (propertySet instanceof PBasedGraph) {
         Any stringAny = ORB.init().create_any();
         stringAny.insert_string("PBasedGraph");
         typeMarkerProperty = new Property(TYPE_MARKER, stringAny);
         
      }  else if (propertySet instanceof PBasedModel) {
         Any stringAny = ORB.init().create_any();
         stringAny.insert_string("PBasedModel");
         typeMarkerProperty = new Property(TYPE_MARKER, stringAny);
         
      }
      
      return (Property) function.exitFunction(typeMarkerProperty);
   }
   
   
   /**
    * Maps each element of the input PBased argument to a CORBA.Any object and
    * bundles them into an Any sequence.
    *
    * @param object map
    * @return Any sequence of property mappings
    */
   public static Any[] mapPBasedToAnySequence(PBased object)  throws BAD_TYPECODE {
      // Each array slot is an Any holding a whole Property, key and value, not just the value.
      Function function = unit.entry(entryOf.NoTrace,"mapPBasedToAnySequence(PBased)");
   
      if (object == null) {
         throw new IllegalArgumentException();
      }
      
      Any[] array = null;
                
      if (object.propertyCount() == 0) {
         array = new Any[0];
         
      } else {
         // The array is sized from propertyCount(), so propertyNames() must yield exactly that
         // many names. More names overflow the array; fewer leave null slots at the end.
         array = new Any[object.propertyCount()];
         java.lang.Object value = null;
         Property property = null;
         int index = 0;
         
         // Extract the property mappings
         Enumeration enumeration = object.propertyNames();
         while (enumeration.hasMoreElements()) {
            java.lang.String key = (java.lang.String) enumeration.nextElement();
            if (function.isTracing(classOf.Detail)) {
               function.print("Property being mapped to CORBA.Any = " + key);
            }
            value = object.getProperty(key);
            Any anyAny = ORB.init().create_any();
            // Unlike insert_PBased, this does not skip a value that cannot be mapped. BAD_PARAM,
            // and the NullPointerException for a null value, propagate to the caller.
            property = new Property(key, objectToAny(value));
            PropertyHelper.insert(anyAny, property);
            array[index] = anyAny;
            index++;
         }
      }
      
      return (Any[]) function.exitFunction(array);
   }   
   
   
   /**
    * Maps each element of the input PBased argument to a Property object and
    * bundles them into an array.
    *
    * @param object map
    * @return array of property mappings
    */
   public static Property[] mapPBasedToPropertySequence(PBased object)  throws BAD_TYPECODE {
      Function function = unit.entry(entryOf.NoTrace,
             "mapPBasedToPropertySequence(PBased)");
   
      if (object == null) {
         throw new IllegalArgumentException();
      }
      
      Property[] array = null;
                
      if (object.propertyCount() == 0) {
         array = new Property[0];
         
      } else {
         // Same sizing rule and error behaviour as mapPBasedToAnySequence, but the Property
         // objects are returned directly.
         array = new Property[object.propertyCount()];
         java.lang.Object value = null;
         Property property = null;
         int index = 0;
         
         // Extract the property mappings
         Enumeration enumeration = object.propertyNames();
         while (enumeration.hasMoreElements()) {
            java.lang.String key = (java.lang.String) enumeration.nextElement();
            if (function.isTracing(classOf.Detail)) {
               function.print("Property being mapped to property object = " + key);
            }
            value = object.getProperty(key);
            property = new Property(key, objectToAny(value));
            array[index] = property;
            index++;
         }
      }
      
      return (Property[]) function.exitFunction(array);
   }   
   
   
   
   /**
    * Maps the elements of a composite object (table, graph or container)
    * into a sequence of property sequences.
    *
    * @param object PBased to map
    * @return the element sequence, or null for property sets and models
    */
   private static Object mapElementsToSequence(PBased object) throws BAD_TYPECODE {
      // The casts below pick the overload at compile time. PropertySet is tested first, so a
      // PropertySet that is also a container still yields null, and any type not listed yields
      // null too.
      Function function = unit.entry(entryOf.NoTrace,"mapElementsToSequence_PBased(PBased)");
    
      Object data = null;
   
      if (object instanceof PropertySet) {
         data = null;
      } else if (object instanceof PBasedTable) {
          data = mapElementsToSequence((PBasedTable) object);
      } else if (object instanceof PBasedGraph) {
          data = mapElementsToSequence((PBasedGraph) object);
      } else if (object instanceof PBasedContainer) {
          data = mapElementsToSequence((PBasedContainer) object);
      } else if (object instanceof PBasedModel) {
          data =  null;
      }
      
      return function.exitFunction(data);
      
   }
   
   private static Object mapElementsToSequence(PBasedContainer container) throws BAD_TYPECODE {
      Function function = unit.entry(entryOf.Public,
             "mapElementsToSequence(PBasedContainer)");
             
      Property[][] sequence = null;
   
      // One row per container element. The index advances even for elements that are not PBased,
      // so their rows stay null and later elements keep their container positions.
      sequence = new Property[container.size()][];
      Enumeration enumeration = container.elements();
      int index = 0;
      while (enumeration.hasMoreElements()) {
         Object element = enumeration.nextElement();
         if (element instanceof PBased) {
            sequence[index] = mapPBasedToPropertySequence((PBased) element);
          } else {
            if (function.isTracing(classOf.Error)) {
               function.print("PBasedContainer element not of PBased type; not being added to sequence");
               function.print("Non-PBased element found: " + element.toString());
            }
         }
         index++;
      }
   
      return function.exitFunction(sequence);
   }

   private static Object mapElementsToSequence(Sequence seq) throws BAD_TYPECODE {
      Function function = unit.entry(entryOf.Public,"mapElementsToSequence(Sequence)");
             
      // An empty Sequence gives a zero-length array. Every element must be mappable by
      // objectToAny; a BAD_PARAM or NullPointerException from one element ends the whole mapping.
      Any[] sequence = new Any[seq.size()];
   
      if (seq.size() > 0) {
         sequence = new Any[seq.size()];
         Enumeration enumeration = seq.elements();
         int index = 0;
         while (enumeration.hasMoreElements()) {
            java.lang.Object object = enumeration.nextElement();
            sequence[index] = objectToAny(object);
            index++;
         }
      }
   
      return function.exitFunction(sequence);
   }
   
   
   
   
   /** 
    * Maps each element of the input Object array to an Any value and bundles them in an array.
    *
    * @param object array
    * @param target Any container
    */ 
   public static void insert_ObjectArray(Object[] objectArray, Any target) throws BAD_PARAM {
      Function function = unit.entry(entryOf.NoTrace,
             "insert_ObjectArray(Object[],Any)");
             
      Any[] array = null;
             
      // A null array throws NullPointerException here.
      if (objectArray.length == 0) {
         if (function.isTracing(classOf.Detail)) {
            function.print("No objects found in Object[] argument; returning zero length any object");
         }
         AnySequenceHelper.insert(target, new Any[0]);
         function.exit();
         return;
      }
      
      
      Vector vector = new Vector(objectArray.length);
      java.lang.Object object = null;
      
      // Elements that cannot be mapped are dropped, so the result can be shorter and later
      // elements shift down. For example {"a", new Object(), 5} gives two Anys, with 5 at index 1.
      // A null element is not caught and throws NullPointerException.
      for (int x=0; x<objectArray.length; x++) {
         object = objectArray[x];
         try {
            vector.addElement(objectToAny(object));
         } catch (BAD_PARAM e) {
           if (function.isTracing(classOf.Error)) {
              function.print("No objectToAny map for element #"+x+", class="+object.getClass());
           }
         }
      }
      
      array = new Any[vector.size()];
      for (int x=0; x<array.length; x++) {
         array[x] = (Any) vector.elementAt(x);
      }
      
      AnySequenceHelper.insert(target, array);
      function.exit();
   }
   
   
   
   public static void insert_PBasedGraph(PBasedGraph source, PBasedGraph target, Any any) {
      Function function = unit.entry(entryOf.NoTrace,
             "insert_PBasedGraph(PBasedGraph,PBasedGraph,Any)");
      
      
      // insert the properties
      PropertySet properties = source.getProperties();
      target.setProperties(new PropertySet(properties, false));
      
      // encode the nodes and edges
      Vector nodes = new Vector();
      Vector edges = new Vector();
      
      GraphNodeDef graphNode = null;
      GraphEdgeDef graphEdge = null;
      
      Enumeration g_nodes = source.nodes();
      // A null node enumeration is rejected; an empty one yields empty node and edge arrays.
      if (g_nodes == null) {
         // No nodes found
         if (function.isTracing(classOf.Detail)) {
            function.print("No nodes found in PBasedGraph argument");
         }
         throw new IllegalArgumentException();
      }
      
      java.lang.Object previousNode = null;
      java.lang.Object currentNode = null;
      int previousIndex = 0;
      // Starts at -1 so the first node gets index 0, matching its position in the node array.
      int currentIndex = -1;
      
      while (g_nodes.hasMoreElements()) {
         currentNode = g_nodes.nextElement();
         currentIndex++;
         
         java.lang.Object key = null;
         java.lang.Object label = null;
         if (currentNode instanceof PBased) {
            // Key and label come from properties -1020 and -1021 when present, otherwise from the
            // hash code in hex and the class name. The label must be a String, or the cast below
            // throws ClassCastException.
            key   = ((PBased) currentNode).getProperty("-1020", Integer.toHexString(currentNode.hashCode()));
            label = ((PBased) currentNode).getProperty("-1021", currentNode.getClass().getName());
         } else {
            key   = Integer.toHexString(currentNode.hashCode());
            label = currentNode.getClass().getName();
         }
         // The node itself must be mappable by objectToAny, or BAD_PARAM ends the whole encoding.
         graphNode = new GraphNodeDef(objectToAny(key), (java.lang.String) label, objectToAny(currentNode));
         nodes.addElement(graphNode);
         
         // Look up the edges between the previous and the current node
         if (previousNode != null) {
            // Edges are looked up only between consecutive nodes in enumeration order. For nodes
            // A, B, C the queries are getEdges(A, B) and getEdges(B, C).
            Enumeration g_edges = source.getEdges(previousNode, currentNode);
            if (g_edges != null) {
                        
               // For every edge found, bundle up the nodes - fromIndex & toIndex must
               // correspond to the GraphNodeDef array - need to keep track of the index
               // to current node as a GraphNodeDef object is added to the sequence
               // Check edges first for PBased type or use defaults
            
               while (g_edges.hasMoreElements()) {
                  java.lang.Object currentEdge = g_edges.nextElement();
         
                  java.lang.Object edgeKey = null;
                  java.lang.Object edgeLabel = null;
                  if (currentEdge instanceof PBased) {
                     edgeKey   = ((PBased) currentEdge).getProperty("-1020", Integer.toHexString(currentEdge.hashCode()));
                     edgeLabel = ((PBased) currentEdge).getProperty("-1021", currentEdge.getClass().getName());
                  } else {
                     edgeKey   = Integer.toHexString(currentEdge.hashCode());
                     edgeLabel = currentEdge.getClass().getName();
                  }
                  // fromIndex and toIndex are positions in nodeArray. An edge found between the
                  // second and third nodes is stored as 1 to 2.
                  graphEdge = new GraphEdgeDef(previousIndex, currentIndex, objectToAny(edgeKey),
                     (java.lang.String) edgeLabel, objectToAny(currentEdge));
                  edges.addElement(graphEdge);
                  
               }
            }
         }
         
         previousNode = currentNode;
         previousIndex = currentIndex;
          
      }
            
      // Crunch down the vectors
      GraphNodeDef[] nodeArray = new GraphNodeDef[nodes.size()];
      for (int x=0; x<nodes.size(); x++) {
         nodeArray[x] = (GraphNodeDef) nodes.elementAt(x);
      }
      
      GraphEdgeDef[] edgeArray = new GraphEdgeDef[edges.size()];
      for (int x=0; x<edges.size(); x++) {
         edgeArray[x] = (GraphEdgeDef) edges.elementAt(x);
      }
      
      // add the nodes and edges to the model
      Any nodeAny = ORB.init().create_any();
      GraphNodeSequenceHelper.insert(nodeAny, nodeArray);
      target.putProperty(NODES, nodeAny);
      
      Any edgeAny = ORB.init().create_any();
      GraphEdgeSequenceHelper.insert(edgeAny, edgeArray);
      target.putProperty(EDGES, edgeAny);
                                
      function.exit();
   }
   
      
   /**
    * Only the source's property set is copied into target.
    */
   public static void insert_PBasedTable(PBasedTable source, PBasedTable target, Any any) {
      Function function = unit.entry(entryOf.NoTrace,
             "insert_PBasedTable(PBasedTable,PBasedTable,Any)");
      
      
      // insert the properties
      PropertySet properties = source.getProperties();
      target.setProperties(new PropertySet(properties, false));
      
      function.exit();
   }
   
   
   
   /**
    * Always null, so insert_PBased encodes graphs as flat property sequences.
    */
   private static Object mapElementsToSequence(PBasedGraph object) {
      Function function = unit.entry(entryOf.Public,"mapElementsToSequence(PBasedGraph)");
      
      Object data = null;
   
      return function.exitFunction(data);
      
   }
   
   /**
    * Always null, so insert_PBased encodes tables as flat property sequences.
    */
   private static Object mapElementsToSequence(PBasedTable object) {
      Function function = unit.entry(entryOf.Public,"mapElementsToSequence(PBasedTable)");
      
      Object data = null;
   
      return function.exitFunction(data);
      
   }
   
   
}
