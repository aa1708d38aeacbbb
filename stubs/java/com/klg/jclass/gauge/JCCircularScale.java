// Stand-in for the outside gauge library com.klg.jclass.gauge: the round scale of a circular gauge.
package com.klg.jclass.gauge;

public class JCCircularScale extends JCAbstractScale
{
}
