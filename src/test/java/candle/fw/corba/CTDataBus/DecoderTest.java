/*
 * Sends each value type that Encoder.objectToAny handles through a CORBA CDR stream and back
 * through Decoder.anyToObject, then compares the result with the original. roundTrip writes the
 * Any to an output stream of a private ORB and reads it back from that stream's input side, so
 * values go through the same marshalling as on the wire. The single test covers plain values and
 * arrays, property sets, serializable sets, lists, models, tables and graphs in turn.
 */
package candle.fw.corba.CTDataBus;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import candle.fw.corba.Encoder;
import candle.fw.model.Link;
import candle.fw.model.PBasedGraph;
import candle.fw.model.PBasedList;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedTable;
import candle.fw.model.PropertySet;
import candle.fw.model.SerializablePropertySet;

import com.objectspace.jgl.Array;

import java.util.Enumeration;
import java.util.Properties;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.OutputStream;

import org.junit.jupiter.api.Test;

/** Each type Encoder maps, through a CDR stream (as on the wire) and back through Decoder. */
class DecoderTest
{
	/** An ORB of its own: the singleton ORB makes no streams. */
	private static final ORB orb = ORB.init(new String[0], new Properties());

	private static Object roundTrip(Object value)
	{
		OutputStream out = orb.create_output_stream();
		out.write_any(Encoder.objectToAny(value));
		// The Any is read back from the stream rather than reused, so a type that cannot be
		// marshalled fails here.
		return Decoder.anyToObject(out.create_input_stream().read_any());
	}

	@Test
	void everyEncodedTypeComesBack()
	{
		// Covers each boxed primitive and a non-ASCII string; 1L << 40 needs more than 32 bits, so
		// a long truncated to int would differ.
		for (Object v : new Object[] { "Zürich €", Long.valueOf(1L << 40), Short.valueOf((short) -3), Integer.valueOf(7),
				Float.valueOf(1.5f), Double.valueOf(-2.25), Boolean.TRUE, Character.valueOf('x'), Byte.valueOf((byte) 9) })
			assertEquals(v, roundTrip(v));
		// Arrays are compared by content, because array equals compares identity.
		assertArrayEquals(new String[] { "a", "b" }, (String[]) roundTrip(new String[] { "a", "b" }));
		assertArrayEquals(new int[] { 1, -2 }, (int[]) roundTrip(new int[] { 1, -2 }));
		assertArrayEquals(new byte[] { 1, -2 }, (byte[]) roundTrip(new byte[] { 1, -2 }));
		assertEquals(new Array(new Object[] { "a", 2 }), roundTrip(new Array(new Object[] { "a", 2 })));
		// Object[]: unmappable elements are dropped
		assertEquals(new Array(new Object[] { "a", 5 }), roundTrip(new Object[] { "a", new Object(), 5 }));
		Any any = ORB.init().create_any();
		// An Any passed in is returned as the same object, not wrapped again.
		assertSame(any, Encoder.objectToAny(any));

		PropertySet inner = new PropertySet();
		inner.putProperty("-1020", "id");
		PropertySet set = new PropertySet();
		set.putProperty("-1022", "name");
		set.putProperty("-1030", inner);
		// The nested set must come back as a set of its own, holding its own property.
		PropertySet back = (PropertySet) roundTrip(set);
		assertEquals("name", back.getProperty("-1022"));
		assertEquals("id", ((PropertySet) back.getProperty("-1030")).getProperty("-1020"));

		// serializable sets: "-2051" (or the set itself) travels as a deflated Java-serialized blob
		Link link = new Link();
		link.setSourceId("ws.source");
		SerializablePropertySet save = new SerializablePropertySet();
		save.putProperty("-2051", link);
		save.putProperty("-2069", 1);
		back = (PropertySet) roundTrip(save);
		assertEquals("ws.source", ((Link) back.getProperty("-2051")).getSourceId());
		// The plain property stored next to the blob also comes back.
		assertEquals(1, back.getProperty("-2069"));
		SerializablePropertySet self = new SerializablePropertySet();
		self.putProperty("-1022", "me");
		// A set with no "-2051" comes back as a set whose "-2051" holds the original's properties.
		assertEquals("me", ((PropertySet) ((PropertySet) roundTrip(self)).getProperty("-2051")).getProperty("-1022"));
		SerializablePropertySet broken = new SerializablePropertySet();
		broken.putProperty("-2051", new Object());
		// A plain Object is not Serializable, so encoding itself throws BAD_PARAM.
		assertThrows(BAD_PARAM.class, () -> Encoder.objectToAny(broken));
		SerializablePropertySet foreign = new SerializablePropertySet(); // a blob holding a class of another library
		foreign.putProperty("-2051", new javax.swing.DefaultListModel<String>());
		assertThrows(BAD_PARAM.class, () -> roundTrip(foreign));

		// a list goes element by element
		PBasedList list = new PBasedList();
		list.add(inner);
		PBasedList listBack = (PBasedList) roundTrip(list);
		// The list's element comes back as a property set with its value.
		assertEquals("id", ((PropertySet) listBack.at(0)).getProperty("-1020"));

		// a model keeps its properties; a table its rows from "$COLUMNS$" and "$DATA$"
		assertEquals("kfw.Query", ((PBasedModel) roundTrip(new PBasedModel("q1", "kfw.Query"))).getProperty("-1021"));
		PBasedTable table = new PBasedTable();
		table.putProperty("-1020", "t");
		table.putProperty("$COLUMNS$", new String[] { "A.X", "A.Y" });
		// One row, itself an Array of "x1" and 1, under the two column names.
		table.putProperty("$DATA$", new Array(new Object[] { new Array(new Object[] { "x1", 1 }) }));
		PBasedTable tableBack = (PBasedTable) roundTrip(table);
		assertEquals("t", tableBack.getProperty("-1020"));
		assertEquals(1, tableBack.findColumn("A.Y"));
		// findColumn("A.Y") gives 1, and row 0, column 1 holds the 1 stored there.
		assertEquals(1, tableBack.getCell(0, 1));

		// a graph: its nodes and the edges between consecutive nodes
		PBasedGraph graph = new PBasedGraph();
		PBasedModel a = new PBasedModel("a", "node");
		PBasedModel b = new PBasedModel("b", "node");
		// addEdge adds both nodes along with the edge.
		graph.addEdge(a, b, new PBasedModel("e", "edge"));
		graph.putProperty("-1022", "g");
		PBasedGraph graphBack = (PBasedGraph) roundTrip(graph);
		assertEquals("g", graphBack.getProperty("-1022"));
		Enumeration nodes = graphBack.nodes();
		// Nodes are taken in order, so a2 and b2 rely on the graph returning a before b.
		PBasedModel a2 = (PBasedModel) nodes.nextElement();
		PBasedModel b2 = (PBasedModel) nodes.nextElement();
		assertEquals("b", b2.getProperty("-1020"));
		// The edge between the two rebuilt nodes must exist again.
		assertTrue(graphBack.getEdges(a2, b2).hasMoreElements());
	}
}
