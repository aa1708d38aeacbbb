package candle.fw.pres;

import candle.kjr.trace.Function;
import candle.kjr.trace.classOf;

class SwitchThrottlerDaemon extends Thread
{
    private final Workspace.SwitchThrottler throttler;
    private final Function f;

    SwitchThrottlerDaemon( final Workspace.SwitchThrottler target, final String name, final Function f )
    {
        super( name );
        this.throttler = target;
        this.f = f;
    }

    public void run()
    {
        // Each switch that sets tooSoon starts one delay period, and tooSoon is cleared when it
        // ends; a switch made before the daemon waits is not lost. The loop exits once running is false.
        while( Workspace.SwitchThrottler.running )
        {
            synchronized( Workspace.SwitchThrottler.throttler )
            {
                try
                {
                    // Any exception from wait, including an interruption, is ignored, and the
                    // running flag is checked again.
                    while( Workspace.SwitchThrottler.running && !Workspace.SwitchThrottler.tooSoon )
                        Workspace.SwitchThrottler.throttler.wait(); // Wait until we're asked to do some work . . .
                }
                catch( final Exception e )
                {
                }
            }
            // Checked again after waking, so a notify sent during shutdown does not start another
            // sleep.
            if( Workspace.SwitchThrottler.running )
            {
                // Block further switches until the configured delay has passed . . .
                try
                {
                    Thread.sleep( Workspace.SwitchThrottler.wkspSwitchDelay );
                    Workspace.SwitchThrottler.tooSoon = false;
                }
                catch( final Exception ee )
                {
                }
            }
        }
        // Cleared on exit so that switches are not left blocked after the daemon stops.
        Workspace.SwitchThrottler.tooSoon = false;
        if( f.isTracing( classOf.Detail ) )
        {
            f.print( "Workspace SwitchThrottler Daemon thread has been terminated." );
        }
    }
}
