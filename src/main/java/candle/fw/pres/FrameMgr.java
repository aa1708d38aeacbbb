package candle.fw.pres;

import candle.fw.pres.adapters.FrameAdapter;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Array;

/**
 * The open application windows, in the order they were opened. FrameAdapter adds itself when it
 * is built and removes itself in cleanup.
 */
public class FrameMgr
{
	static Unit unit = new Unit("FrameMgr", "candle.fw.pres", "1.0");

	private static final Array frames = new Array();

	public static synchronized void addFrame(FrameAdapter frame)
	{
		Function f = unit.entry(entryOf.Public, "addFrame(FrameAdapter)");
		if (frame != null && frames.indexOf(frame) < 0)
			frames.add(frame);
		f.exit();
	}

	public static synchronized void removeFrame(FrameAdapter frame)
	{
		Function f = unit.entry(entryOf.Public, "removeFrame(FrameAdapter)");
		frames.remove(frame);
		f.exit();
	}

	public static synchronized int getFrameCount()
	{
		return frames.size();
	}

	/** The index-th open window (0 = the first opened), or null. */
	public static synchronized FrameAdapter getFrame(int index)
	{
		return (index >= 0 && index < frames.size()) ? (FrameAdapter)frames.at(index) : null;
	}
}
