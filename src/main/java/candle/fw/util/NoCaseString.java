package candle.fw.util;

/**
 * <code>NoCaseString</code> wraps a String and implements the equals
 * method to ignore case.
 * 
 * 
 */
public class NoCaseString {

    // ****************************************************************
    // Instance member data.
    // ****************************************************************

    private static final String IBMCopyright = "\nLicensed Materials - Property of ExampleCo\n5724-C04\nCopyright ExampleCo Corp. 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExampleCo Corp.\n";
    private String text;

    // ****************************************************************
    // Constructor method.
    // ****************************************************************

    /**
     * This is the NoCaseString constructor for the class. Save a copy of the
     * string. Trim leading and trailing blanks
     * 
     * @param string
     */
    public NoCaseString(String string)
    {
        // Leading and trailing whitespace is dropped, so " Abc " equals "abc". A null string
        // throws NullPointerException.
        text = string.trim();
    }

    /**
     * override java.lang.Object.toString
     */
    public String toString()
    {
        return text;
    }

    // ****************************************************************
    // Public methods.
    // ****************************************************************

    /**
     * override java.lang.Object.equals
     * 
     * @param otherString
     * @return true if the two strings are equal ignoring case
     */
    public boolean equals(Object otherString)
    {
        if (this == otherString)
            return true;
        else if (otherString instanceof NoCaseString)
            return text.equalsIgnoreCase(((NoCaseString) otherString).text);
        else {
            // Any other object is compared through its toString(), so a plain String matches
            // ignoring case. String.equals given a NoCaseString still returns false.
            return otherString != null && text.equalsIgnoreCase(otherString.toString());
        }
    }

    /**
     * override java.lang.Object.hashCode
     * 
     * @return a hash code that ignores case
     */
    public int hashCode()
    {
        int h = 0;
        for (int i = 0; i < text.length(); i++)
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(text.charAt(i)));
        return h;
    }

}
