// Stands in for VisiBroker's com.inprise.vbroker.orb.ORBSingleton (named by ORBHolder): JacORB's singleton ORB.
package com.inprise.vbroker.orb;

public class ORBSingleton extends org.jacorb.orb.ORBSingleton {
}
