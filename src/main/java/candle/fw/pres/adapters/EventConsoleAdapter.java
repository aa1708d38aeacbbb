package candle.fw.pres.adapters;

import candle.fw.pres.PresentationAdapter;

/** The event console view; no view type of this client is one. */
public abstract class EventConsoleAdapter extends PresentationAdapter
{
}
