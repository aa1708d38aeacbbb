// Stands in for VisiBroker's com.inprise.vbroker.orb.ORB (named by ORBHolder). JacORB's ORB class is final, so this
// one keeps the singleton's type-code factory and forwards every ORB operation to a JacORB ORB it creates in
// set_parameters. Its server side listens on 127.0.0.1 unless OAIAddr is given, and "VBSecurityContext" resolves to
// a local com.borland.security.Context.
package com.inprise.vbroker.orb;

import java.applet.Applet;
import java.util.Properties;

import org.omg.CORBA.ORBPackage.InvalidName;

public class ORB extends ORBSingleton {
   private org.omg.CORBA.ORB orb;
   private final SecurityContext securityContext = new SecurityContext();

   /** The local object answered for "VBSecurityContext". */
   public static class SecurityContext extends org.omg.CORBA.LocalObject implements com.borland.security.Context {
   }

   private static Properties jacorbProperties(Properties props) {
      Properties p = new Properties();
      if (props != null) {
         for (String k : props.stringPropertyNames()) p.setProperty(k, props.getProperty(k));
      }
      p.setProperty("org.omg.CORBA.ORBClass", "org.jacorb.orb.ORB");
      p.setProperty("org.omg.CORBA.ORBSingletonClass", "org.jacorb.orb.ORBSingleton");
      if (p.getProperty("OAIAddr") == null) p.setProperty("OAIAddr", "127.0.0.1");
      return p;
   }

   protected void set_parameters(String[] args, Properties props) {
      orb = org.omg.CORBA.ORB.init(args, jacorbProperties(props));
   }

   protected void set_parameters(Applet applet, Properties props) {
      orb = org.omg.CORBA.ORB.init((String[]) null, jacorbProperties(props));
   }

   public org.omg.CORBA.Object resolve_initial_references(String name) throws InvalidName {
      if ("VBSecurityContext".equals(name)) return securityContext;
      return orb.resolve_initial_references(name);
   }

   public String[] list_initial_services() { return orb.list_initial_services(); }
   public void register_initial_reference(String id, org.omg.CORBA.Object obj) throws InvalidName { orb.register_initial_reference(id, obj); }
   public String id() { return orb.id(); }
   public org.omg.CORBA.Object string_to_object(String str) { return orb.string_to_object(str); }
   public String object_to_string(org.omg.CORBA.Object obj) { return orb.object_to_string(obj); }
   public org.omg.CORBA.Any create_any() { return orb.create_any(); }
   public org.omg.CORBA.portable.OutputStream create_output_stream() { return orb.create_output_stream(); }
   public org.omg.CORBA.NVList create_list(int count) { return orb.create_list(count); }
   public org.omg.CORBA.NVList create_operation_list(org.omg.CORBA.Object oper) { return orb.create_operation_list(oper); }
   public org.omg.CORBA.NamedValue create_named_value(String s, org.omg.CORBA.Any any, int flags) { return orb.create_named_value(s, any, flags); }
   public org.omg.CORBA.ExceptionList create_exception_list() { return orb.create_exception_list(); }
   public org.omg.CORBA.ContextList create_context_list() { return orb.create_context_list(); }
   public org.omg.CORBA.Context get_default_context() { return orb.get_default_context(); }
   public org.omg.CORBA.Environment create_environment() { return orb.create_environment(); }
   public void send_multiple_requests_oneway(org.omg.CORBA.Request[] req) { orb.send_multiple_requests_oneway(req); }
   public void send_multiple_requests_deferred(org.omg.CORBA.Request[] req) { orb.send_multiple_requests_deferred(req); }
   public boolean poll_next_response() { return orb.poll_next_response(); }
   public org.omg.CORBA.Request get_next_response() {
      // Unlike the standard CORBA ORB method, which declares the checked WrongTransaction, this
      // one rethrows that exception as the unchecked BAD_INV_ORDER, with the original exception's
      // text as its message.
      try { return orb.get_next_response(); } catch (org.omg.CORBA.WrongTransaction e) { throw new org.omg.CORBA.BAD_INV_ORDER(e.toString()); }
   }
   public org.omg.CORBA.Current get_current() { return orb.get_current(); }
   public void connect(org.omg.CORBA.Object obj) { orb.connect(obj); }
   public void disconnect(org.omg.CORBA.Object obj) { orb.disconnect(obj); }
   public boolean work_pending() { return orb.work_pending(); }
   public void perform_work() { orb.perform_work(); }
   public void run() { orb.run(); }
   public void shutdown(boolean wait) { orb.shutdown(wait); }
   public void destroy() { orb.destroy(); }
   public org.omg.CORBA.Policy create_policy(int type, org.omg.CORBA.Any val) throws org.omg.CORBA.PolicyError { return orb.create_policy(type, val); }
   public org.omg.CORBA.portable.ValueFactory register_value_factory(String id, org.omg.CORBA.portable.ValueFactory f) { return ((org.omg.CORBA_2_3.ORB) orb).register_value_factory(id, f); }
   public void unregister_value_factory(String id) { ((org.omg.CORBA_2_3.ORB) orb).unregister_value_factory(id); }
   public org.omg.CORBA.portable.ValueFactory lookup_value_factory(String id) { return ((org.omg.CORBA_2_3.ORB) orb).lookup_value_factory(id); }
}
