package candle.fw.pres.adapters.topo;

import candle.fw.pres.adapters.TopologyAdapter;
import candle.fw.util.NamedAttributeHelper;
import candle.kjr.resource.Bundle;
import candle.kjr.resource.BundleManager;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import com.ibm.ps.reuse.app.util.RuUilSingletons;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.reuse.ras.RuSimpleServiceability;
import com.ibm.ps.tv.api.ITvAppSupport;
import com.ibm.ps.uil.ras.IUilServiceability;
import com.ibm.ps.uil.ras.IUilServiceabilitySet;

import java.awt.Image;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

import javax.swing.ImageIcon;

/**
 * Resolves text and images for the topology viewer against the registered bundles. The bundle
 * added most recently is searched first.
 */
public class TopologyAppSupport implements ITvAppSupport, IUilServiceabilitySet {

    private static final String C = "\nLicensed Materials - Property of IBM\n5724-C04\n" +
    "Copyright IBM Corp. 2005, 2006 All Rights Reserved\n" +
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with\n" +
    "IBM Corp.\n";

    /**
     * Construction.
     */
    public TopologyAppSupport() {
        // No serviceability object is installed here, so isServiceabilityActive reports false
        // until setServiceability is called.
        this(false);
    }

    /**
     * Construction.
     * @param simpleServiceability set true to enable uil tracing otherwise ONLY PS level tracing will be enabled.
     * @see com.ibm.ps.reuse.ras.RuSimpleServiceability
     */
    public TopologyAppSupport(boolean simpleServiceability) {
        if ( simpleServiceability )
            setServiceability(new RuSimpleServiceability());

        // Each add puts its bundle at the head of the list, so the bundle from getBundle() is
        // searched before the one from getPSBundle(). Swapping these two lines changes which text
        // wins when both bundles hold a key.
        addBundleForNonQualifiedText(TopologyAdapter.getPSBundle());
        addBundleForNonQualifiedText(TopologyAdapter.getBundle());
        addBundleForNonQualifiedImage(TopologyAdapter.getImageBundle());
    }

    public final java.lang.String getNlsText(Locale aLocale, java.lang.String aKey) {

        String result = null;

        // Keys that NamedAttributeHelper.containsID accepts go straight to BundleManager. Only the
        // other keys are searched through textBundles_.
        if ( ! NamedAttributeHelper.containsID(aKey) ) {
            Iterator it = textBundles_.iterator();
            while ( it.hasNext() ) {
                //do not need to pass in the locale because the default can support all we want
                result = ((Bundle)it.next()).getString(aKey);
                // An empty string, or the key itself (a bundle's answer for a key it lacks), counts
                // as a miss, so the search moves on to the next bundle. The first other text found
                // is kept.
                if ( isResolved(result) && !result.equals(aKey) )
                    break;
                result = null;
            }
        } else {
            result = BundleManager.getString(aKey);
        }

        // This covers both lookup paths. It also covers an empty bundle list, where result is
        // still null.
        if ( !isResolved(result) )
            result = handleUnresolvedText(aKey);
        return result;
    }

    /**
     * This is a hook called to resolve the text for unresolved aKey.  By default, we
     * just return our key.
     * @param aKey that did not resolve to text
     * @return String representation of the unresolved key
     */
    protected String handleUnresolvedText(String aKey) {
        return aKey;
    }

    /**
     * The argument is the looked-up text, not the key. Both null and "" count as unresolved.
     */
    private final boolean isResolved(String aKey) {
        return aKey!=null && aKey.length() != 0;
    }

    public final javax.swing.ImageIcon getBackground(java.lang.String aKey) {
        return loadImage(aKey, false);
    }

    public final javax.swing.ImageIcon getResourceIcon(java.lang.String aKey) {
        return loadImage(aKey, true);
    }

    /**
     * A bundle miss is seen as the shared unknown image, not as null. If every bundle misses,
     * image stays null and the hook supplies the default. On the BundleManager path, only a null
     * result reaches the hook.
     */
    private final javax.swing.ImageIcon loadImage(java.lang.String aKey, boolean isForResource) {

        //resolve the requested key
        Image image = null;

        if ( ! NamedAttributeHelper.containsID(aKey) ) {
            Iterator it = imageBundles_.iterator();
            while ( it.hasNext() ) {
                Image candidate = ((Bundle)it.next()).getImage(aKey);
                // This is an identity check against the single unknown-image instance. Any other
                // Image object counts as found, even one that looks the same.
                if ( candidate != Bundle.getUnknownImage() ) {
                    image = candidate;
                    break;
                }
            }
        } else {
            image = BundleManager.getImage(aKey);
        }

        //unresolved images are handed to the hook, which returns a default
        return (image == null) ? handleUnresolvedImage(aKey, isForResource) : new ImageIcon( image );
    }

    /**
     * This is a hook method to process unresolved images.  By default, this method returns either the default
     * resource image or the unknown background image.
     * @param aKey (String) containing the key that requested a non-existing image.
     * @param isForResource (boolean) true if this request is for an image that could be a resource image, false if a background
     * @return ImageIcon (the default image)
     */
    protected ImageIcon handleUnresolvedImage(String aKey, boolean isForResource) {

        // The trace message is only built when detail tracing is on. The entry must be paired with
        // the exit below.
        final Function fn = unit.entry(entryOf.Public, "handleUnresolvedImage");
        if (fn.isTracing(classOf.Detail))
            fn.print(new StringBuffer().append("ofResource=").append(isForResource)
                                    .append(", imageKey=").append(aKey).toString());

        fn.exit();//-----o

        // The same two icon instances are returned on every miss. A caller that alters one changes
        // it for later misses on this instance.
        return isForResource ? missingRes_ : missingBG_;
    }

    /**
     * Is a serviceability object available / installed.
     * @return boolean true if available, otherwise false. 
     */
    public final boolean isServiceabilityAvailable() { 
        return SO_ != null; 
    }

    /**
     * Is serviceability active (used for conditional traces to avoid building arguments for trace
     * that is not active).
     * @return boolean true if a serviceability object exists and trace is active.
     */
    public final boolean isServiceabilityActive() { 
        // This is null-safe: it gives false when no serviceability object has been set.
        return isServiceabilityAvailable() ? SO_.isServiceabilityActive() : false; 
    }

    /**
     * Get the ras serviceability objet (if any has been associated with the app)
     * @return IUilServiceability object (null if uninitialized)
     */
    public final IUilServiceability getServiceability() { 
        return SO_;
    }

    /**
     * Assign a serviceability object (useful to enable/disable tracing)
     * @param aServiceability IUilServiceability object to use.
     */
    public final void setServiceability(IUilServiceability aServiceability) {
        // Passing null removes the object, and isServiceabilityAvailable then reports false.
        SO_ = aServiceability;
    }

    /**
     * Add a Bundle of strings to use when asked for text without a qualifying bundle name.
     * @param bundle (Bundle) containing the strings
     * @return chainable self
     */
    public final TopologyAppSupport addBundleForNonQualifiedText(Bundle bundle) {
        // The bundle must not be null. The list takes it, but getNlsText would fail when it casts
        // and calls into it.
        textBundles_.addFirst(bundle);
        return this;
    }

    /**
     * Add a Bundle of images to use when asked for an image without a qualifying bundle name.
     * @param bundle (Bundle) containing the images
     * @return chainable self
     */
    public final TopologyAppSupport addBundleForNonQualifiedImage(Bundle bundle) {
        imageBundles_.addFirst(bundle);
        return this;
    }

    //---------------------------------------------------------------------
    //contains the missing image, loaded once
    private final ImageIcon missingRes_ = RuUilSingletons.getDefaultImage();
    //the broken bg
    private final ImageIcon missingBG_ = new ImageIcon(Bundle.getUnknownImage());
    /**
     * This is null unless the boolean constructor was given true or setServiceability was called.
     */
    private IUilServiceability SO_;

    /**
     * These are raw lists. Each element is cast to Bundle during lookup, and index 0 holds the
     * most recently added bundle.
     */
    private final LinkedList textBundles_ = new LinkedList();
    private final LinkedList imageBundles_ = new LinkedList();

    private static final Unit unit = new Unit(RuRasUtil.classOf(TopologyAppSupport.class), RuRasUtil.packageOf(TopologyAppSupport.class), "1.3");
}
