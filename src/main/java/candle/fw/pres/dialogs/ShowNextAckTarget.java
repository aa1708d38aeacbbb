package candle.fw.pres.dialogs;

/**
 * Run on the event thread by the worker (AckUpdateThread) after the next target's result is loaded:
 * shows the pool, now holding that target's values, in the panel again.
 */
class ShowNextAckTarget implements Runnable
{
    final AckUpdateThread updateThread;

    ShowNextAckTarget(AckUpdateThread updateThread)
    {
        this.updateThread = updateThread;
    }

    public void run()
    {
        updateThread.dialog.panel.setData(updateThread.dialog.thePool);
    }
}
