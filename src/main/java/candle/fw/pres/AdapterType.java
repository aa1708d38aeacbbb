package candle.fw.pres;

import candle.fw.model.MutablePBased;
import candle.fw.model.PBased;
import candle.fw.model.PropertySet;

/**
 * A view type: "-1020" id, "-4000" adapter class, "-1021A" object type, "-1031" group,
 * "-4010" edit sheet classes, "-4060" template of a new view's definition (its "-1029" is the
 * default state). Made by ObjectFactory from a model of type "candle.fw.pres.AdapterType".
 */
public class AdapterType extends PropertySet
{
    private static final long serialVersionUID = 1L;

    public AdapterType()
    {
        super();
    }

    /** Takes the properties of the type model. */
    public Object initialize(MutablePBased definition)
    {
        addProperties(definition);
        return this;
    }

    public String getId()
    {
        return (String) getProperty("-1020");
    }

    /** Class name of the adapters of this type. */
    public String getAdapterClassName()
    {
        return (String) getProperty("-4000");
    }

    /** The default state of a view of this type (the template's "-1029"), or null. */
    public PBased getDefaultState()
    {
        Object template = getProperty("-4060");
        Object state = (template instanceof PBased) ? ((PBased) template).getProperty("-1029") : null;
        return (state instanceof PBased) ? (PBased) state : null;
    }
}
