package candle.fw.pres.adapters;

import candle.kjr.trace.Function;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

/**
 *  Thread to asynchronously connect to the host and then launch the
 *  startup script and the workspace entry script.
 */
class DeferredConnectThread
extends Thread
{
   /**
    * The listener receives script runtime events and may differ from the owner whose host
    * connection and scripts are driven.
    */
   private final TerminalEmulatorAdapter listener;
   private final TerminalEmulatorAdapter owner;

   /**
    *  Create thread to connect and run scripts.
    *  @param owner the adapter whose host connection is made
    *  @param parm the adapter listening to script runtime events
    */
   DeferredConnectThread( TerminalEmulatorAdapter owner, TerminalEmulatorAdapter parm )
   {
      this.owner = owner;
      this.listener = parm;
   }

   public void run()
   {
      Function fn = null;
      fn = TerminalEmulatorAdapter.unit.entry(entryOf.Public, "deferredConnect.run");
      if ( fn.isTracing(classOf.Detail) )
      {
         fn.print("(A) (instanceID:"+owner.instanceID+")");
      }
         // Now connect to host and run startup script and workspace entry script
         try {sleep(500);} catch (Exception ex) {}
         try
         {
            if ( fn.isTracing(classOf.Detail) )
            {
               fn.print("(C) application mode");
            }
            // running records the connect result. The script object is built whenever mTerminal
            // exists, even if the connect failed.
            owner.running = owner.connectToHost( owner.host, owner.port, owner.terminalType );
            if ( owner.mTerminal != null )
            {
               if ( fn.isTracing(classOf.Detail) )
               {
                  fn.print("(D) adding mTerminal script runtime listener");
               }
               // The listener is given to the script constructor and also registered as a runtime
               // listener.
               owner.mTerminalScript = new TerminalScriptHOD( owner.mTerminal, this.listener );
               owner.mTerminalScript.setDefaultTimeout( owner.defaultWaitTimeout.intValue() );
               owner.mTerminalScript.setScriptTerminalType( owner.terminalType );
               owner.mTerminalScript.addRuntimeListener( listener );
            }
            // Scripts play only after a successful connect to an owner that has a workspace.
            if ( owner.running && owner.myWorkspace != null )
            {
                  // Connected to host successfully
                  // If present in the property pool, let the terminalScript role
                  // update everything
                  // otherwise, default behavior will hit
                  String scriptName = (String)owner.getSymbolValue("terminalScript");
                  // A terminalScript symbol replaces only the startup script; the workspace entry
                  // script still runs after it.
                  if (scriptName != null)
                  {
                     // play the script from the property pool
                     if ( fn.isTracing(classOf.Detail) )
                     {
                        fn.print("(E) launching script from property pool: <"+scriptName+">");
                     }

                     owner.startPlayer( scriptName );
                  }
                  else 
                  {
                     // play startup script
                     if ( fn.isTracing(classOf.Detail) )
                     {
                        fn.print("(E) launching startup script: <"+owner.startupScriptName+">");
                     }
                     
                     owner.startPlayer( owner.startupScriptName );
                  }
                  
                  // Wait for startup script to finish.
                  while (owner.isPlayerActive())
                  {
                     // Polls every 100 ms with no time limit. An interrupt here lands in the catch
                     // and skips the workspace entry script.
                     sleep( 100 );
                  }

                  // Play workspace entry script
                  if ( fn.isTracing(classOf.Detail) )
                  {
                     fn.print("(E) launching (workspaceEntrySriptName:"+owner.workspaceEntryScriptName+")");
                  }
                  owner.startPlayer( owner.workspaceEntryScriptName );
            }
            else if ( fn.isTracing(classOf.Detail) )
            {
               fn.print("(F) failed to connect to (host:"+owner.host+")("+owner.port+")");
            }
         }
         catch ( Exception ex )
         {
            // Failures are only traced; the toolbar update below still runs.
            if ( fn.isTracing(classOf.Detail) )
            {
               fn.print("(G) deferredConnect.run Exception (e:"+ex.toString()+")");
            }
         }
         if ( fn.isTracing(classOf.Detail) )
         {
            fn.print("(H) before call to updateToolbar");
         }
         // Runs after success, failure or exception, on this thread.
         owner.updateToolbar();
         
         fn.exit();
   }

}
