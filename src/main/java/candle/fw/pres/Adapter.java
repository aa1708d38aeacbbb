package candle.fw.pres;

import candle.fw.model.MutablePBased;
import candle.fw.model.PBased;
import candle.fw.model.PBasedModel;
import candle.fw.model.PropertySet;

/**
 * A presentation object described by its definition's properties (with its state under
 * "-1029"). PresentationAdapter is the implementation every adapter extends.
 */
public interface Adapter extends MutablePBased
{
    /**
     * Trace label only. Read through an Adapter reference it is this constant; every
     * PresentationAdapter hides it with its own unique instance id.
     */
    int adapterID = 0;

    /** A new adapter of the same class built from a deep copy of this one's definition. */
    Object cloneDeep();

    /** The navigator tree shows the given situation event below root; other adapters ignore it. */
    void eventSelected(PBased root, PropertySet eventProperties);

    Context getContext();

    Navigator getNavigator();

    ResourceGroup getResourceGroup();

    /** The state ("-1029"): a PBasedModel, never null. */
    MutablePBased getState();

    Workspace getWorkspace();

    void setWorkspace(Workspace workspace);

    void addPBasedListener(PBasedModel.Listener listener);

    void removePBasedListener(PBasedModel.Listener listener);

    /** text with message ids translated and $symbol$ references replaced from the workspace. */
    String resolveExpression(String text);

    /** Shows the current model again. */
    void updateComponentFromModel();
}
