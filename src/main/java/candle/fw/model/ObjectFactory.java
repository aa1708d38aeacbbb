package candle.fw.model;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Makes objects by class name. A definition is either the class name itself, or a PBased whose
 * "-1021" names the class: the new object is then given the definition through its public
 * initialize(MutablePBased) method when it has one, and what that returns (if not null) is the
 * object made.
 */
public class ObjectFactory
{
	static Unit unit = new Unit("ObjectFactory", "candle.fw.model", "1.0");

	public static Object make(Object definition) throws InvalidObjException, OperationException
	{
		Function f = unit.entry(entryOf.Public, "make(Object)");

		String className;
		if (definition instanceof String)
			className = (String)definition;
		else if (definition instanceof PBased)
			className = (String)((PBased)definition).getProperty("-1021");
		else
			throw new InvalidObjException("not an object definition: " + definition);
		if (className == null || className.length() == 0)
			throw new InvalidObjException("no class named by " + definition);

		Object obj;
		try
		{
			obj = Class.forName(className).getDeclaredConstructor().newInstance();
		}
		catch (Exception e)
		{
			if (f.isTracing(classOf.Error))
				f.print("EXCEPTION: cannot make " + className + ": " + e);
			throw new InvalidObjException("cannot make " + className + ": " + e);
		}

		if (definition instanceof MutablePBased)
		{
			Method init = findInitialize(obj.getClass());
			if (init != null)
			{
				try
				{
					Object r = init.invoke(obj, definition);
					if (r != null)
						obj = r;
				}
				catch (InvocationTargetException e)
				{
					Throwable t = e.getCause();
					if (t instanceof InvalidObjException)
						throw (InvalidObjException)t;
					if (t instanceof RuntimeException)
						throw (RuntimeException)t;
					throw new InvalidObjException(className + ".initialize: " + t);
				}
				catch (IllegalAccessException e)
				{
					throw new InvalidObjException(className + ".initialize: " + e);
				}
			}
		}

		return f.exitFunction(obj);
	}

	private static Method findInitialize(Class c)
	{
		Method[] ms = c.getMethods();
		for (int i = 0; i < ms.length; i++)
		{
			Class[] p = ms[i].getParameterTypes();
			if (ms[i].getName().equals("initialize") && p.length == 1 && p[0] == MutablePBased.class)
				return ms[i];
		}
		return null;
	}
}
