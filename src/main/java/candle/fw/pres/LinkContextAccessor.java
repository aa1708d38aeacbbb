/*
 * Exposes properties of PBased link objects to the accessor framework through one shared instance,
 * and builds tree nodes that describe those properties. getValue reads a property from a dotted
 * path and has a special three-segment form for entries of the SOURCE_CONTEXT list. getProperties
 * adds a root node under the target root and one child per property of the parent. It hands the
 * SOURCE_CONTEXT list to getSourceContextProperties, which adds a group node with one node per
 * context and one node per described attribute. Child ids are built from the parent's type, a
 * colon, the PBASED prefix and the dotted property segments that getValue reads.
 */
package candle.fw.pres;

import candle.fw.Accessor;
import candle.fw.AccessorAdapter;
import candle.fw.model.PBased;
import candle.fw.model.PBasedList;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedTree;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.kjr.resource.BundleManager;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.kjr.util.SegmentedString;
import candle.kjr.util.SingletonManager;
import candle.kjr.util.Typed;

import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.Pair;

import java.awt.Image;
import java.util.Enumeration;

public class LinkContextAccessor extends AccessorAdapter
{
	/*-- copyright statement -------------------------------------------------*/
	public static final String copyright =               
		"\nLicensed Materials - Property of Example Vendor\n"
		+ "5724-C04\n"
		+ "Copyright Example Vendor 2005, 2006 All Rights Reserved\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with\n"
		+ "Example Vendor\n";	
		
	static Unit unit=null;
	static
	{
		unit = new Unit("LinkContextAccessor","candle.fw.pres","1.3");
		// Created only after unit is assigned, because the constructor traces through unit. The
		// later declaration of self has no initializer, so it does not reset this value.
		self = new LinkContextAccessor(); 
	}
    /*------------------------------------------------------------------------*/

	/*-- constants -----------------------------------------------------------*/
	public static final String ACCESSOR_PREFIX = "PBASED";
	/*------------------------------------------------------------------------*/
	
	/*-- fields  -------------------------------------------------------------*/
	private static LinkContextAccessor self;
	/*-- construction -------------------------------------------------------*/
	private LinkContextAccessor()
	{
		Function f = unit.entry(entryOf.Private,"LinkContextAccessor()");
		// Registers the single instance with SingletonManager at class-load time.
		SingletonManager.add(this);
		f.exit();
	}
	
	/**
	 * Never builds a new object: every call returns the instance created in the static block.
	 */
	public static Accessor make()
	{
		Accessor result = null;
		Function f = unit.entry(entryOf.Public,"make()");
		result = self;
		f.exitFunction(result);
		return result;
	}	
			
	/**
	 * Returns null unless object is PBased. Once the prefix is dropped, a path such as
	 * "SOURCE_CONTEXT.2.title" takes element 2 of the SOURCE_CONTEXT list and returns its "title"
	 * property. Any other path is passed whole to getProperty, so "a.b" looks up one property
	 * named "a.b".
	 */
	public Object getValue(PBased resources,String path,java.lang.Object object) 
	{
		Object result=null;
		Function f = unit.entry(entryOf.Public,"getValue(PBased,String,Object)");
		
		// if the input object is a PBased object, interrogate the property
		if(object instanceof PBased)
		{
			// drop the accessor prefix
			path = dropAccessorPrefix(path,ACCESSOR_PREFIX);
			
			// create a segmented string from the input path (path is delimited with '.')
			SegmentedString ss = new SegmentedString();
			// Splitting on '.' lets the SOURCE_CONTEXT form be read one segment at a time with
			// popFront.
			ss.setFromDelimitedString(path,'.');

			// get the first token from the segmented string
			String token = (String)ss.popFront(); 
			
			// an object context property first?
			if(token.equals("SOURCE_CONTEXT"))
			{
				result = ((PBased)object).getProperty("SOURCE_CONTEXT");

				// next is an array index in the property array
				token = (String)ss.popFront();
				// The second segment must be a decimal index; Integer.valueOf throws
				// NumberFormatException for anything else.
				result = ((PBasedList)result).at(Integer.valueOf(token));

				token = (String)ss.popFront();
				// Only the third segment is used, so "SOURCE_CONTEXT.0.a.b" returns property "a"
				// and ignores "b".
				result = ((PBased)result).getProperty(token);
			}
			else
			{
				// get the property itself
				result = ((PBased)object).getProperty(path);
				
				// if the result is a blank string, change this to null
				if(result instanceof String && ((String)result).length()==0)
					result = null;
			}
		}
					
		f.exitFunction(result);
		return result;
	}

	// build the property model for this accessor
	public Object getProperties(PBasedTree targetModel, Object targetRoot, PBased p, 
					Object parent, BinaryPredicate edgePredicate)
	{
		Object result=null;
		Function f = unit.entry(entryOf.Public,
			"getProperties(PBasedTree,Object,PBased,String,Object,BinaryPredicate)");
		String sourceUri;

		// Returns null and adds nothing when the model, root or p is null or p is hidden. parent
		// is not checked, and it must be both Typed and PBased for the casts below.
		if(targetModel!=null && targetRoot!=null && p!=null && !isHidden(p))
		{
			// The parent's type prefixes every child id built below, for example "T:PBASED.name"
			// for type T and property "name".
			sourceUri = ((Typed)parent).getType();

			// add the root node
			Object obj = p.getProperty("-1020");
			String rootId = (String)obj;
			obj = null;

			obj = p.getProperty("-1022");
			String rootTitle = BundleManager.getString((String)obj);
			obj = null;

			PBasedModel root = new PBasedModel();
			// The -1020 value of p is only a seed, so repeated calls on one model do not produce
			// clashing root ids.
			root.putProperty("-1020",targetModel.generateUniqueElementId(rootId));
			root.putProperty("-1022",rootTitle);
			// Records the node's own class under -1021 and the parent's type under -1021A.
			root.putProperty("-1021",root.getClass().getName());
			root.putProperty("-1021A",sourceUri);

			// set the icon for this object
			obj = p.getProperty("-3000");
			Object image = BundleManager.getImage((String)obj);
			root.putProperty("-3000",image);				
			obj = null;
			
			// add the root edge
			targetModel.addEdge(targetRoot,root,null,edgePredicate,null,null);
			
			PropertyElement pe;
			Object value;

			// One buffer is reused for every property and is cleared with setLength(0) before each
			// id.
			StringBuffer id = new StringBuffer();
			
			Enumeration pbaseEnum = ((PBased)parent).propertyElements();
			while(pbaseEnum.hasMoreElements())
			{
				pe = (PropertyElement)pbaseEnum.nextElement();
				rootId = pe.getName();

				// do not show the -1021 or -1021A properties
				if(!(rootId.equals("-1021") || rootId.equals("-1021A")))
				{
					value = pe.getValue();
					
					if(rootId.equals("SOURCE_CONTEXT"))
					{
						// The SOURCE_CONTEXT group is attached to targetRoot, beside root, not
						// beneath it.
						getSourceContextProperties(targetModel,targetRoot,sourceUri,(PBasedList)value,edgePredicate);
					}
					else
					{					
						// build the id from the type, the accessor prefix and the property name
						id.setLength(0);
						id.append(sourceUri);
						id.append(':');
						id.append(ACCESSOR_PREFIX);
						id.append('.');
						id.append(rootId);
	
						// use the property name as the title and the value as the property value
						PBasedModel contextProp = new PBasedModel();
						contextProp.putProperty("-1020",id.toString());
						contextProp.putProperty("-1022",rootId);
						// Every other property value must be non-null, because toString is called
						// on it.
						contextProp.putProperty("-1023",value.toString());
						contextProp.putProperty("-1021",contextProp.getClass().getName());
						contextProp.putProperty("-1021A","kfw.LinkSymbol");
	                          
						targetModel.addEdge(root,contextProp,null,edgePredicate,null,null);
					}
				}
			}

			result = root;
		}

		f.exitFunction(result);
		return result;
	}
	
	/**
	 * Returns the group node, or null when any argument is null. Ids take the form
	 * "T:PBASED.SOURCE_CONTEXT.0.host" for context 0 and attribute "host".
	 */
	private Object getSourceContextProperties(PBasedTree targetModel, Object targetRoot, String sourceUri, PBasedList sourceContexts, 
				BinaryPredicate edgePredicate)
	{
		Object result=null;
		Function f = unit.entry(entryOf.Public,
			"getSourceContextProperties(PBasedTree,Object,String,PBasedList,BinaryPredicate)");

		if(targetModel!=null && targetRoot!=null && sourceUri!=null && sourceContexts!=null)
		{
			// add the generic 'Context' node
			PBasedModel rootModel = new PBasedModel();
			// The group id is derived from "SourceContext" and made unique within the model.
			rootModel.putProperty("-1020",targetModel.generateUniqueElementId("SourceContext"));
			rootModel.putProperty("-1021",rootModel.getClass().getName());
			rootModel.putProperty("-1021A","kfw.LinkSourceContextGroup");
			
			// add the root edge to the root
			targetModel.addEdge(targetRoot,rootModel,null,edgePredicate,null,null);
			
			// get the name of this props property
			StringBuffer id1 = new StringBuffer();
			id1.append(sourceUri);
			id1.append(':');
			id1.append(ACCESSOR_PREFIX);
			id1.append('.');
			id1.append("SOURCE_CONTEXT");
			id1.append('.');
			
			StringBuffer id2 = new StringBuffer();
			StringBuffer id3 = new StringBuffer();

			String groupTitle,attrId;
			PBased sourceContext;
			PBasedModel contextRoot;
			PropertySet pset;
			Pair pair;
			PBased base;
				
			for(int i=0;i<sourceContexts.size();i++)
			{
				id2.setLength(0);
				id2.append(id1.toString());
				id2.append(i);
				id2.append('.');

				sourceContext = (PBased)sourceContexts.at(i);
				
				// create a group for each context
				contextRoot = new PBasedModel();
				contextRoot.putProperty("-1020",targetModel.generateUniqueElementId(id2.toString()));
							
				// The context's -1021A value selects a type descriptor. When no descriptor is
				// found, that context gets no node and none of its attributes are shown.
				pset = ObjectTypeMgr.getObjectType((String)sourceContext.getProperty("-1021A"));
				if(pset != null)
				{			
					groupTitle = (String)sourceContext.getProperty("-1022");
					groupTitle = BundleManager.getString((String)pset.getProperty("-1022"),groupTitle);
					
					Image image =(Image)BundleManager.getImage((String)pset.getProperty("-3000"));

					if(groupTitle != null)
						contextRoot.putProperty("-1022",groupTitle);
					if(image != null)
						contextRoot.putProperty("-3000",image);

					contextRoot.putProperty("-1021",contextRoot.getClass().getName());
					contextRoot.putProperty("-1021A","kfw.LinkSourceContext");

					// add the node
					targetModel.addEdge(rootModel,contextRoot,null,null,null,null);
					
					Enumeration pbaseEnum = sourceContext.propertyElements();					
					while(pbaseEnum.hasMoreElements())
					{
						PropertyElement propElm = (PropertyElement)pbaseEnum.nextElement();

						// get the attribute id
						attrId = propElm.getName();
						propElm.getValue();
						
						id3.setLength(0);
						id3.append(id2.toString());
						id3.append(attrId);

						// get the base object and title to display for this property
						pair = ObjectTypeMgr.getAccessorInfo(pset,attrId);
						if(pair != null)
						{
							base = (PBased)pair.first;
							// attrId is reused as the bundle key only after id3 has been built
							// from the attribute name.
							attrId = (String)base.getProperty("-1022");
							groupTitle = BundleManager.getString(attrId);

							PBasedModel typeRoot = new PBasedModel();
							typeRoot.putProperty("-1020",id3.toString());
							typeRoot.putProperty("-1022",groupTitle);
							typeRoot.putProperty("-1021",typeRoot.getClass().getName());
							typeRoot.putProperty("-1021A","kfw.LinkSourceContextPropertyDescriptor");
	
							// Add the edge
							targetModel.addEdge(contextRoot,typeRoot,null,edgePredicate,null,null);
						}					
					}
				}
			}
			result = rootModel;
		}

		f.exitFunction(result);
		return result;
	}
}
