package candle.fw.pres.dialogs;

/**
 * Run on the event thread by the worker (AckUpdateThread) after the next target's result is loaded:
 * shows the pool, now holding that target's values, in the panel again.
 */
class ShowNextAckTarget implements Runnable
{
    final AckUpdateThread owner;

    ShowNextAckTarget(AckUpdateThread owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        owner.dialog.panel.setData(owner.dialog.thePool);
    }
}
