package candle.fw.model;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Sequence;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Enumeration;

/**
 * Copies of property values and containers.
 */
public final class ObjectCloneHelper
{
	private ObjectCloneHelper()
	{
	}

	/**
	 * A copy of value independent of the original. Immutable values come back as they are;
	 * property sets and PBased sequences copy themselves; other Serializable objects are copied
	 * through serialization. An object that cannot be copied is returned as it is.
	 */
	public static Object cloneDeep(Object value)
	{
		if (value == null || value instanceof String || value instanceof Number
				|| value instanceof Boolean || value instanceof Character || value instanceof Enum)
			return value;
		if (value instanceof PropertySet)
			return ((PropertySet) value).cloneDeep();
		if (value instanceof PBasedSequence)
			return ((PBasedSequence) value).cloneDeep();
		if (value instanceof Date)
			return ((Date) value).clone();
		Object copy = serialCopy(value);
		return (copy != null) ? copy : value;
	}

	/** A copy made by serialization, or null when value cannot be copied that way. */
	static Object serialCopy(Object value)
	{
		if (!(value instanceof Serializable))
			return null;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			out.close();
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
			return in.readObject();
		} catch (Exception e) {
			return null;
		}
	}

	/** A new container of the same class holding the same elements. */
	public static Object cloneShallow(Object container)
	{
		if (container == null)
			return null;
		try {
			Method clone = container.getClass().getMethod("clone");
			return clone.invoke(container);
		} catch (Exception e) {
			if (container instanceof Sequence) {
				Array copy = new Array();
				for (Enumeration en = ((Sequence) container).elements(); en.hasMoreElements();)
					copy.add(en.nextElement());
				return copy;
			}
			return container;
		}
	}
}
