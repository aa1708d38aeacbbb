package candle.fw.pres.adapters;

import candle.fw.model.PBasedEvent;
import candle.fw.model.PBasedModel;
import candle.fw.pres.Adapter;
import candle.fw.pres.dialogs.SettingsPanel;
import candle.fw.properties.FW_Properties;
import candle.fw.util.NamedAttributeHelper;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * Provides the ability to render a header string above, and a footer string
 * below, the client area of an Adapter instance.
 */
public class AdapterExtender extends SettingsPanel
{
    static Unit unit = null;
    static
    {
        unit = new Unit( "AdapterExtender", "candle.fw.pres.adapters", "1.5" );
    }

    /** Header component; removed and replaced on each header update. */
    protected JComponent header;
    private JLabel footer;

    /** A PBased listener which is able to respond to various client
     *  actions that affect the visual style of an Adapter.
     */
    ExtendedPropertyListener listener;

    /** Reference to associated Adapter object */
    private Adapter adapter = null;

    /**
     * One border instance is shared by every header and footer of every extender.
     */
    static Border border = new BevelBorder( BevelBorder.LOWERED, Color.gray, Color.darkGray );

    /**
     * Constructs a new AdapterExtender that renders header and footer text
     * for an associated Adapter instance.
     * 
     * Note: All settings will default to false/null; call setHeader/setFooter
     * methods to specify contents of header/footer.
     */
    public AdapterExtender()
    {
        Function f = unit.entry( entryOf.Public, "AdapterExtender()" );

        // The adapter is assigned later through setAdapter.
        adapter = null;

        // BorderLayout is required: the header goes to NORTH and the footer to SOUTH.
        setLayout( new BorderLayout() );

        f.exit();
    }

    /** Sets the associated Adapter. */
    void setAdapter( final Adapter a )
    {
        // Set this before any header or footer text is supplied. With a null adapter, the resolve
        // call throws, the exception is caught, and the raw text is shown.
        adapter = a;
    }

    /* Have this callable in case we derive and want to call
     * Adapter methods. */
    final Adapter getAdapter()
    {
        return adapter;
    }

    /**
     * Constructs a new AdapterExtender that renders header and footer text
     * for an associated Adapter instance.
     * 
     * Note: All settings will default to false/null; call setHeader/setFooter
     * methods to specify contents of header/footer.
     */
    public AdapterExtender( final Adapter adapter )
    {
        Function f = unit.entry( entryOf.Public, "AdapterExtender(Adapter)" );

        this.adapter = adapter;

        setLayout( new BorderLayout() );

        f.exit();
    }

    /**
     * Rebuilds header and footer from the state of the attached Adapter.
     */
    public void updateComponentFromState()
    {
        Function f = unit.entry( entryOf.Public, "updateComponentFromState()" );

        setHeaderFromState();
        setFooterFromState();

        f.exit();
    }

    /**
     * Sets the header text rendered.  Note that the header text is
     * resolved against the associated Adapter instance (if exists).
     * 
     * @param showText boolean
     * @param showBorder boolean
     * @param text String
     * @param fontName String
     * @param fontStyle int
     * @param fontSize int
     */
    public void setHeader( final boolean showText, final boolean showBorder, String text, final String fontName, final int fontStyle, final int fontSize )
    {
        Function f = unit.entry( entryOf.Public, "setHeader(boolean,boolean,String,String,int,int)" );

        if( f.isTracing( classOf.Detail ) )
        {
            f.print( "showText = " + showText );
            f.print( "showBorder = " + showBorder );
            f.print( "text = " + text );
        }

        // When showText is false or the text is empty, nothing changes here and any existing
        // header stays.
        if( showText )
        {
            if( text != null && text.length() > 0 )
            {
                try
                {
                    text = adapter.resolveExpression( text );
                }
                catch( final Exception e )
                {
                    if( f.isTracing( classOf.Error ) )
                    {
                        f.print( "Could not resolve expression >" + text + "<, exception raised: " + e );
                    }
                }

                // Resolution may leave null or empty text; the previous header is then kept.
                if( text != null && text.length() > 0 )
                {
                    // Replace any existing header.
                    removePreviousHeader();

                    // The old header is removed first so that only one component ever occupies
                    // NORTH.
                    header = createHeaderComponent( text );
                    header.setFont( new Font( fontName, fontStyle, fontSize ) );

                    if( showBorder )
                    {
                        header.setBorder( AdapterExtender.border );
                    }

                    add( header, BorderLayout.NORTH );

                    // Needed because a component was added or replaced after layout.
                    revalidate();
                    repaint();
                }
            }
        }

        f.exit();
    }

    /**
     * Subclass hook for the header component. It must not return null, because its font and border
     * are set right after.
     */
    protected JComponent createHeaderComponent( final String text )
    {
        return new JLabel( text, JLabel.CENTER );
    }

    /**
     * Updates header from state settings, also removes existing header.
     */
    public void setHeaderFromState()
    {
        Function f = unit.entry( entryOf.Public, "setHeaderFromState()" );

        if( adapter == null )
        {
            if( f.isTracing( classOf.Error ) )
            {
                f.print( "Associated adapter is null; unable to update header." );
            }
            f.exit();
            return;
        }

        // Removed up front so the header disappears whenever the state no longer yields header
        // text.
        removePreviousHeader();

        PBasedModel state = (PBasedModel)adapter.getState();
        if( state != null )
        {
            String text = null;
            Boolean showHeader = null;
            Boolean headerBorder = null;
            Integer fontSize = null;
            Integer fontStyle = null;
            String fontName = null;

            // Only a null flag stops here. A false flag reaches setHeader, which then adds
            // nothing, so the header stays removed.
            showHeader = (Boolean)state.getProperty( FW_Properties.SHOW_HEADER, true );
            if( showHeader != null )
            {
                // Header text
                text = NamedAttributeHelper.getHEADER_TEXTorOverride( state );
                // Falls back to the adapter's name when no header text is set.
                if( text == null )
                {
                    text = NamedAttributeHelper.getNAMEorOverride( adapter );
                }
                if( text != null )
                {
                    headerBorder = (Boolean)state.getProperty( "-4204", true );
                    fontName = (String)state.getProperty( "-4206", true );
                    fontStyle = (Integer)state.getProperty( "-4208", true );
                    fontSize = (Integer)state.getProperty( "-4207", true );

                    // Check for nulls
                    if( headerBorder == null )
                    {
                        // Defaults for missing values: no border, TimesRoman, style 1 (Font.BOLD)
                        // and size 16.
                        headerBorder = new Boolean( false );
                    }
                    if( fontName == null )
                    {
                        fontName = new String( "TimesRoman" );
                    }
                    if( fontStyle == null )
                    {
                        fontStyle = new Integer( 1 );
                    }
                    if( fontSize == null )
                    {
                        fontSize = new Integer( 16 );
                    }

                    // Update header
                    setHeader( showHeader, headerBorder, text, fontName, fontStyle, fontSize );
                }
            }
        }
        else
        {
            if( f.isTracing( classOf.Error ) )
            {
                f.print( "Associated adapter state is null; unable to update header." );
            }
        }

        f.exit();
    }

    /**
     * Nulling the field after removal makes a repeated call a no-op.
     */
    protected final void removePreviousFooter()
    {
        if( footer != null )
        {
            remove( footer );
            footer = null;
        }
    }

    protected final void removePreviousHeader()
    {
        if( header != null )
        {
            remove( header );
            header = null;
        }
    }

    /**
     * Sets the footer text rendered.  Note that the footer text is
     * resolved against the associated Adapter instance (if exists).
     * 
     * @param showText boolean
     * @param showBorder boolean
     * @param text String
     * @param fontName String
     * @param fontStyle int
     * @param fontSize int
     */
    public void setFooter( final boolean showText, final boolean showBorder, String text, final String fontName, final int fontStyle, final int fontSize )
    {
        Function f = unit.entry( entryOf.Public, "setFooter(boolean,String,String,int,int)" );

        if( showText )
        {
            if( text != null && text.length() > 0 )
            {
                try
                {
                    text = adapter.resolveExpression( text );
                }
                catch( final Exception e )
                {
                    if( f.isTracing( classOf.Error ) )
                    {
                        f.print( "Could not resolve expression >" + text + "<, exception raised: " + e );
                    }
                }

                if( text != null && text.length() > 0 )
                {
                    // Reset footer
                    removePreviousFooter();
                    // Unlike the header, the footer has no subclass hook and is always a centered
                    // JLabel.
                    footer = new JLabel( text, JLabel.CENTER );
                    footer.setFont( new Font( fontName, fontStyle, fontSize ) );

                    if( showBorder )
                    {
                        footer.setBorder( AdapterExtender.border );
                    }

                    add( footer, BorderLayout.SOUTH );

                    revalidate();
                    repaint();
                }
            }
        }

        f.exit();
    }

    /**
     * Updates footer from state settings, also removes existing footer.
     */
    public void setFooterFromState()
    {
        Function f = unit.entry( entryOf.Public, "setFooterFromState()" );

        if( adapter == null )
        {
            if( f.isTracing( classOf.Error ) )
            {
                f.print( "Associated adapter is null; unable to update footer." );
            }
            f.exit();
            return;
        }

        // Removed up front, matching the header, so a state without footer text leaves no footer.
        removePreviousFooter();

        PBasedModel state = (PBasedModel)adapter.getState();
        if( state != null )
        {
            String text = null;
            Boolean showFooter = null;
            Boolean footerBorder = null;
            Integer fontSize = null;
            Integer fontStyle = null;
            String fontName = null;

            showFooter = (Boolean)state.getProperty( "-4209", true );
            if( showFooter != null )
            {
                // Footer text
                text = NamedAttributeHelper.getFOOTER_TEXTorOverride( state );
                // Unlike the header, there is no fallback to the adapter's name, so null text
                // means no footer.
                if( text != null )
                {
                    footerBorder = (Boolean)state.getProperty( "-4248", true );
                    fontName = (String)state.getProperty( "-4211", true );
                    fontStyle = (Integer)state.getProperty( "-4213", true );
                    fontSize = (Integer)state.getProperty( "-4212", true );

                    // Check for nulls
                    if( footerBorder == null )
                    {
                        footerBorder = new Boolean( false );
                    }
                    if( fontName == null )
                    {
                        fontName = new String( "TimesRoman" );
                    }
                    if( fontStyle == null )
                    {
                        fontStyle = new Integer( 1 );
                    }
                    if( fontSize == null )
                    {
                        fontSize = new Integer( 16 );
                    }

                    // Update footer
                    setFooter( showFooter, footerBorder, text, fontName, fontStyle, fontSize );
                }
            }
        }
        else
        {
            if( f.isTracing( classOf.Error ) )
            {
                f.print( "Associated adapter state is null; unable to update footer." );
            }
        }

        f.exit();
    }

    /** Insert the listeners */
    public void registerComponentListeners()
    {
        // Each call registers a new listener and overwrites the field. Call it once per
        // deregister, or earlier listeners can no longer be removed. Failures are ignored.
        if( adapter != null )
        {
            try
            {
                PBasedModel state = (PBasedModel)adapter.getState();
                if( state != null )
                {
                    state.addPBasedListener( listener = new ExtendedPropertyListener() );
                }
            }
            catch( final Exception e )
            {
            }
        }
    }

    public void deregisterComponentListeners()
    {
        if( adapter != null )
        {
            try
            {
                PBasedModel state = (PBasedModel)adapter.getState();
                // The listener is null when registration never happened.
                if( state != null && listener != null )
                {
                    state.removePBasedListener( listener );
                }
            }
            catch( final Exception e )
            {
            }
        }
    }

    /**
     * Deregistering must come first, because it needs the adapter and the listener that are
     * cleared next.
     */
    public void cleanup()
    {
        Function f = unit.entry( entryOf.Public, "cleanup()" );

        deregisterComponentListeners();
        header = null;
        footer = null;
        listener = null;
        adapter = null;

        removeAll();

        f.exit();
    }

    /** Represents the extended properties in both Header and Footer */
    protected class ExtendedPropertyListener implements PBasedModel.Listener
    {
        /**
         * Added and changed properties both trigger a refresh; removals are ignored.
         */
        public void propertyAdded( final PBasedEvent pe )
        {
            Function f = unit.entry( entryOf.Public, "propertyChanged(PBasedEvent)" );
            refreshProperties( pe );
            f.exit();
        }

        public void propertyRemoved( final PBasedEvent pe )
        {
        }

        public void propertyChanged( final PBasedEvent pe )
        {
            Function f = unit.entry( entryOf.Public, "propertyChanged(PBasedEvent)" );
            refreshProperties( pe );
            f.exit();
        }

        private void refreshProperties( final PBasedEvent pe )
        {
            Function f = unit.entry( entryOf.Public, "refreshProperties(PBasedEvent)" );

            if( pe != null )
            {
                // The id of the affected property is carried in element -15030 of the event.
                final String id = (String)pe.getPropertyElement( "-15030" ).getValue();
                // Ids in this group rebuild the header from state, the next group rebuilds the
                // footer, and any other id only leads to the relayout below.
                if( id.equals( FW_Properties.SHOW_HEADER ) || id.equals( "-4204" ) || id.equals( "-1022" ) || id.equals( "-4205" ) || id.equals( "-4206" ) || id.equals( "-4207" ) || id.equals( "-4208" ) )
                {
                    setHeaderFromState();
                }
                else if( id.equals( "-4209" ) || id.equals( "-4248" ) || id.equals( "-4210" ) || id.equals( "-4211" ) || id.equals( "-4212" ) || id.equals( "-4213" ) )
                {
                    setFooterFromState();
                }

                // Relayout and repaint happen on every event, including those for unrelated
                // properties.
                invalidate();
                validate();
                repaint();
            }

            f.exit();
        }
    }
}
