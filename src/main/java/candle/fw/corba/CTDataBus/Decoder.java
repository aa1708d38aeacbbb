package candle.fw.corba.CTDataBus;

import candle.fw.corba.CTProperty.Property;
import candle.fw.corba.CTProperty.PropertySequenceHelper;
import candle.fw.corba.CTProperty.PropertySequenceListHelper;
import candle.fw.corba.CTPublisherTypes.GraphEdgeDef;
import candle.fw.corba.CTPublisherTypes.GraphEdgeSequenceHelper;
import candle.fw.corba.CTPublisherTypes.GraphNodeDef;
import candle.fw.corba.CTPublisherTypes.GraphNodeSequenceHelper;
import candle.fw.corba.CTUtility.AnySequenceHelper;
import candle.fw.corba.CTUtility.IntegerSequenceHelper;
import candle.fw.corba.CTUtility.JavaSerializedObjectHelper;
import candle.fw.corba.CTUtility.OctetSequenceHelper;
import candle.fw.corba.CTUtility.StringSequenceHelper;
import candle.fw.model.Attribute;
import candle.fw.model.MutablePBased;
import candle.fw.model.PBased;
import candle.fw.model.PBasedArray;
import candle.fw.model.PBasedGraph;
import candle.fw.model.PBasedList;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedTable;
import candle.fw.model.PBasedTree;
import candle.fw.model.PropertySet;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Sequence;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

/**
 * Decodes CORBA Any values into the Java objects candle.fw.corba.Encoder makes them from: the
 * inverse of Encoder.objectToAny. DataBus decodes replies with it, the server stand-in requests.
 * <ul>
 * <li>string: UTF-8 carried as ISO-8859-1 characters, turned back into text</li>
 * <li>longlong Long, long Integer, short, float, double, boolean, char, octet Byte, Object</li>
 * <li>StringSequence String[], IntegerSequence int[], OctetSequence byte[], AnySequence jgl Array</li>
 * <li>JavaSerializedObject: raw-deflated Java serialization, read back into the object</li>
 * <li>PropertySequence: the class its TYPE_MARKER names (PropertySet when none); a table's rows
 *     come from "$COLUMNS$" (column ids or descriptions) and "$DATA$" (rows), a graph's or tree's from "$NODES$"
 *     and "$EDGES$"</li>
 * <li>PropertySequenceList: PBasedList of PropertySet, one per element</li>
 * </ul>
 */
public final class Decoder {

   static Unit unit = new Unit("Decoder", "candle.fw.corba.CTDataBus", "1.0");

   private static final String TYPE_MARKER = "TYPE_MARKER";
   private static final String DATA = "$DATA$";
   private static final String COLUMNS = "$COLUMNS$";
   private static final String NODES = "$NODES$";
   private static final String EDGES = "$EDGES$";
   /** The classes a serialized blob is read with: the client's own, the collections library's and java.* ones. */
   private static final ObjectInputFilter SERIALIZED_CLASSES =
      ObjectInputFilter.Config.createFilter("candle.**;com.ibm.tivoli.tep.**;com.objectspace.jgl.**;java.**;!*");

   private Decoder() {
   }

   /**
    * Maps an Any back to a Java object; a null Any or one holding no value gives null.
    * @throws BAD_PARAM for a type Encoder does not produce
    */
   public static Object anyToObject(Any any) throws BAD_PARAM {
      Function function = unit.entry(entryOf.NoTrace, "anyToObject(Any)");
      if (any == null) {
         return function.exitFunction(null);
      }
      TypeCode type = any.type();
      Object object;
      switch (type.kind().value()) {
         case TCKind._tk_null:
         case TCKind._tk_void:      object = null; break;
         case TCKind._tk_string:    object = fromWire(any.extract_string()); break;
         case TCKind._tk_longlong:  object = Long.valueOf(any.extract_longlong()); break;
         case TCKind._tk_long:      object = Integer.valueOf(any.extract_long()); break;
         case TCKind._tk_short:     object = Short.valueOf(any.extract_short()); break;
         case TCKind._tk_float:     object = Float.valueOf(any.extract_float()); break;
         case TCKind._tk_double:    object = Double.valueOf(any.extract_double()); break;
         case TCKind._tk_boolean:   object = Boolean.valueOf(any.extract_boolean()); break;
         case TCKind._tk_char:      object = Character.valueOf(any.extract_char()); break;
         case TCKind._tk_octet:     object = Byte.valueOf(any.extract_octet()); break;
         case TCKind._tk_objref:    object = any.extract_Object(); break;
         case TCKind._tk_alias:     object = aliasToObject(id(type), any); break;
         default:
            throw new BAD_PARAM("Unable to convert CORBA.Any of type " + type.kind().value() + " to an Object");
      }
      return function.exitFunction(object);
   }

   private static Object aliasToObject(String id, Any any) {
      if (id.equals(AnySequenceHelper.id())) {
         Any[] elements = AnySequenceHelper.extract(any);
         Array array = new Array();
         for (int i = 0; i < elements.length; i++) {
            array.add(anyToObject(elements[i]));
         }
         return array;
      }
      if (id.equals(PropertySequenceHelper.id())) {
         return toPBased(PropertySequenceHelper.extract(any));
      }
      if (id.equals(PropertySequenceListHelper.id())) {
         Property[][] rows = PropertySequenceListHelper.extract(any);
         PBasedList list = new PBasedList();
         for (int i = 0; i < rows.length; i++) {
            list.add(toPropertySet(rows[i]));
         }
         return list;
      }
      if (id.equals(JavaSerializedObjectHelper.id())) {
         return deserialize(JavaSerializedObjectHelper.extract(any));
      }
      if (id.equals(StringSequenceHelper.id())) {
         return StringSequenceHelper.extract(any);
      }
      if (id.equals(IntegerSequenceHelper.id())) {
         return IntegerSequenceHelper.extract(any);
      }
      if (id.equals(OctetSequenceHelper.id())) {
         return OctetSequenceHelper.extract(any);
      }
      throw new BAD_PARAM("Unable to convert CORBA.Any of type " + id + " to an Object");
   }

   /** The properties as a PropertySet, a leading TYPE_MARKER left out. */
   public static PropertySet toPropertySet(Property[] properties) {
      PropertySet set = new PropertySet();
      putAll(set, properties);
      return set;
   }

   /** Index of the first property after the type marker, which Encoder always puts first. */
   private static int start(Property[] properties) {
      return (properties.length > 0 && TYPE_MARKER.equals(properties[0].name)) ? 1 : 0;
   }

   /** A property sequence as the object its TYPE_MARKER names. */
   public static MutablePBased toPBased(Property[] properties) {
      String marker = (start(properties) == 1) ? (String) anyToObject(properties[0].value) : "PropertySet";
      if (marker.equals("PBasedTable")) {
         return toTable(properties);
      }
      if (marker.equals("PBasedGraph") || marker.equals("PBasedTree")) {
         return toGraph(marker.equals("PBasedTree") ? new PBasedTree() : new PBasedGraph(), properties);
      }
      MutablePBased object = marker.equals("PBasedList") ? new PBasedList()
         : marker.equals("PBasedModel") ? new PBasedModel() : (MutablePBased) new PropertySet();
      putAll(object, properties);
      return object;
   }

   private static void putAll(MutablePBased object, Property[] properties) {
      for (int i = start(properties); i < properties.length; i++) {
         object.putProperty(properties[i].name, anyToObject(properties[i].value));
      }
   }

   /**
    * "$COLUMNS$" give the columns as Attributes (from column ids, String[], or from PBased column
    * descriptions), "$DATA$" (a sequence of row sequences) the rows as PBasedArrays.
    */
   private static PBasedTable toTable(Property[] properties) {
      PBasedTable table = new PBasedTable();
      Object columns = null;
      Object data = null;
      for (int i = start(properties); i < properties.length; i++) {
         String name = properties[i].name;
         if (name.equals(COLUMNS)) {
            columns = anyToObject(properties[i].value);
         } else if (name.equals(DATA)) {
            data = anyToObject(properties[i].value);
         } else {
            table.putProperty(name, anyToObject(properties[i].value));
         }
      }
      if (columns instanceof String[]) {
         columns = new Array((Object[]) columns);
      }
      if (columns instanceof Sequence) {
         Sequence sequence = (Sequence) columns;
         for (int c = 0; c < sequence.size(); c++) {
            Attribute column = new Attribute();
            if (sequence.at(c) instanceof PBased) {
               column.addProperties((PBased) sequence.at(c));
            } else {
               column.putProperty("-1020", sequence.at(c));
            }
            table.getColumns().add(column);
         }
      }
      if (data instanceof Sequence) {
         Sequence rows = (Sequence) data;
         for (int r = 0; r < rows.size(); r++) {
            table.addRow(new PBasedArray((Array) rows.at(r)));
         }
      }
      return table;
   }

   /** "$NODES$" become the nodes (their decoded values), "$EDGES$" the edges between them. */
   private static PBasedGraph toGraph(PBasedGraph graph, Property[] properties) {
      GraphNodeDef[] nodeDefs = new GraphNodeDef[0];
      GraphEdgeDef[] edgeDefs = new GraphEdgeDef[0];
      for (int i = start(properties); i < properties.length; i++) {
         String name = properties[i].name;
         if (name.equals(NODES)) {
            nodeDefs = GraphNodeSequenceHelper.extract(properties[i].value);
         } else if (name.equals(EDGES)) {
            edgeDefs = GraphEdgeSequenceHelper.extract(properties[i].value);
         } else {
            graph.putProperty(name, anyToObject(properties[i].value));
         }
      }
      Object[] nodes = new Object[nodeDefs.length];
      for (int i = 0; i < nodeDefs.length; i++) {
         nodes[i] = anyToObject(nodeDefs[i].value);
         graph.add(nodes[i]);
      }
      for (int i = 0; i < edgeDefs.length; i++) {
         graph.addEdge(nodes[edgeDefs[i].fromIndex], nodes[edgeDefs[i].toIndex], anyToObject(edgeDefs[i].value));
      }
      return graph;
   }

   /** Reads back what Encoder.insert_SerializablePBased wrote: raw deflate, then Java serialization. */
   public static Object deserialize(byte[] bytes) {
      Function function = unit.entry(entryOf.NoTrace, "deserialize(byte[])");
      Inflater inflater = new Inflater(true);
      try (ObjectInputStream in = new ObjectInputStream(
            new InflaterInputStream(new ByteArrayInputStream(bytes), inflater, 4096))) {
         in.setObjectInputFilter(SERIALIZED_CLASSES);
         return function.exitFunction(in.readObject());
      } catch (Exception exception) {
         if (function.isTracing(classOf.Error)) {
            function.print("EXCEPTION: unable to read a serialized object: " + exception);
         }
         BAD_PARAM bad = new BAD_PARAM("Unable to convert JavaSerializedObject to an Object: " + exception);
         bad.initCause(exception);
         throw bad;
      } finally {
         inflater.end();
      }
   }

   /** The text whose UTF-8 bytes Encoder sent as ISO-8859-1 characters. */
   public static String fromWire(String s) {
      return (s == null) ? null : new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
   }

   private static String id(TypeCode type) {
      try {
         return type.id();
      } catch (org.omg.CORBA.TypeCodePackage.BadKind e) {
         return "";
      }
   }
}
