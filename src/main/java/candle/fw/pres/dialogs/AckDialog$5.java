package candle.fw.pres.dialogs;

/**
 * Run on the event thread by the worker (AckDialog$4) after the next target's result is loaded:
 * shows the pool, now holding that target's values, in the panel again.
 */
class AckDialog$5 implements Runnable
{
    final AckDialog$4 owner;

    AckDialog$5(AckDialog$4 owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        owner.dialog.panel.setData(owner.dialog.thePool);
    }
}
