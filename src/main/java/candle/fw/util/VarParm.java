package candle.fw.util;

class VarParm {
    public static final String copyright = "\nLicensed Materials - Property of Examplesoft\n5724-C04\nCopyright Examplesoft Inc. 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExamplesoft Inc.\n";

    /**
     * The private constructor stops instances from being created, so the class only carries its
     * string constant.
     */
    private VarParm() {
    }
}
