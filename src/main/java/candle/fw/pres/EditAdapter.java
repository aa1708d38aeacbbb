package candle.fw.pres;

import candle.fw.model.MutablePBased;
import candle.fw.model.PBasedModel;

/**
 * A sheet of a properties dialog: edits the state of a client adapter. The dialog sets the
 * client adapter (getEditDef), and may give a separate model and state to edit; otherwise those
 * of the client adapter are edited. activate() is called when the sheet is shown,
 * updateStateFromComponent() on Apply/OK.
 */
public abstract class EditAdapter extends PresentationAdapter
{
    private Object clientAdapter;
    private PBasedModel editModel;
    private MutablePBased editState;
    private boolean active;

    public EditAdapter()
    {
        super();
    }

    /** The adapter whose properties are edited. */
    public void setClientAdapter(Object clientAdapter)
    {
        this.clientAdapter = clientAdapter;
    }

    public Object getEditDef()
    {
        return clientAdapter;
    }

    public void setEditModel(PBasedModel editModel)
    {
        this.editModel = editModel;
    }

    /** The model edited: the one set, else that of the client adapter. */
    public PBasedModel getEditModel()
    {
        if (editModel == null && clientAdapter instanceof PresentationAdapter)
            return ((PresentationAdapter) clientAdapter).getModel();
        return editModel;
    }

    /** The state edited: the one set, else that of the client adapter. */
    public MutablePBased getEditState()
    {
        if (editState == null && clientAdapter instanceof Adapter)
            return ((Adapter) clientAdapter).getState();
        return editState;
    }

    /** The sheet is shown. */
    public void activate()
    {
        active = true;
    }

    /** Another sheet is shown. */
    public void deactivate()
    {
        active = false;
    }

    /** Whether the sheet is the one shown. */
    public boolean isActive()
    {
        return active;
    }

    /** The text and icon of the sheet's tab. */
    public ResourceGroup createResourceGroup()
    {
        ResourceGroup group = getResourceGroup();
        return (group != null) ? group : new ResourceGroup(getClass().getName().substring(getClass().getName().lastIndexOf('.') + 1));
    }

    /** Help was asked for while the sheet is shown; the base has nothing to add. */
    public void editHelp(EditEvent event)
    {
    }

    public void cleanup()
    {
        super.cleanup();
        clientAdapter = null;
        editModel = null;
        editState = null;
    }
}
