package candle.fw.model;

import java.io.Serializable;

/**
 * A change of the navigator topology: the node (id, type) and its parent; type is the event
 * kind (1 add, 2 add child, 4 and 5 change or delete ...).
 */
public class TopologyChangeEvent implements AbstractEvent, Serializable
{
	private static final long serialVersionUID = 1L;

	public int type;
	public String nodeId;
	public String nodeType;
	public String parentId;
	public String parentType;

	public TopologyChangeEvent()
	{
	}

	public TopologyChangeEvent(int type, String nodeId, String nodeType, String parentId, String parentType)
	{
		this.type = type;
		this.nodeId = nodeId;
		this.nodeType = nodeType;
		this.parentId = parentId;
		this.parentType = parentType;
	}

	public String toString()
	{
		return "TopologyChangeEvent[type=" + type + ", node=" + nodeId + "/" + nodeType
				+ ", parent=" + parentId + "/" + parentType + "]";
	}
}
