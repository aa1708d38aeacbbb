/*
 * Keeps one static, ordered set of Threshold entries and answers lookups on it by id, name,
 * severity, background color or usage bits. The static initializer builds the default entries and
 * fills the set with Critical, Warning, Informational and an empty entry;
 * createThresholdsFromUserDefinedIcons can add more entries later from icon files. Every lookup
 * first calls thresholdElements, which keeps only the entries whose usage bits overlap the
 * requested bits. It then scans them in the set's order and returns the first match. thresholdKeys
 * relies on that order running from the highest severity down.
 */
package candle.fw.pres;

import candle.fw.pres.dialogs.ResourceFileManager;
import candle.fw.resources.KfwImageBundle;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Colors;
import candle.kjr.util.ImageLoader;
import candle.kjr.util.Threshold;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.OrderedSet;

import java.awt.Color;
import java.awt.Image;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Vector;

public class ThresholdMap 
{
    public final static String IBMCopyright = "\nLicensed Materials - Property of Examplesoft\n5724-C04\nCopyright Examplesoft Corp. 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExamplesoft Corp.\n";
  static Unit unit = new Unit ("ThresholdMap", "candle.fw.pres", "1.11.1.8") ;
  /**
   * Duplicates are off, so add returns an existing entry instead of inserting when the predicate
   * finds them equal. createThresholdsFromUserDefinedIcons treats that as a severity clash.
   * thresholdKeys stops at the first lower severity, so it depends on this set giving higher
   * severities first.
   */
  static OrderedSet list = new OrderedSet(new Threshold.ThresholdSeverityGreaterPredicate(), false);
  /**
   * Supplies the second image of each built-in entry; the first image and the event image come
   * from ResImage.
   */
  private static Bundle imageBundle = KfwImageBundle.getBundle();
  /**
   * Background colors of the built-in entries; getThreshold(Color) compares against these.
   */
  private final static Color COLOR_FATAL = new Color(0,0,0);
  private final static Color COLOR_CRITICAL = new Color(255, 0, 0);
  private final static Color COLOR_WARNING = new Color(255, 255, 0);
  private final static Color COLOR_MINOR = new Color(255, 153, 0);
  private final static Color COLOR_HARMLESS = new Color(41, 204, 0);
  private final static Color COLOR_UNKNOWN = new Color(204, 204, 204);
  private final static Color COLOR_INFORMATION = new Color(102, 204, 255); 
  private final static Color COLOR_BRIGHT_FG = new Color(255, 255, 255); 
  private static BitSet SITUATION_THRESHOLD;
  private static BitSet SITUATION_THRESHOLD_TEC;
  private static BitSet THRESHOLD_TEC;
  private static BitSet EMPTY_STATE;
  private static Threshold defSITthreshold;
  private static Threshold defTHRESHthreshold;
  private static Threshold defTECthreshold;
  private static Threshold unknownThreshold;
  private static Threshold emptyThreshold;
  /**
   * Stays empty: thresholdElements compares each masked flag set against it to detect "no shared
   * bits".
   */
  private static BitSet clearSet = new BitSet() ;
  private static BitSet fullSet;
  public static final boolean ITM_62_PREVIEW = false;
  
  public static boolean userDefinedThresholdsLoaded = false;
  
  static
  {
    // A default BitSet reports size 64, and setting bits below that size does not grow it. So the
    // loop sets bits 0 to 63, and any entry with a flag in that range passes a fullSet query.
    fullSet = new BitSet();
    for (int i = 0; i < fullSet.size(); i++)
      fullSet.set(i);
    
    // Bit meanings as used here: 0 marks the empty entry, while 1, 2 and 3 are the bits
    // getDefaultThreshold tests, in that order.
    SITUATION_THRESHOLD = new BitSet();
    SITUATION_THRESHOLD.set(1);
    SITUATION_THRESHOLD.set(2);
    
    THRESHOLD_TEC = new BitSet();
    THRESHOLD_TEC.set(3);
    
    SITUATION_THRESHOLD_TEC = new BitSet();
    SITUATION_THRESHOLD_TEC.set(1);
    SITUATION_THRESHOLD_TEC.set(2);
    SITUATION_THRESHOLD_TEC.set(3);

    EMPTY_STATE = new BitSet();
    EMPTY_STATE.set(0);
    
    // Default thresholds for each usage
    defSITthreshold = new Threshold("Critical", 
                                    ResString.getString("Critical"),
                                    ThresholdMap.COLOR_CRITICAL,
                                    ThresholdMap.COLOR_BRIGHT_FG,
                                    90,
                                    ResImage.getImage("Critical"),
                                    imageBundle.getImage("KFWd039"),
                                    ResImage.getImage("Critical_Event"),
                                    Threshold.SITUATIONS_SET);

    defTHRESHthreshold = new Threshold("Critical", 
                                       ResString.getString("Critical"),
                                       ThresholdMap.COLOR_CRITICAL,
                                       ThresholdMap.COLOR_BRIGHT_FG,
                                       90,
                                       ResImage.getImage("Critical"),
                                       imageBundle.getImage("KFWd039"),
                                       ResImage.getImage("Critical_Event"),
                                       Threshold.THRESHOLDS_SET);

    // Built with the same arguments as unknownThreshold but as a separate object. This one is the
    // bit-3 default; unknownThreshold is the fallback for unmatched severities. Neither is put in
    // the set.
    defTECthreshold = new Threshold("Unknown", 
                                    ResString.getString("Unknown"),
                                    ThresholdMap.COLOR_UNKNOWN,
                                    15,                          
                                    ResImage.getImage("Unknown"),
                                    imageBundle.getImage("KFWd041d"),
                                    ResImage.getImage("Unknown_Event"),
                                    Threshold.TEC_EVENTS_SET);
                              
                              

    unknownThreshold = new Threshold("Unknown", 
                                     ResString.getString("Unknown"),
                                     ThresholdMap.COLOR_UNKNOWN,
                                     15,                          
                                     ResImage.getImage("Unknown"),
                                     imageBundle.getImage("KFWd041d"),
                                     ResImage.getImage("Unknown_Event"),
                                     Threshold.TEC_EVENTS_SET);
                              
                                                      
    // Severity 0, white background, no images and only bit 0. It therefore appears only in queries
    // that include bit 0, such as fullSet, and getThreshold(0) returns it.
    emptyThreshold = new Threshold(" ", " ", Color.white, 0, null, null, null, EMPTY_STATE);
                              
    // Critical and Warning carry bits 1 to 3, but Informational carries only 1 and 2. A query for
    // bit 3 alone thus yields Critical, then Warning.
    list.add(new Threshold("Critical", 
                           ResString.getString("Critical"),
                           ThresholdMap.COLOR_CRITICAL,
                           ThresholdMap.COLOR_BRIGHT_FG,
                           90,
                           ResImage.getImage("Critical"),
                           imageBundle.getImage("KFWd039"),
                           ResImage.getImage("Critical_Event"),
                           SITUATION_THRESHOLD_TEC));
    
    list.add(new Threshold("Warning", 
                           ResString.getString("Warning"),
                           ThresholdMap.COLOR_WARNING,
                           30,                          
                           ResImage.getImage("Warning"),
                           imageBundle.getImage("KFWd040"),
                           ResImage.getImage("Warning_Event"),
                           SITUATION_THRESHOLD_TEC));                              

    list.add(new Threshold("Informational", 
                           ResString.getString("Informational"),
                           ThresholdMap.COLOR_INFORMATION,
                           25,                          
                           ResImage.getImage("Informational"),
                           imageBundle.getImage("KFWd041"),
                           ResImage.getImage("Informational_Event"),
                           SITUATION_THRESHOLD));

    list.add(emptyThreshold);
  }
  
  public ThresholdMap()
  {
    // All state is static, so constructing an instance only traces entry and exit.
    Function f = unit.entry (entryOf.Public, "ThresholdMap()");
    f.exit();
  }
 
  /**
   * Exact, case-sensitive match on id only; returns null when no entry in fullSet matches.
   */
  public static Threshold getThresholdForID(String name)
  {
    Function f = unit.entry (entryOf.Public, "getThresholdForID(String)");
    Enumeration e = thresholdElements(fullSet);
    Threshold tempThreshold = null;
    
    while (e.hasMoreElements())
    {
      Threshold t = (Threshold)e.nextElement();
      if (t.id().equals(name))
      {
        tempThreshold = t;
        break;
      }
    }
    return (Threshold)f.exitFunction(tempThreshold);
  }
  
  
  
  /**
   * For each entry in severity order, tests id and then name, both ignoring case; the first entry
   * matching either wins. "critical" finds the Critical entry.
   */
  public static Threshold getThreshold(String name)
  {
    Function f = unit.entry (entryOf.Public, "getThreshold(String)");
    Enumeration e = thresholdElements(fullSet);
    Threshold t, tempThreshold = null;
    
    while (e.hasMoreElements())
    {
      t = (Threshold)e.nextElement();
      if (t.id().equalsIgnoreCase(name))
      {
        tempThreshold = t;
        break;
      }
      else if (t.name().equalsIgnoreCase(name))
      {
        tempThreshold = t;
        break;
      }
    }
    
    return (Threshold)f.exitFunction(tempThreshold);
  }
  
  public static Threshold getDefaultThreshold()
  {
    return getDefaultThreshold(Threshold.SITUATIONS_SET);
  }
  
  /**
   * Bits are tested in order 1, 2, 3. For example, {2,3} returns defTHRESHthreshold, and a set
   * with none of them returns emptyThreshold.
   */
  public static Threshold getDefaultThreshold(BitSet bits)
  {
    if (bits.get(1))
      return defSITthreshold;
    else if (bits.get(2)) 
      return defTHRESHthreshold;
    else if (bits.get(3))
      return defTECthreshold;
    else  
      return emptyThreshold;
  }
  
  public static Threshold getNullThreshold()
  {
    return emptyThreshold;
  }
  
  public static Enumeration thresholdElements()
  {
    return thresholdElements(fullSet);
  }

  public static Enumeration thresholdElements(BitSet bits)
  {
    Vector v = new Vector(list.size());
    
    // Keep only the thresholds whose support flags overlap the requested set
    for (Enumeration e =  list.elements() ; e.hasMoreElements() ;) 
    {
      Threshold t = (Threshold)e.nextElement();
      // Cloned so that and() does not alter the entry's own flags. Example: Informational {1,2}
      // AND {3} is empty, so it is left out of a bit-3 query.
      BitSet sharedFlags =(BitSet)t.getSuportFlag().clone();
      sharedFlags.and(bits);
      if (!sharedFlags.equals(clearSet))
      {
        v.addElement(t) ;
      }
    }
    return v.elements();
  } 

  public static Enumeration thresholdKeys(int levelToStop)
  {
    return thresholdKeys(levelToStop, Threshold.SITUATIONS_SET);
  }
  
  /**
   * Collects names, not ids. With levelToStop 30 and bits admitting all built-ins, it gives
   * "Critical", "Warning" and stops at Informational (25). With levelToStop 0 and bit 0 included,
   * the empty entry's " " is added as well.
   */
  public static Enumeration thresholdKeys(int levelToStop, BitSet bits)
  {
    Function f = unit.entry (entryOf.Public, "thresholdKeys(int)");
    Enumeration e = thresholdElements(bits);
    Vector v = new Vector(list.size());
    
    // Collect names until the severity drops below levelToStop
    while (e.hasMoreElements()) 
    {
      Threshold t =(Threshold)e.nextElement();
      int severity = t.severityLevel().intValue();
      if (severity < levelToStop)
        break;
      v.addElement(t.name());
    }
    return (Enumeration)f.exitFunction(v.elements());
  }  
  
  public static boolean contains(Threshold t)
  {
    return !list.find(t).atEnd();
  }
  
  public static boolean isEmpty()
  {
    return list.isEmpty();
  }
  
  public static int size()
  {
    return list.size();
  }
  
  public static Threshold getThreshold(int severity)
  {
    return getThreshold(severity, true);
  }  
  
  /**
   * Needs an exact severity match: 30 finds Warning. 50 finds nothing, so it gives
   * unknownThreshold (severity 15) when useDefault is true and null otherwise; the fallback is not
   * a member of the set.
   */
  public static Threshold getThreshold(int severity, boolean useDefault)
  {
    Function f = unit.entry (entryOf.Public, "getThreshold(sev)");
    Enumeration e = thresholdElements(fullSet);
    Threshold t, tempThreshold = null;
    
    while (e.hasMoreElements())
    {
      t = (Threshold)e.nextElement();
      if (t.severityLevel().intValue() == severity)
      {
        tempThreshold = t;
        break;
      }
    }
    
    if (tempThreshold == null && useDefault)
      tempThreshold = unknownThreshold;
    
    return (Threshold)f.exitFunction(tempThreshold);
  }
  
  /**
   * Unboxes with intValue, so severity must be non-null; the lookup always falls back to
   * unknownThreshold.
   */
  public static Threshold getThreshold(Integer severity)
  {
    return getThreshold(severity.intValue(), true);
  }

  public static Threshold getThreshold(Integer severity, boolean useDefault)
  {
    return getThreshold(severity.intValue(), useDefault);
  }

  /**
   * Color.equals compares RGB and alpha, and there is no fallback, so an unmatched color yields
   * null. Entries loaded from icons all use Colors.tableBackground(), so the highest-severity one
   * among them is found first.
   */
  public static Threshold getThreshold(Color c)
  {
    Enumeration e = thresholdElements(fullSet);
    Threshold t, tempThreshold = null;
    
    while (e.hasMoreElements())
    {
      t = (Threshold)e.nextElement();
      if (t.backgroundColor().equals(c))
      {
        tempThreshold = t;
        break;
      }
    }
    
    return tempThreshold;
  }

  /**
   * Dispatches on runtime type. Only the Integer path falls back to unknownThreshold; any other
   * type yields null.
   */
  public static Threshold getThreshold(Object o)
  {
    Threshold t = null;
    if (o instanceof String)
      t = getThreshold((String)o);
    else if (o instanceof Color)
      t = getThreshold((Color)o);
    else if (o instanceof Integer)
      t = getThreshold((Integer)o);

   return t;
  }
  
  public static String getLongestName()
  {
    return getLongestName(fullSet);
  }

  /**
   * Only a strictly longer name replaces the current one, so on a tie the higher-severity entry's
   * name is kept; with no matching entries the result is "".
   */
  public static String getLongestName(BitSet bits)
  {
    Enumeration e = thresholdElements(bits);
    Threshold t;
    String longest = new String("");
    
    while (e.hasMoreElements())
    {
      t = (Threshold)e.nextElement();
      if (t.name().length() > longest.length())
        longest = t.name();
    }
    return longest;
  }
  
  /**
   * Loads the *.gif files in the candle/fw/resources/icons/user directory as
   * user-defined thresholds.  A file name must end in its severity number,
   * i.e. <name><severity number>.gif, e.g., Major2.gif
   */
  public static void createThresholdsFromUserDefinedIcons() 
  {
    final Function f = unit.entry(entryOf.Public,"createThresholdsFromUserDefinedIcons");
    
    // After one full pass the flag short-circuits later calls, so the set is not scanned or added
    // to twice.
    if (userDefinedThresholdsLoaded) {
      f.exit();
      return;
    }
    
    ImageLoader imgLoader = new ImageLoader();
    
    String resourceDirectory = "candle/fw/resources/icons/user";
    String pattern[] = {"*.gif"};
    
    // Files are listed under the "classes/" prefix, but each image is loaded by resourceDirectory
    // and the listed file name.
    String path = "classes/"+resourceDirectory;
    
    Array imageNames = ResourceFileManager.getFileList(pattern, path, false);
    for (int i = 0; i < imageNames.size(); i++)
    {
      String baseName = (String)imageNames.at(i);
      // strip off file extension
      baseName = baseName.substring(0, baseName.length() - 4);
      // find where the trailing digits start
      int lastIndex = baseName.length() - 1;
      int lastNonDigit;
      // Leaves lastNonDigit at the last non-digit, or at -1 when the whole name is digits.
      // Example: "Major2" gives lastIndex 5 and lastNonDigit 4, so the severity is "2". For
      // "Major", lastNonDigit equals lastIndex and the file is skipped.
      for (lastNonDigit = lastIndex; lastNonDigit >= 0; lastNonDigit--)
      {
        char a = baseName.charAt(lastNonDigit);
        if (a > '9' || a < '0')
          break;
      }
      
      // Does the file name contain embedded severity?
      if (lastNonDigit < lastIndex) {
        try {
          // A name made only of digits leaves lastNonDigit at -1, so "12.gif" gives severity 12
          // and id "12". A digit run beyond int range makes parseInt throw, which the catch below
          // traces and skips.
          String nm = baseName.substring(lastNonDigit+1);
          // trying to cast it just like a number validates it
          int num = Integer.parseInt(nm);
          
          Image img = imgLoader.getImage(resourceDirectory, (String)imageNames.at(i));
          if (img != null) {
            // The id and the name are both the whole base name including its digits, such as
            // "Major2". The one image fills all three image slots, and the colors come from the
            // current table colors.
            Threshold t = new Threshold(baseName, 
                                        baseName, 
                                        Colors.tableBackground(), 
                                        Colors.tableText(), 
                                        num, 
                                        img, 
                                        img, 
                                        img, 
                                        Threshold.USER_DEFINED_SET);
            
            // A non-null return means the set already holds an entry the predicate treats as
            // equal. For example, "Alarm90.gif" would meet Critical at 90. The new entry is
            // dropped and only traced.
            if (list.add(t) != null) {
              if (f.isTracing(classOf.Error))
                f.print("Unable to add threshold for icon: "+(String)imageNames.at(i)+", duplicate severity found: "+num);
            }
            else
              if (f.isTracing(classOf.Detail))
                f.print("Added threshold for icon: "+(String)imageNames.at(i)+", with severity: "+num);
          } // if img != null
        } // try (numeric strip/parse)
        catch (NumberFormatException nfe) {
          if (f.isTracing(classOf.Error))
            f.print("Skipping file - invalid embedded severity in filename: "+(String)imageNames.at(i));
        }
      } // if icon has embedded severity
      else {
        if (f.isTracing(classOf.Error))
        f.print("Skipping file - not a threshold icon: "+(String)imageNames.at(i));
      }
    }
    // Set even when no file loaded, so files skipped here are not retried by later calls unless
    // the public flag is cleared.
    userDefinedThresholdsLoaded = true;
    f.exit();
  }
}
