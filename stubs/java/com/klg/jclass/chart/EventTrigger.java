// Stand-in for the outside chart library com.klg.jclass.chart: a mouse action (4 pick) bound to modifier keys.
package com.klg.jclass.chart;

public class EventTrigger
{
	public static final int PICK = 4;

	final int modifiers;
	final int action;

	public EventTrigger(int modifiers, int action)
	{
		this.modifiers = modifiers;
		this.action = action;
	}
}
