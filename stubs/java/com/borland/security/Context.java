// Stands in for VisiBroker's com.borland.security.Context: ORBHolder only casts the ORB's "VBSecurityContext" to it.
package com.borland.security;

public interface Context {
}
